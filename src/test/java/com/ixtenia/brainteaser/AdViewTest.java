/*
 * Checks the floating ad banner under Robolectric. It builds the banner over the launcher and
 * checks the gravity and margin of the view added last to the content frame. It then times, in
 * real time, how the view's visibility flips after startTimer, and checks that stopTimer ends the
 * cycle.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaldalio.g.TActivity;

import net.youmi.adview.YoumiAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    /** Waits in real time, since the banner's timer is a java.util.Timer; returns the seconds waited. */
    double waitFor(View ad, int visibility, long start) throws InterruptedException {
        // The loop tries up to 1200 times at 10 ms each, about 12 seconds, which leaves room for a
        // flip due at 10 s. idle() runs the main-looper tasks posted from the timer's thread.
        for (int i = 0; i < 1200 && ad.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            App.idle();
        }
        assertEquals(visibility, ad.getVisibility());
        return (System.currentTimeMillis() - start) / 1000.0;
    }

    @Test
    public void floatingBannerHidesAndShowsEveryTenSecondsUntilStopped() throws Exception {
        TActivity activity = App.launcher().get();
        YoumiAdView banner = new YoumiAdView(activity, Gravity.BOTTOM | Gravity.RIGHT, 1, 2, 3, 4);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's view is found as the last child added to android.R.id.content.
        View ad = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        // Of the four numbers passed to the constructor, 4 ends up as the right margin.
        assertEquals(4, params.rightMargin);
        assertEquals(View.VISIBLE, ad.getVisibility());

        long start = System.currentTimeMillis();
        banner.startTimer();
        double hidden = waitFor(ad, View.GONE, start);
        // Both times are measured from the same start, so the view should hide near 10 s and show
        // again near 20 s.
        assertTrue(hidden > 9.5 && hidden < 11);
        double shown = waitFor(ad, View.VISIBLE, start);
        assertTrue(shown > 19.5 && shown < 21);
        banner.stopTimer();
        // Waiting 10.5 s, a little more than one period, shows that no further hide happens once
        // the timer is stopped.
        Thread.sleep(10500);
        App.idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
