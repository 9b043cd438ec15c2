/*
 * Opens MainActivity's daily dialog on any click, passing the activity as its own argument.
 */
package com.ixtenia.brainteaser;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDailyDialog(activity);
	}
}
