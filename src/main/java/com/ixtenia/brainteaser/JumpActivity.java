/*
 * Lets the user type a page number to jump to. It requires the launching Intent to carry extras
 * and reads the page count from "count_page" to show in the title. The input field is left to
 * JumpConfirmListener and JumpCancelListener, one on each button, and an ad is loaded at the
 * bottom.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.utils.AdUtils;

public class JumpActivity extends Activity {

	EditText pageInput;
	private Button okButton;
	private Button cancelButton;

	int pageCount = 0;

	private void setPageTitle() {
		this.setTitle(getString(R.string.jumpActivityTitle, pageCount));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jump);

		Intent intent = getIntent();

		// Without extras there is no page count to show, so the activity throws instead of
		// starting.
		if (intent == null || intent.getExtras() == null) {
			throw new UnsupportedOperationException();
		}

		// Falls back to 0 when extras exist but lack this key, and the title then shows 0.
		this.pageCount = intent.getIntExtra("count_page", 0);

		setPageTitle();

		pageInput = (EditText) findViewById(R.id.selectPage);
		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);

		okButton.setOnClickListener(new JumpConfirmListener(this));
		cancelButton.setOnClickListener(new JumpCancelListener(this));

		LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.jumpADLayout);
		AdUtils.loadAd(this, adLinearLayout);
		
	}
}
