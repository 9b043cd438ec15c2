/*
 * Builds the rows of the riddle list from a list of Question objects. getView inflates a fresh row
 * for every position, fills a RiddleViewHolder with its views and wires three listeners: the row
 * opens an action dialog, the check box shows or hides the answer, and the star toggles the
 * favorite flag. Text size, text color and initial answer visibility are read from the app's
 * default shared preferences on each call.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalio.g.R;

import java.util.ArrayList;

public class RiddleAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Raw list of Question objects; getItem and getView cast its elements to Question.
	 */
	ArrayList riddles;

	/**
	 * Leaves inflater and riddles null, so getCount needs setRiddles first and getView also needs
	 * the inflater, which only the other constructor sets.
	 */
	public RiddleAdapter() {
	}

	/**
	 * The context must be an Activity, because getView casts each inflated row's context to
	 * Activity.
	 */
	public RiddleAdapter(Context context, ArrayList riddles) {
		this.inflater = LayoutInflater.from(context);
		this.riddles = riddles;
	}

	final void setFavoriteIcon(ImageView favoriteView, boolean isFavorite) {
		if (isFavorite) {
			favoriteView
					.setBackgroundResource(R.drawable.btn_star_big_on_selected);
		} else {
			favoriteView.setBackgroundResource(R.drawable.btn_star_big_off);
		}
	}

	/**
	 * Item order must match RiddleDialogListener's switch: index 0 sends by SMS, 1 shows or hides
	 * the answer, 2 toggles the favorite, and 3 (cancel) falls to its default branch.
	 */
	void showActionDialog(Question riddle, Context context,
			RiddleViewHolder holder) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.pleaseChooseAction))
				.setItems(
						new String[] {
								context.getString(R.string.sendtoFriend),
								context.getString(R.string.openOrClose),
								context.getString(R.string.addOrRemove),
								context.getString(R.string.cancel) },
						new RiddleDialogListener(this, context, riddle, holder))
				.show();
	}

	/**
	 * Swaps the backing list; getCount and getView read this field on each call.
	 */
	public void setRiddles(ArrayList riddles) {
		this.riddles = riddles;
	}

	@Override
	public int getCount() {
		return riddles.size();
	}

	@Override
	public Object getItem(int position) {
		return riddles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates and wires a new row.
		View rowView = inflater.inflate(R.layout.riddle_list, null);
		Activity activity = (Activity) rowView.getContext();

		final Question riddle = (Question) riddles.get(position);
		RiddleViewHolder holder = new RiddleViewHolder(this);

		holder.numberView = (TextView) rowView.findViewById(R.id.number);
		holder.contentView = (TextView) rowView.findViewById(R.id.riddleContent);
		holder.answerView = (TextView) rowView.findViewById(R.id.riddleAnswer);
		holder.checkBox = (CheckBox) rowView.findViewById(R.id.check);
		holder.favoriteView = (ImageView) rowView
				.findViewById(R.id.favoriteCheck);
		// The holder is stored as the row's tag and also handed to each listener, so all of them
		// act on this row's views.
		rowView.setTag(holder);
		rowView.setOnClickListener(new RiddleClickListener(this, riddle,
				activity, holder));

		holder.numberView.setText(riddle.getId());
		holder.contentView.setText(riddle.getQuestion());
		holder.answerView.setText("" + riddle.getAnswer());

		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this,
				holder));

		boolean favorite = riddle.getFavorite() != 0;
		setFavoriteIcon(holder.favoriteView, favorite);

		holder.favoriteView.setOnClickListener(new FavoriteClickListener(this,
				riddle, holder, activity));

		// Reads the same preferences file that TestActivity uses; text sizes are stored as strings
		// and parsed here, so a non-numeric value throws NumberFormatException.
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Activity.MODE_PRIVATE);
		int textSizeForQuestion = Integer.valueOf(prefs.getString("textSizeForQuestion", "18"));
		int textColorForQuestion = prefs.getInt("textColorForQuestion", -2627375);
		int textSizeForAnswer = Integer.valueOf(prefs.getString("textSizeForAnswer", "14"));
		int textColorForAnswer = prefs.getInt("textColorForAnswer", -4849818);
		boolean isChecked = prefs.getBoolean("isChecked", false);
		holder.contentView.setTextSize(textSizeForQuestion);
		holder.contentView.setTextColor(textColorForQuestion);
		holder.answerView.setTextSize(textSizeForAnswer);
		holder.answerView.setTextColor(textColorForAnswer);
		// setChecked does not fire the click listener, so visibility is set here to match the
		// stored default.
		holder.checkBox.setChecked(isChecked);
		if (isChecked) {
			holder.answerView.setVisibility(TextView.VISIBLE);
		} else {
			holder.answerView.setVisibility(TextView.GONE);
		}
		return rowView;
	}
}
