/*
 * Dialog click handler that passes the click to the activity's onConfirm and does not dismiss the
 * dialog itself.
 */
package com.ixtenia.brainteaser;

import android.content.DialogInterface;

class BaseDialogOkListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseDialogOkListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.onConfirm();
    }
}
