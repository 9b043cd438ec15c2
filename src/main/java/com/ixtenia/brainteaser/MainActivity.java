/*
 * Hosts the main screen as an ActivityGroup. A scrolling banner shows a randomly drawn daily
 * riddle. A TabHost runs five tab activities through the local activity manager, and an ad view is
 * added at the top. The loading views and the banner are held in public static fields so other
 * classes can reach them without an activity reference. Taps on the banner go to
 * MainActivityClickListener, and showDailyDialog shows the drawn riddle's answer with a close
 * button and a more-apps button.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.utils.AutoScrollTextView;

import net.youmi.android.AdView;

public class MainActivity extends ActivityGroup {

    TabHost tabHost;

    /**
     * Riddle drawn in onCreate and read again by showDailyDialog, which therefore needs onCreate
     * to have run first.
     */
    Question currentRiddle;

    AdView adViewTop;

    /**
     * Static, so the banner seen by other classes belongs to the most recently created
     * MainActivity.
     */
    public static AutoScrollTextView recommendView;

    public static LinearLayout loadingLayout;

    public static TextView loadingText;

    /**
     * Creates the ad view once and reuses it. Adding that same view to a second layout while it
     * still has a parent would make addView throw.
     */
    public void initad(Activity activity, LinearLayout layout) {
        if (adViewTop == null) {
            adViewTop = new AdView(activity);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(adViewTop, layoutParams);
    }

    /**
     * Builds the dialog on the given context and shows the answer of the riddle already in the
     * banner rather than drawing a new one.
     */
    final void showDailyDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setTitle(R.string.dailyRecommended);
        dialog.setMessage(currentRiddle.getAnswer());
        dialog.setPositiveButton(R.string.close, new MainDialogListener(this));

        dialog.setNegativeButton(R.string.moreFreeApp, new MoreAppListener(this, context));

        dialog.create().show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingDataLayout);
        loadingText = (TextView) findViewById(R.id.loadingText);

        recommendView = (AutoScrollTextView) findViewById(R.id.recommendFriend);
        recommendView.setVisibility(TextView.VISIBLE);

        currentRiddle = RiddleRepository.randomRiddle();
        // The banner text is the daily-recommended label followed directly by the riddle's
        // question.
        recommendView.setText(getString(R.string.dailyRecommended) + currentRiddle.getQuestion());
        recommendView.init(getWindowManager());
        recommendView.startScroll();

        recommendView.setOnClickListener(new MainActivityClickListener(this));

        // 声明并获取tabhost.
        tabHost = (TabHost) findViewById(R.id.tabhost);

        // 获取LocalActivityManager，为了加载对应的Activity.
        tabHost.setup(this.getLocalActivityManager());

        // 创建猜谜Tab.
        tabHost.addTab(tabHost
                .newTabSpec("guess")
                .setIndicator(getString(R.string.guessTabTitle), getResources().getDrawable(R.drawable.guess))
                .setContent(new Intent(this, GuessActivity.class)));

        // 创建查询Tab
        tabHost.addTab(tabHost
                .newTabSpec("query")
                .setIndicator(getString(R.string.queryTabTitle), getResources().getDrawable(R.drawable.query))
                .setContent(new Intent(this, QueryActivity.class)));

        // 创建测试Tab.
        tabHost.addTab(tabHost
                .newTabSpec("test")
                .setIndicator(getString(R.string.testTabTitle), getResources().getDrawable(R.drawable.test))
                .setContent(new Intent(this, TestActivity.class)));
        // 创建摇一摇Tab.
        tabHost.addTab(tabHost
                .newTabSpec("shake")
                .setIndicator("摇一摇", getResources().getDrawable(R.drawable.about))
                .setContent(new Intent(this, ShakeActivity.class)));
        // 创建我的收藏Tab.
        tabHost.addTab(tabHost
                .newTabSpec("favorite")
                .setIndicator(getString(R.string.favoriteTabTitle), getResources().getDrawable(R.drawable.favorite))
                .setContent(new Intent(this, MyFavoriteActivity.class)));

        // Index 2 selects the third tab added, the test tab, as the one shown first.
        tabHost.setCurrentTab(2);

        // 展示广告
        LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.titleADLayout);
        // The title ad layout receives the single reusable ad view created in initad.
        initad(this, adLinearLayout);
    }
}
