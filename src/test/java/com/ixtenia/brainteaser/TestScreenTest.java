/*
 * Exercises the timed riddle test screen, which is the main activity's current activity at launch:
 * the per-riddle and total countdowns, warning sounds and colours, grading, the star rating and
 * stats, and restarting. Setup stops the real one-second timer, and the test calls tick itself,
 * one call per simulated second, flushing queued work after each batch. Sound players are read
 * from static fields on TestActivity and checked through their shadow state. The sound setting is
 * the "sounds" boolean in the default shared preferences.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaldalio.g.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    ActivityController<MainActivity> controller;
    TestActivity test;

    @Before
    public void start() throws Exception {
        // Every media source is given a 200 ms duration so the shadow players can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        controller = App.main();
        // The test screen is taken from the local activity manager, so it has to be the activity
        // shown at launch.
        test = (TestActivity) controller.get().getLocalActivityManager().getCurrentActivity();
        // The test's own ticks stand in for the one-second timer.
        ReflectionHelpers.callInstanceMethod(test, "stopTimer");
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    TextView text(int id) {
        return test.findViewById(id);
    }

    /**
     * Advances the countdowns by count seconds, then flushes the looper so any work queued during
     * the ticks has run before assertions read the views.
     */
    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            test.tick();
        }
        App.idle();
    }

    void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            test.findViewById(id).performClick();
        }
    }

    /**
     * Reads a static MediaPlayer field by name and reports whether its shadow is in the STARTED
     * state.
     */
    boolean playing(String player) {
        MediaPlayer sound = ReflectionHelpers.getStaticField(TestActivity.class, player);
        return shadowOf(sound).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void timedTestGradesAndShowsStats() {
        // Each riddle gets 1:00 and the whole test of 10 riddles gets 10:00. After 45 ticks the
        // riddle shows 0:15 in yellow and the bell rings, while the total of 9:15 stays green.
        // After 15 more ticks the riddle reaches zero, turns red and sounds the airhorn.
        assertEquals(10, test.riddles.size());
        assertEquals(test.getString(R.string.participant, " 1/10"), text(R.id.participant_number).getText().toString());
        assertEquals("1:00", text(R.id.individual_time_remaining).getText().toString());
        ticks(45);
        assertTrue(playing("bellPlayer"));
        assertEquals("0:15", text(R.id.individual_time_remaining).getText().toString());
        assertEquals(Color.YELLOW, text(R.id.individual_time_remaining).getCurrentTextColor());
        assertEquals("9:15", text(R.id.total_time_remaining).getText().toString());
        assertEquals(Color.GREEN, text(R.id.total_time_remaining).getCurrentTextColor());
        ticks(15);
        assertTrue(playing("airhornPlayer"));
        assertEquals(Color.RED, text(R.id.individual_time_remaining).getCurrentTextColor());

        // Next moves to riddle 2 with a fresh 1:00; 5 seconds later Finish hides the test layout
        // and shows the results, starting with the first riddle's answer.
        click(R.id.next_button, 1);
        assertEquals(test.getString(R.string.participant, " 2/10"), text(R.id.participant_number).getText().toString());
        assertEquals("1:00", text(R.id.individual_time_remaining).getText().toString());
        ticks(5);
        click(R.id.finished_button, 1);
        assertEquals(View.GONE, test.testLayout.getVisibility());
        assertEquals(View.VISIBLE, test.resultLayout.getVisibility());
        assertEquals(((Question) test.riddles.get(0)).getAnswer(), text(R.id.answer_content).getText().toString());

        click(R.id.favoriteCheck, 1);
        assertEquals(((Question) test.riddles.get(0)).getQuestion(),
                ((Question) RiddleRepository.database.queryFavorites().get(0)).getQuestion());
        // Grading all ten riddles, 3 right and 7 wrong, shows the stats with a rating of 1.5. The
        // longest time is 1:00 (riddle 1) and the shortest is 0:05 (riddle 2), and the total of
        // 1:05 is their sum.
        click(R.id.rightButton, 3);
        click(R.id.wrongButton, 7);
        assertEquals(View.VISIBLE, test.statLayout.getVisibility());
        assertEquals(1.5f, test.ratingBar.getRating(), 0f);
        assertEquals("最长思考时间  1:00\n最短思考时间  0:05\n考试所用时间  1:05",
                text(R.id.stat_content).getText().toString());

        // Play again returns to the test layout with Next enabled, and a later pause and resume is
        // expected to leave a timer in place.
        click(R.id.playAgainButton, 1);
        assertEquals(View.VISIBLE, test.testLayout.getVisibility());
        assertEquals(View.GONE, test.statLayout.getVisibility());
        assertTrue(test.nextButton.isEnabled());
        controller.pause().resume();
        assertNotNull(ReflectionHelpers.getField(test, "timer"));
    }

    @Test
    public void noBellWhenSoundsOffAndBackEndsTheTest() {
        // With sounds turned off, reaching 0:15 must not start the bell.
        PreferenceManager.getDefaultSharedPreferences(test).edit().putBoolean("sounds", false).commit();
        ticks(45);
        assertEquals("0:15", text(R.id.individual_time_remaining).getText().toString());
        assertTrue(!playing("bellPlayer"));

        // Back opens a confirmation dialog, and its positive button is expected to finish the
        // activity.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(test.isFinishing());
    }

    @Test
    public void finishedTestStaysStoppedOnResumeAndKeepsSettings() {
        PreferenceManager.getDefaultSharedPreferences(test).edit().putBoolean("sounds", false).commit();
        // Once the test is finished, a pause and resume must not restart the timer, and
        // SettingActivity.isSoundEnabled still reads the sounds setting as off.
        click(R.id.finished_button, 1);
        controller.pause().resume();
        assertNull(ReflectionHelpers.getField(test, "timer"));
        assertFalse(SettingActivity.isSoundEnabled(test));
    }
}
