package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaldalio.g.TActivity;

import net.youmi.adview.YoumiAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    View waitFor(View ad, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && ad.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            App.idle();
        }
        return ad;
    }

    @Test
    public void floatingBannerBlinksUntilStopped() throws Exception {
        TActivity activity = App.launcher().get();
        YoumiAdView banner = new YoumiAdView(activity, Gravity.BOTTOM | Gravity.RIGHT, 1, 2, 3, 4);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals(4, params.rightMargin);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // The ten-second period is shortened so the test does not wait for it.
        ReflectionHelpers.setField(banner, "m_delay", 50);
        ReflectionHelpers.setField(banner, "m_period", 50);
        banner.startTimer();
        assertEquals(View.GONE, waitFor(ad, View.GONE).getVisibility());
        assertEquals(View.VISIBLE, waitFor(ad, View.VISIBLE).getVisibility());
        banner.stopTimer();
        App.idle();
        int stopped = ad.getVisibility();
        Thread.sleep(200);
        App.idle();
        assertEquals(stopped, ad.getVisibility());
    }
}
