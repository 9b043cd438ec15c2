/*
 * Lists the user's favourite riddles. It reuses the query layout with its search row hidden and
 * fills it by running a FavoriteLoadTask with an empty string argument. A task runs from initViews
 * and again from every onResume, so favourites changed on another screen are reloaded on return.
 */
package com.ixtenia.brainteaser;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalio.g.R;

/**
 * 我的收藏主页面
 */
public class MyFavoriteActivity extends BaseActivity {

	//查询以后显示列表.
	ListView favoriteList;

	//当没有数据的时候显示的列表项.
	TextView emptyView;

	private LinearLayout searchLayout;

	RiddleRepository riddleProvider = new RiddleRepository(this);

	private void initViews() {
		// The list and empty-view ids come from the shared query layout, hence the query-style
		// names.
		favoriteList = (ListView) findViewById(R.id.qureyList);
		emptyView = (TextView) findViewById(R.id.empty);

        searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
        // GONE rather than INVISIBLE, so the hidden search row takes no space above the list.
        searchLayout.setVisibility(LinearLayout.GONE);

        //异步加载
        FavoriteLoadTask task = new FavoriteLoadTask(this);
        task.execute("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query);

        initViews();
	}

    @Override
    protected void onResume() {
        super.onResume();
        //加载收藏
        FavoriteLoadTask task = new FavoriteLoadTask(this);
        task.execute("");
    }
}
