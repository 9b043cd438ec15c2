/*
 * Holds the view references of one list row; getView fills them in and shares the holder with that
 * row's listeners.
 */
package com.ixtenia.brainteaser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RiddleViewHolder {
	TextView answerView;
	TextView numberView;
	CheckBox checkBox;
	ImageView favoriteView;
	TextView contentView;

	final RiddleAdapter adapter;

	RiddleViewHolder(RiddleAdapter riddleAdapter) {
		this.adapter = riddleAdapter;
	}
}
