/*
 * Dialog click handler that only dismisses the dialog it was clicked in, without calling into the
 * stored activity.
 */
package com.ixtenia.brainteaser;

import android.content.DialogInterface;

class BaseDialogDismissListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseDialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
