/*
 * Carries out the choice made in the riddle action dialog built by RiddleAdapter.showActionDialog,
 * whose item index arrives as which: share the question by SMS, show or hide the answer, or toggle
 * the favorite flag. Any other index, including the cancel item, does nothing.
 */
package com.ixtenia.brainteaser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.data.QuestionDao;

class RiddleDialogListener implements DialogInterface.OnClickListener {
	final RiddleAdapter adapter;
	private final Context context;
	private final Question riddle;
	private final RiddleViewHolder holder;

	RiddleDialogListener(RiddleAdapter adapter, Context context,
			Question riddle, RiddleViewHolder holder) {
		this.adapter = adapter;
		this.context = context;
		this.riddle = riddle;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// An smsto: URI with no number lets the messaging app ask for the recipient; the body
			// is the formatted smsContent string holding the question.
			Uri smsUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
			sendIntent.putExtra("sms_body", context.getString(R.string.smsContent, riddle.getQuestion()));
			context.startActivity(sendIntent);
			break;
		case 1:
			// setChecked does not fire CheckBoxClickListener, so the answer's visibility is
			// updated here as well.
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
			if (holder.checkBox.isChecked()) {
				holder.answerView.setVisibility(TextView.VISIBLE);
			} else {
				holder.answerView.setVisibility(TextView.GONE);
			}
			break;
		case 2:
			// Same steps as FavoriteClickListener: in-memory flag, star icon, stored value, toast.
			if (riddle.getFavorite() != 0) {
				riddle.setFavorite(0);
				adapter.setFavoriteIcon(holder.favoriteView, false);
				new QuestionDao(context).updateFavorite(riddle, "0");

				Toast.makeText(context, context.getString(R.string.removeFavoriteSuccess),
						Toast.LENGTH_LONG).show();
			} else {
				riddle.setFavorite(1);
				adapter.setFavoriteIcon(holder.favoriteView, true);
				new QuestionDao(context).updateFavorite(riddle, "1");

				Toast.makeText(context, context.getString(R.string.addFavoriteSuccess), Toast.LENGTH_LONG)
				.show();
			}
			break;
		default:
			break;
		}

	}
}
