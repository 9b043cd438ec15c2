/*
 * Reacts to the page seek bar in GuessActivity by loading the chosen page and showing its number.
 */
package com.ixtenia.brainteaser;

import android.widget.SeekBar;

import java.util.ArrayList;

class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final GuessActivity activity;

    PageSeekBarListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ArrayList list;
        // Only user drags reload riddles, querying synchronously on the UI thread and swapping the
        // rows into the existing pageData adapter. Changes made from code, such as GuessPageTask
        // setting the progress, just refresh the label.
        if (fromUser) {
            System.out.println("user clicked!");
            GuessActivity.pageIndex = seekBar.getProgress();
            list = activity.riddleProvider.queryRiddles(activity.category, activity.countPerPage, GuessActivity.pageIndex);
            activity.pageData.setRiddles(list);
            activity.pageData.notifyDataSetChanged();
        } else {
            System.out.println("system clicked!");
        }
        activity.pageInfoView.setText("第" + GuessActivity.pageIndex + "/" + activity.lastPage + "页");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
