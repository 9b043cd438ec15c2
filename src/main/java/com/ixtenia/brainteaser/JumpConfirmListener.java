package com.ixtenia.brainteaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaldalio.g.R;

class JumpConfirmListener implements View.OnClickListener {
    final JumpActivity activity;

    JumpConfirmListener(JumpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String input = activity.pageInput.getText().toString().trim();
        // An empty field is only parsed when there is something to parse. A number past int's
        // range is past the limit too.
        int targetPage;
        try {
            targetPage = input.length() > 0 ? Integer.valueOf(input) : 0;
        } catch (NumberFormatException e) {
            targetPage = Integer.MAX_VALUE;
        }
        // Only a non-empty number no higher than activity.pageCount is accepted. It goes back to
        // the caller with RESULT_OK under the "jumpToPage" key; anything else shows the limit in a
        // toast.
        if (input.length() > 0 && targetPage <= activity.pageCount) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("jumpToPage", targetPage);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getString(R.string.jumpToPageWarnning, activity.pageCount), Toast.LENGTH_LONG).show();
        }
    }
}
