/*
 * Tests the guess tab end to end. Each test starts from the full launcher, splash and main chain,
 * then opens tab 0. The tests cover paging by buttons, seek bar and the jump screen, the
 * show-answer, favourite and SMS actions on a row, and the exit dialog. Saving the page on exit
 * must bring a newly built MainActivity back to that page. With 40 riddles at 15 per page there
 * are three pages of 15, 15 and 10.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalio.g.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessTest {

    ActivityController<MainActivity> controller;
    MainActivity main;
    GuessActivity guess;

    @Before
    public void start() throws Exception {
        controller = App.main();
        main = controller.get();
        guess = App.tab(main, 0);
    }

    @After
    public void stop() {
        // The lifecycle steps run in the device's order: pause, then stop, then destroy.
        controller.pause().stop().destroy();
    }

    String label() {
        return ((TextView) guess.findViewById(R.id.pageInfo)).getText().toString();
    }

    String firstId() {
        // riddleList is static on GuessActivity. The first item's id shows where the page starts,
        // for example "15" on page 2 because ids count from 0.
        return ((Question) GuessActivity.riddleList.getAdapter().getItem(0)).getId();
    }

    void click(int id) {
        guess.findViewById(id).performClick();
        // Page changes post work to the main looper, so it is drained before labels are read.
        App.idle();
    }

    @Test
    public void pagesForwardBackAndBySeekBar() {
        assertEquals("第1/3页", label());
        assertEquals(15, GuessActivity.riddleList.getAdapter().getCount());
        // On the first page the backward button only shows a warning toast and keeps the page.
        click(R.id.backwardButton);
        assertEquals(guess.getString(R.string.firstPageWarnning), ShadowToast.getTextOfLatestToast());
        click(R.id.forwardButton);
        assertEquals("第2/3页", label());
        assertEquals("15", firstId());
        click(R.id.forwardButton);
        // The third page holds the remaining 40 - 30 = 10 riddles.
        assertEquals(10, GuessActivity.riddleList.getAdapter().getCount());
        click(R.id.forwardButton);
        assertEquals(guess.getString(R.string.lastPageWarnning), ShadowToast.getTextOfLatestToast());
        click(R.id.backwardButton);
        assertEquals("第2/3页", label());

        // The listener is called by hand with fromUser true. Progress 1 lands on page 1, whose
        // first id is "0".
        guess.pageSeekBar.setProgress(1);
        shadowOf(guess.pageSeekBar).getOnSeekBarChangeListener().onProgressChanged(guess.pageSeekBar, 1, true);
        assertEquals("第1/3页", label());
        assertEquals("0", firstId());
    }

    @Test
    public void rowShowsAnswerSendsAndFavourites() {
        ListView list = GuessActivity.riddleList;
        // A null convertView makes the adapter build a new row, so state set on this row is tested
        // on its own.
        View row = list.getAdapter().getView(0, null, list);
        View answer = row.findViewById(R.id.riddleAnswer);
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.check).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());

        // Marking a favourite changes the star's background resource and adds one row to the
        // stored favourites.
        row.findViewById(R.id.favoriteCheck).performClick();
        assertEquals(R.drawable.btn_star_big_on_selected,
                shadowOf(row.findViewById(R.id.favoriteCheck).getBackground()).getCreatedFromResId());
        assertEquals(1, guess.riddleProvider.favoriteRiddles().size());

        // Clicking the row opens a list dialog with three items. Item 0 sends an SMS whose body is
        // the smsContent string with the question. Item 1 hides the answer. Item 2 removes the
        // favourite and turns the star back off.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        Intent sms = shadowOf(guess).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String question = ((TextView) row.findViewById(R.id.riddleContent)).getText().toString();
        assertEquals(guess.getString(R.string.smsContent, question), sms.getStringExtra("sms_body"));
        shadowOf(dialog).clickOnItem(1);
        assertEquals(View.GONE, answer.getVisibility());
        shadowOf(dialog).clickOnItem(2);
        assertEquals(0, guess.riddleProvider.favoriteRiddles().size());
        assertEquals(R.drawable.btn_star_big_off,
                shadowOf(row.findViewById(R.id.favoriteCheck).getBackground()).getCreatedFromResId());

        // Preferences are written directly, then a new row is built. With isChecked true the
        // answer starts visible, and "20" sets its text size to 20.
        guess.getSharedPreferences(guess.getPackageName() + "_preferences", 0).edit()
                .putBoolean("isChecked", true).putString("textSizeForAnswer", "20").commit();
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.riddleAnswer);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(20f, shown.getTextSize(), 0f);
    }

    /**
     * Opens the jump screen from the menu, checks that it is told of 3 pages, types a page and
     * presses OK. The controller is returned so the caller can check whether the screen finished.
     */
    ActivityController<JumpActivity> jump(String page) {
        shadowOf(guess).clickMenuItem(GuessActivity.MENU_JUMP);
        Intent intent = shadowOf(guess).getNextStartedActivityForResult().intent;
        assertEquals(3, intent.getIntExtra("count_page", 0));
        ActivityController<JumpActivity> jump = Robolectric.buildActivity(JumpActivity.class, intent).setup();
        jump.get().pageInput.setText(page);
        jump.get().findViewById(R.id.okButton).performClick();
        return jump;
    }

    @Test
    public void jumpsToAPageNoHigherThanThePageCount() {
        // Page 4 is above the 3 pages, so the screen stays open, shows a toast naming the limit,
        // and keeps the count in its title.
        JumpActivity tooHigh = jump("4").get();
        assertFalse(tooHigh.isFinishing());
        assertEquals(tooHigh.getString(R.string.jumpToPageWarnning, 3), ShadowToast.getTextOfLatestToast());
        assertEquals(tooHigh.getString(R.string.jumpActivityTitle, 3), tooHigh.getTitle().toString());
        tooHigh.findViewById(R.id.cancelButton).performClick();
        assertTrue(tooHigh.isFinishing());
        // An empty entry and a number too large for an int also keep the screen open.
        assertFalse(jump("").get().isFinishing());
        assertFalse(jump("99999999999").get().isFinishing());

        JumpActivity ok = jump("3").get();
        assertTrue(ok.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        // The result is delivered while paused and followed by resume, as when returning from
        // another screen. After that the label must read page 3.
        controller.pause();
        shadowOf(guess).receiveResult(shadowOf(guess).peekNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(ok).getResultIntent());
        controller.resume();
        App.idle();
        assertEquals("第3/3页", label());
    }

    /**
     * Opens the exit dialog either from the menu item or by sending a back-key press.
     */
    DialogInterface exitDialog(boolean fromMenu) {
        if (fromMenu) {
            shadowOf(guess).clickMenuItem(BaseActivity.MENU_EXIT);
        } else {
            guess.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void exitSavesPageForTheNextStart() {
        ((AlertDialog) exitDialog(true)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((AlertDialog) exitDialog(false)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel in both dialogs must leave the activity running.
        App.idle();
        assertFalse(guess.isFinishing());

        // Moving to page 2 makes the saved value differ from the default of 0 used in the check
        // below.
        click(R.id.forwardButton);
        ((AlertDialog) exitDialog(true)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(guess.isFinishing());
        // The saved index is 2 for the second page, so the index counts pages from 1.
        assertEquals(2, guess.getSharedPreferences(guess.getPackageName() + "_preferences", 0).getInt("oldPageIndex", 0));

        // A MainActivity built with no intent reads the saved page on start, so its guess tab
        // opens on page 2.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.idle();
        guess = App.tab(again, 0);
        assertEquals("第2/3页", label());
    }
}
