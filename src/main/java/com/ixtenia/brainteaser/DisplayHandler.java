/*
 * Runs updateTimers for every message it receives, on the thread whose looper the handler was
 * bound to when it was built.
 */
package com.ixtenia.brainteaser;

import android.os.Handler;
import android.os.Message;

class DisplayHandler extends Handler {

	final TestActivity activity;

	DisplayHandler(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateTimers();
	}
}
