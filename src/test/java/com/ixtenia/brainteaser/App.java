/*
 * Helpers that walk the app's start-up chain one activity at a time. Each step finds the intent
 * the previous screen started and builds the next activity from that intent with setup(). The
 * chain runs from the launcher, to WelcomeActivity, to MainActivity. Work from background threads
 * is picked up by polling and by draining the main looper with idle().
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaldalio.g.TActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a device does: the launcher's Start image, the splash, then the tab host.
 */
class App {

    static ActivityController<TActivity> launcher() {
        // Paused AsyncTasks then run inline on the calling thread, so their work ends within the
        // call instead of waiting on an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(TActivity.class).setup();
    }

    /** Waits for the intent that an activity starts, from whatever thread. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // The loop polls for up to 10 s in 20 ms steps and drains the main looper on each step, so
        // work posted from other threads can run. assertNotNull fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(intent);
        return intent;
    }

    static ActivityController<WelcomeActivity> welcome() throws InterruptedException {
        TActivity launcher = launcher().get();
        // Clicking view id 101 must start WelcomeActivity, which the next line checks.
        launcher.findViewById(101).performClick();
        Intent intent = nextStarted(launcher);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
    }

    static ActivityController<MainActivity> main() throws InterruptedException {
        Intent intent = nextStarted(welcome().get());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Draining the looper after setup lets work MainActivity posted to the main thread finish
        // before tests read its views.
        idle();
        return main;
    }

    /** Opens a tab and returns its running activity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tab(MainActivity main, int index) {
        // Switching tabs makes the LocalActivityManager start that tab's activity, and idle() lets
        // it finish. The cast is unchecked, so a wrong T fails with ClassCastException where the
        // caller assigns the result.
        main.tabHost.setCurrentTab(index);
        idle();
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
