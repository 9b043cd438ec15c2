package com.ixtenia.brainteaser.utils;

import android.graphics.Color;

/**
 * Text and colour of the test screen's countdowns.
 */
public class TimeFormatter {

	/**
	 * Minutes and two-digit seconds, e.g. 75 gives "1:15".
	 */
	public static String formatTime(int seconds) {
		return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
	}

	/**
	 * Green above the warning time, yellow at or below it, red at zero.
	 */
	public static int getTimeColor(int remaining, int warning) {
		if (remaining <= 0) {
			return Color.RED;
		} else if (remaining <= warning) {
			return Color.YELLOW;
		}
		return Color.GREEN;
	}
}
