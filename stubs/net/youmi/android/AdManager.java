package net.youmi.android;

import android.content.Context;

/**
 * Stand-in for the ad SDK's set-up call. The real SDK registers the app with its ad server; this
 * one does nothing, so the project's code runs with no network.
 */
public class AdManager {

	public static void init(Context context, String appId, String appSecret, int interval, boolean testMode) {
	}
}
