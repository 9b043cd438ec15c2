/*
 * Calls disableIndividualTimer for every message; TestActivity sends one once the last question
 * has been passed.
 */
package com.ixtenia.brainteaser;

import android.os.Handler;
import android.os.Message;

class IndividualTimeoutHandler extends Handler {
	final TestActivity activity;

	IndividualTimeoutHandler(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.disableIndividualTimer();
	}
}
