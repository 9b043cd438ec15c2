/*
 * Dialog click handler whose onClick body is empty, so pressing this button runs no code of its
 * own.
 */
package com.ixtenia.brainteaser;

import android.content.DialogInterface;

class BaseDialogCancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseDialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
