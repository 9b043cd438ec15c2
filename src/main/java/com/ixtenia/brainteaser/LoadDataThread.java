/*
 * Copies the bundled database off the UI thread, then closes the welcome screen and opens
 * MainActivity.
 */
package com.ixtenia.brainteaser;

import android.content.Intent;

class LoadDataThread extends Thread{
	final WelcomeActivity activity;

	LoadDataThread(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public void run() {
		// The finally block opens MainActivity even when the copy throws; the exception then still
		// ends this thread.
		try {
			new RiddleRepository(activity).copyDatabase();
		} finally {
			activity.finish();
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		}
	}
}
