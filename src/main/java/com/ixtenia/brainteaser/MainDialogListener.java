/*
 * Dialog button listener bound to a MainActivity; its onClick runs no code for any button.
 */
package com.ixtenia.brainteaser;

import android.content.DialogInterface;

class MainDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
