/*
 * Routes clicks from GuessActivity's backward and forward buttons to prevPage and nextPage by view
 * id; clicks from any other view are ignored.
 */
package com.ixtenia.brainteaser;

import android.view.View;

import com.jaldalio.g.R;

class GuessNavigationListener implements View.OnClickListener {
    final GuessActivity activity;

    GuessNavigationListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backwardButton:
            activity.prevPage();
            break;
        case R.id.forwardButton:
            activity.nextPage();
            break;
        }
    }
}
