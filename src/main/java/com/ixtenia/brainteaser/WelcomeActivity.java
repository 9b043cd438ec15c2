/*
 * Start-up screen: it shows a progress bar and starts a LoadDataThread, which copies the database
 * and then replaces this screen with MainActivity.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaldalio.g.R;

public class WelcomeActivity extends Activity {
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		progressBar = (ProgressBar) findViewById(R.id.loadProgressBar);

		progressBar.setVisibility(View.VISIBLE);
		LinearLayout welcomeADLayout = (LinearLayout) findViewById(R.id.welcomeADLayout);
		// The thread finishes this activity itself once the copy ends.
		new LoadDataThread(this).start();
	}

}
