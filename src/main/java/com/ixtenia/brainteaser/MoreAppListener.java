/*
 * Handles a dialog button by starting a VIEW intent on the URL held in a string resource, so the
 * system picks which app opens the listing.
 */
package com.ixtenia.brainteaser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaldalio.g.R;

/**
 * Opens the app store's listing of more free apps.
 */
class MoreAppListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final Context context;

	MoreAppListener(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.moreAppURL))));
	}
}
