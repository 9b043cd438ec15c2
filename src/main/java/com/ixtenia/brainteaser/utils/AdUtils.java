package com.ixtenia.brainteaser.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.youmi.android.AdView;

/**
 * Puts an ad bar into a screen's layout, full width.
 */
public class AdUtils {

	public static void loadAd(Activity activity, LinearLayout layout) {
		layout.addView(new AdView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
