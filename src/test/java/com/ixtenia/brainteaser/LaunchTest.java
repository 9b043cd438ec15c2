/*
 * Tests launch behaviour: the launcher's exit image and its background bitmap, the splash screen
 * copying the database before it opens MainActivity, and MainActivity's tabs, daily riddle banner
 * and title-bar ad text.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldalio.g.R;
import com.jaldalio.g.TActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void exitImageFinishesLauncher() {
        TActivity launcher = App.launcher().get();
        // Background, Start, Exit: the exit image is the third child, placed below Start.
        ViewGroup root = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the third child of the launcher's root must finish the launcher.
        root.getChildAt(2).performClick();
        assertTrue(launcher.isFinishing());
    }

    /**
     * A 240dp by 400dp mdpi screen with native graphics gives real bitmaps. The background image's
     * bitmap must not be recycled after start-up.
     */
    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundAlreadyAtScreenSizeStaysDrawable() {
        ViewGroup root = (ViewGroup) ((ViewGroup) App.launcher().get().findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void splashCopiesDatabaseThenOpensMain() throws Exception {
        WelcomeActivity welcome = App.welcome().get();
        // The progress bar is visible while the splash screen works.
        assertEquals(View.VISIBLE, welcome.progressBar.getVisibility());
        // The test waits until the splash screen starts its next activity. By then the database
        // file must exist and the splash must be finishing.
        App.nextStarted(welcome);
        assertTrue(welcome.getDatabasePath("brainteaser.db").exists());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainShowsTabsOnTestTabAndDailyRiddle() throws Exception {
        MainActivity main = App.main().get();
        // MainActivity builds five tabs and opens on the one tagged "test", which runs
        // TestActivity.
        assertEquals(5, main.tabHost.getTabWidget().getTabCount());
        assertEquals("test", main.tabHost.getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TestActivity);
        String banner = MainActivity.recommendView.getText().toString();
        assertTrue(banner.startsWith(main.getString(R.string.dailyRecommended)));
        // The banner text is the dailyRecommended prefix followed directly by the chosen question.
        assertEquals(main.getString(R.string.dailyRecommended) + main.currentRiddle.getQuestion(), banner);
        assertTrue(main.currentRiddle.getQuestion().length() > 0);
        // A second call to randomRiddle gives the same question, so the choice is stable within
        // the run.
        assertEquals(main.currentRiddle.getQuestion(), RiddleRepository.randomRiddle().getQuestion());
        // The first child of the title ad layout is a TextView with the expected fixed label.
        TextView ad = (TextView) ((LinearLayout) main.findViewById(R.id.titleADLayout)).getChildAt(0);
        assertEquals("广告", ad.getText().toString());
    }
}
