/*
 * Item click handler for GuessActivity's list whose onItemClick body is empty, so tapping a riddle
 * runs no code here.
 */
package com.ixtenia.brainteaser;

import android.view.View;
import android.widget.AdapterView;

class GuessItemClickListener implements AdapterView.OnItemClickListener {
    final GuessActivity activity;

    GuessItemClickListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
