/*
 * Loads one page of riddles for GuessActivity off the UI thread, then updates the list, seek bar
 * and page label. onPreExecute reads countPerPage first, so it is set before doInBackground
 * divides by it. doInBackground computes lastPage and builds activity.pageData for the static
 * pageIndex. onPostExecute shows that adapter and scrolls to pagePosition.
 */
package com.ixtenia.brainteaser;

import android.os.AsyncTask;
import android.view.View;

class GuessPageTask extends AsyncTask {
    final GuessActivity activity;

    GuessPageTask(GuessActivity activity) {
        this.activity = activity;
    }

    protected String loadPage(RiddleAdapter... params) {
        activity.totalCount = RiddleRepository.riddleCount();
        // lastPage rounds up: 25 riddles at 10 per page give 25 / 10 + 1 = 3, while 20 give
        // exactly 2; countPerPage must not be 0.
        if (activity.totalCount % activity.countPerPage > 0) {
            activity.lastPage = activity.totalCount / activity.countPerPage + 1;
        } else {
            activity.lastPage = activity.totalCount / activity.countPerPage;
        }
        activity.pageData = new RiddleAdapter(activity, activity.riddleProvider.queryRiddles(activity.category, activity.countPerPage, GuessActivity.pageIndex));
        return "";
    }

    public void showPage(String result) {
        MainActivity.recommendView.setVisibility(View.VISIBLE);
        MainActivity.loadingLayout.setVisibility(View.GONE);
        GuessActivity.riddleList.setAdapter(activity.pageData);
        GuessActivity.riddleList.setSelection(GuessActivity.pagePosition);
        GuessActivity.riddleList.setTextFilterEnabled(true);
        
        // This progress change does not come from the user, so PageSeekBarListener only refreshes
        // the label.
        activity.pageSeekBar.setMax(activity.lastPage);
        activity.pageSeekBar.setProgress(GuessActivity.pageIndex);
        activity.pageInfoView.setText("第" + GuessActivity.pageIndex + "/" + activity.lastPage + "页");
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadPage();
    }

    @Override
    public void onPostExecute(Object result) {
        showPage((String) result);
    }

    @Override
    protected void onPreExecute() {
        activity.loadCountPerPage();
        MainActivity.recommendView.setVisibility(View.GONE);
        MainActivity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
