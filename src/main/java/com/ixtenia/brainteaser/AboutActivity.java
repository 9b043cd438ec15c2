/*
 * Shows the about screen. Formatted text loaded from a raw resource goes into a TextView with
 * tappable links. The text is sized from the stored question text-size preference, and an ad is
 * loaded into the page's ad layout.
 */
package com.ixtenia.brainteaser;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.utils.AdUtils;
import com.ixtenia.brainteaser.utils.DatabaseCopier;

/**
 * 关于页面.
 */
public class AboutActivity extends BaseActivity {

	private TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle(getString(R.string.aboutTitle));

		contentView = (TextView) findViewById(R.id.about_content);

		// The text comes from a raw resource stream and is returned as a SpannableString, so any
		// link spans it holds are kept.
		final SpannableString content = DatabaseCopier.loadFormattedText(this,
				this.getResources().openRawResource(R.raw.readme));
		contentView.setText(content);
		// LinkMovementMethod makes the link spans in the loaded text respond to taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		// The size is stored as a string under "textSizeForQuestion" in the package-named
		// preferences file and defaults to "18" when absent. A non-numeric stored value makes
		// Integer.valueOf throw.
		int textSize = Integer.valueOf(this.getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE)
				.getString("textSizeForQuestion", "18"));

		contentView.setTextSize(textSize);
		
		LinearLayout adLinearLayout= (LinearLayout)findViewById(R.id.aboutADLayout);
		AdUtils.loadAd(this, adLinearLayout);
	}
}
