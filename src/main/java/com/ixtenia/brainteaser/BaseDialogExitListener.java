/*
 * Dialog click handler that dismisses the dialog, then has the activity run beforeExit before
 * finishing, so its cleanup comes first.
 */
package com.ixtenia.brainteaser;

import android.content.DialogInterface;

class BaseDialogExitListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseDialogExitListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.beforeExit();
        activity.finish();
    }
}
