/*
 * Searches riddles for a keyword off the UI thread and shows the matches in QueryActivity's result
 * list. onPreExecute shows MainActivity's loading layout. doInBackground builds a RiddleAdapter
 * from searchRiddles on the first argument. onPostExecute attaches that adapter, restores the
 * recommend view and toasts the match count.
 */
package com.ixtenia.brainteaser;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jaldalio.g.R;

class QueryTask extends AsyncTask {
    RiddleAdapter adapter;
    final QueryActivity activity;

    QueryTask(QueryActivity activity) {
        this.activity = activity;
    }

    protected String runSearch(String... params) {
        String query = params[0];
        adapter = new RiddleAdapter(activity, activity.riddleProvider.searchRiddles(query));
        return null;
    }

    public void showResult(String result) {
        MainActivity.recommendView.setVisibility(View.VISIBLE);
        MainActivity.loadingLayout.setVisibility(View.GONE);
        activity.resultList.setAdapter(adapter);
        activity.resultList.setTextFilterEnabled(true);
        // An empty result shows the cannotFind text in the empty view; otherwise the empty view is
        // hidden.
        if (adapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.setText(activity.getString(R.string.cannotFind));
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
        activity.resultList.setAdapter(adapter);
        Toast.makeText(activity, activity.getString(R.string.queryInfo, adapter.getCount()), Toast.LENGTH_LONG).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast succeeds only when execute is given a String array, as QueryButtonListener
        // does.
        return runSearch((String[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        MainActivity.recommendView.setVisibility(View.GONE);
        MainActivity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
