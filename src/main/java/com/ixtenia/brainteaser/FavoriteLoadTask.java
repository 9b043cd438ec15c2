/*
 * Loads the favorite riddles off the UI thread and shows them in MyFavoriteActivity's list.
 * onPreExecute swaps MainActivity's shared recommend view for its loading layout. doInBackground
 * builds a RiddleAdapter from riddleProvider.favoriteRiddles() into the adapter field.
 * onPostExecute hands that adapter to the list and restores the two views.
 */
package com.ixtenia.brainteaser;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jaldalio.g.R;

class FavoriteLoadTask extends AsyncTask {
    RiddleAdapter adapter;
    final MyFavoriteActivity activity;

    FavoriteLoadTask(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    /**
     * The first argument must be a non-null String, though its value is not otherwise used.
     */
    protected String loadFavorites(String... params) {
        params[0].toString();
        adapter = new RiddleAdapter(activity, activity.riddleProvider.favoriteRiddles());
        return null;
    }

    public void showResult(String result) {
        MainActivity.recommendView.setVisibility(View.VISIBLE);
        MainActivity.loadingLayout.setVisibility(View.GONE);
        activity.favoriteList.setAdapter(adapter);
        activity.favoriteList.setTextFilterEnabled(true);
        // With no favorites, the empty view shows the noFavorite text; the toast reports the count
        // either way.
        if (adapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.setText(activity.getString(R.string.noFavorite));
        } else {
            activity.favoriteList.setAdapter(adapter);
            activity.emptyView.setVisibility(View.GONE);
        }
        Toast.makeText(activity, activity.getString(R.string.favoriteInfo, adapter.getCount()), Toast.LENGTH_LONG).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadFavorites((String) params[0]);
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
