/*
 * Timer task that calls TestActivity.tick on the Timer's background thread each period.
 */
package com.ixtenia.brainteaser;

import java.util.TimerTask;

class TickTask extends TimerTask {
	final TestActivity activity;

	TickTask(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tick();
	}
}
