package com.ixtenia.brainteaser.utils;

import android.content.DialogInterface;

/**
 * Cancel on the update dialog; the dialog closes and nothing more happens.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final AutoUpdate autoUpdate;

	UpdateCancelListener(AutoUpdate autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
