/*
 * Keeps a riddle row's answer text in step with its check box: a click shows the answer when the
 * box ends up checked and removes it from the layout otherwise.
 */
package com.ixtenia.brainteaser;

import android.view.View;
import android.widget.TextView;

class CheckBoxClickListener implements View.OnClickListener {
	final RiddleAdapter adapter;
	private final RiddleViewHolder holder;

	CheckBoxClickListener(RiddleAdapter adapter, RiddleViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// CompoundButton toggles its checked state before it calls the click listener, so this
		// reads the new state.
		if (holder.checkBox.isChecked()) {
			holder.answerView.setVisibility(TextView.VISIBLE);
		} else {
			holder.answerView.setVisibility(TextView.GONE);
		}
	}
}
