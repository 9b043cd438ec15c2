/*
 * Drives the main activity's tabs under Robolectric and checks how each screen answers user
 * actions: the daily riddle banner, keyword search, shake-to-draw and the favourites list. A fresh
 * main activity controller is built before each test and ended after it. Tabs are opened through
 * App.tab by index: 0 is the riddle list, 1 search, 3 shake and 4 favourites. Queued work such as
 * toasts and started activities is flushed with App.idle before results are read.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalio.g.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Kept so the teardown can take the same activity through its later lifecycle steps.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void start() throws Exception {
        controller = App.main();
        main = controller.get();
    }

    @After
    public void stop() {
        // Runs the remaining lifecycle steps in framework order, so each test's activity is ended
        // before the next test builds its own.
        controller.pause().stop().destroy();
    }

    @Test
    public void bannerTapShowsTheDailyAnswer() {
        // recommendView is a static field on MainActivity, so it is reached through the class
        // rather than the instance.
        MainActivity.recommendView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.currentRiddle.getAnswer(), shadowOf(dialog).getMessage().toString());
        // The negative button is expected to open the store page: a VIEW intent whose data is the
        // moreAppURL string.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(main.getString(R.string.moreAppURL), store.getDataString());
    }

    /**
     * Types a keyword, taps the search button and flushes queued work, then returns the latest
     * toast text, which is how the search screen reports its outcome.
     */
    String search(QueryActivity query, String keyword) {
        query.searchInput.setText(keyword);
        query.findViewById(R.id.serch).performClick();
        App.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void searchFindsWarnsAndReportsNone() {
        QueryActivity query = App.tab(main, 1);
        // A query of only spaces is expected to give the warning toast instead of running a
        // search.
        assertEquals(query.getString(R.string.queryWarnning), search(query, "  "));
        // The seeded data is expected to give 9 matches for this keyword, reported through
        // queryInfo, matched by the adapter count and with the empty view hidden; a keyword with 0
        // matches shows the empty view with the cannotFind text.
        assertEquals(query.getString(R.string.queryInfo, 9), search(query, "东西"));
        assertEquals(9, query.resultList.getAdapter().getCount());
        assertEquals(View.GONE, query.emptyView.getVisibility());
        assertEquals(query.getString(R.string.queryInfo, 0), search(query, "飞机"));
        assertEquals(View.VISIBLE, query.emptyView.getVisibility());
        assertEquals(query.getString(R.string.cannotFind), query.emptyView.getText().toString());
    }

    @Test
    public void shakeDrawsARiddleAndVibrates() {
        // The accelerometer is added to the shadow sensor manager before the shake tab opens, so a
        // sensor exists when the tab looks for one.
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeActivity shake = App.tab(main, 3);
        TextView question = shake.findViewById(R.id.shake_question_content);
        assertTrue(question.getText().length() > 0);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);

        // The first reading (3, 9.8, 13) is expected not to count as a shake, since the vibrator
        // still shows 0 ms; the second, with -15 on the y axis, is expected to draw a riddle and
        // vibrate for 300 ms.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {3f, 9.8f, 13f}).build());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, -15f, 9.8f}).build());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // The answer button toggles: the first click shows the answer and switches to the hide
        // label, and the second click hides it and restores the show label.
        Button look = shake.findViewById(R.id.lookAtAnswerButton);
        look.performClick();
        assertEquals(View.VISIBLE, shake.findViewById(R.id.shake_answer_content).getVisibility());
        assertEquals("隐藏答案", look.getText().toString());
        look.performClick();
        assertEquals(View.GONE, shake.findViewById(R.id.shake_answer_content).getVisibility());
        assertEquals("查看答案", look.getText().toString());

        // Sharing is expected to start an activity that carries the question, formatted with
        // smsContent, in the sms_body extra.
        shake.findViewById(R.id.shakeShareButton).performClick();
        Intent sms = shadowOf(shake).getNextStartedActivity();
        assertEquals(shake.getString(R.string.smsContent, question.getText()), sms.getStringExtra("sms_body"));

        // Ticking the favourite box should store the current question as the first entry of
        // queryFavorites.
        shake.findViewById(R.id.shakeFavoriteCheck).performClick();
        assertEquals(question.getText().toString(),
                ((Question) RiddleRepository.database.queryFavorites().get(0)).getQuestion());
    }

    @Test
    public void favouritesListStarredRiddles() {
        // Before anything is starred, the favourites tab shows its noFavorite empty view and hides
        // the search bar.
        MyFavoriteActivity favorites = App.tab(main, 4);
        assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());
        assertEquals(favorites.getString(R.string.noFavorite), favorites.emptyView.getText().toString());
        assertEquals(View.GONE, favorites.findViewById(R.id.searchLayout).getVisibility());

        GuessActivity guess = App.tab(main, 0);
        ListView list = GuessActivity.riddleList;
        // Builds row 3 of the riddle list's adapter directly and ticks its favourite box; after
        // switching to tab 4, that riddle is expected to be the only favourite, with id "3", and
        // the count is reported in a toast.
        list.getAdapter().getView(3, null, list).findViewById(R.id.favoriteCheck).performClick();
        main.tabHost.setCurrentTab(4);
        App.idle();
        assertEquals(favorites.getString(R.string.favoriteInfo, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites.favoriteList.getAdapter().getCount());
        assertEquals("3", ((Question) favorites.favoriteList.getAdapter().getItem(0)).getId());
        assertEquals(View.GONE, favorites.emptyView.getVisibility());
    }
}
