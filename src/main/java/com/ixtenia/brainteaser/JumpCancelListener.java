/*
 * Click handler that finishes the jump activity without calling setResult, so no page is passed
 * back.
 */
package com.ixtenia.brainteaser;

import android.view.View;

class JumpCancelListener implements View.OnClickListener {
    final JumpActivity activity;

    JumpCancelListener(JumpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
