/*
 * Toggles a riddle's favorite flag when its star is tapped in a list row. The in-memory Question,
 * the star icon and the stored row via QuestionDao are all updated, and then a toast confirms the
 * change.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.data.QuestionDao;

class FavoriteClickListener implements View.OnClickListener {
	final RiddleAdapter adapter;
	private final Question riddle;
	private final RiddleViewHolder holder;
	private final Activity activity;

	FavoriteClickListener(RiddleAdapter adapter, Question riddle,
			RiddleViewHolder holder, Activity activity) {
		this.adapter = adapter;
		this.riddle = riddle;
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any nonzero flag counts as a favorite; the DAO receives the new value as the string "0"
		// or "1".
		if (riddle.getFavorite() != 0) {
			riddle.setFavorite(0);
			adapter.setFavoriteIcon(holder.favoriteView, false);
			new QuestionDao(activity).updateFavorite(riddle, "0");

			Toast.makeText(activity, activity.getString(R.string.removeFavoriteSuccess),
					Toast.LENGTH_LONG).show();
		} else {
			riddle.setFavorite(1);
			adapter.setFavoriteIcon(holder.favoriteView, true);
			new QuestionDao(activity).updateFavorite(riddle, "1");

			Toast.makeText(activity, activity.getString(R.string.addFavoriteSuccess),
					Toast.LENGTH_LONG).show();
		}
	}
}
