/*
 * Starts a QueryTask search with the text typed in the search box, or shows a toast when that text
 * is blank.
 */
package com.ixtenia.brainteaser;

import android.view.View;
import android.widget.Toast;

import com.jaldalio.g.R;

class QueryButtonListener implements View.OnClickListener {
    final QueryActivity activity;

    QueryButtonListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String keywords = activity.searchInput.getText().toString();
        // Trimming only decides whether the text is blank; the untrimmed text, spaces included, is
        // what gets searched.
        if (keywords.trim().length() > 0) {
            new QueryTask(activity).execute(new String[] { keywords });
        } else {
            Toast.makeText(activity, activity.getString(R.string.queryWarnning), Toast.LENGTH_SHORT).show();
        }
    }
}
