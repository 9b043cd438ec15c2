/*
 * Row click handler set up by RiddleAdapter.getView: it opens the adapter's action dialog for the
 * row's own riddle and holder, with the activity as the dialog's context.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.view.View;

class RiddleClickListener implements View.OnClickListener {
	final RiddleAdapter adapter;
	private final Question riddle;
	private final Activity activity;
	private final RiddleViewHolder holder;

	RiddleClickListener(RiddleAdapter adapter, Question riddle,
			Activity activity, RiddleViewHolder holder) {
		this.adapter = adapter;
		this.riddle = riddle;
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.showActionDialog(riddle, activity, holder);
	}
}
