package com.ixtenia.brainteaser.utils;

import android.content.DialogInterface;

/**
 * OK on the update dialog: downloads the update archive.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AutoUpdate autoUpdate;

	UpdateConfirmListener(AutoUpdate autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		autoUpdate.startDownload(autoUpdate.updateUrl);
	}
}
