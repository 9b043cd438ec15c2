/*
 * Pages through riddles shown in a list. onCreate reads the page size and the saved page index and
 * scroll position from preferences, then wires the list, the navigation buttons and the seek bar
 * to their listeners. Every onResume starts a GuessPageTask for the current page. pageIndex and
 * pagePosition are static, so listeners, tasks and the jump result all share one current page. The
 * options menu opens JumpActivity with lastPage. The page chosen there is stored in
 * onActivityResult and loaded by onResume, which Android calls afterwards.
 */
package com.ixtenia.brainteaser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalio.g.R;

/**
 * 猜谜活动.
 */
public class GuessActivity extends BaseActivity {

    /**
     * Serves both as the menu item id and as the request code, so onActivityResult can recognise
     * the jump screen's result.
     */
    static final int MENU_JUMP = Menu.FIRST + 4;

    //每一页的题目数量.
    int countPerPage = 15;

    //最后一页.
    int lastPage = 0;

    //数据库中题目数量.
    int totalCount = 0;

    //当前的页码.
    public static int pageIndex = 1;

    /**
     * Index of the first visible list row: restored from "oldPagePosition" on create and saved
     * again in onPause.
     */
    public static int pagePosition = 0;

    //每一页展示的数据.
    RiddleAdapter pageData;

    //列表视图.
    static ListView riddleList;

    TextView pageInfoView;
    public SeekBar pageSeekBar;

    //为了快速获得数据库中的数据.
    RiddleRepository riddleProvider = new RiddleRepository(this);

    private View.OnClickListener pageButtonListener;
    private ImageButton backwardButton;
    private ImageButton forwardButton;
    int category = 0;

    /**
     * Static, so other classes can read the scroll position without an activity reference. It
     * returns 0 before the list view has been found.
     */
    public static int getFirstVisibleIndex() {
        if (riddleList != null) {
            return riddleList.getFirstVisiblePosition();
        }
        return 0;
    }

    //加载用户首选项设置.
    private void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // The page size is stored as a string, so a non-numeric value makes Integer.valueOf throw
        // here.
        this.countPerPage = Integer.valueOf(prefs.getString("countPerPage", "15"));
        pageIndex = prefs.getInt("oldPageIndex", 1);
        pagePosition = prefs.getInt("oldPagePosition", 0);
    }

    /**
     * Re-reads only the page size and leaves the saved page index and position untouched.
     */
    final void loadCountPerPage() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        this.countPerPage = Integer.valueOf(prefs.getString("countPerPage", "15"));

    }

    //初始化视图.
    private void initViews() {
        riddleList = (ListView) findViewById(R.id.riddleList);
        riddleList.setOnItemClickListener(new GuessItemClickListener(this));
        this.category = 0;
        backwardButton = (ImageButton) this.findViewById(R.id.backwardButton);
        forwardButton = (ImageButton) this.findViewById(R.id.forwardButton);
        pageButtonListener = new GuessNavigationListener(this);
        backwardButton.setOnClickListener(pageButtonListener);
        forwardButton.setOnClickListener(pageButtonListener);
        riddleList.setNextFocusDownId(R.id.bottom);

        pageInfoView = (TextView) this.findViewById(R.id.pageInfo);

        pageSeekBar = (SeekBar) this.findViewById(R.id.seekBar);
        PageSeekBarListener seekBarListener = new PageSeekBarListener(this);
        pageSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    //上一页.
    final void prevPage() {
        // Example: on page 1, 1 - 1 = 0 fails the check, so the warning is shown and no task
        // starts. The page therefore never drops below 1.
        if (pageIndex - 1 <= 0) {
            Toast.makeText(this, getString(R.string.firstPageWarnning), Toast.LENGTH_LONG).show();
        } else {
            pageIndex--;
            new GuessPageTask(this).execute();
        }
    }

    //下一页.
    final void nextPage() {
        // lastPage starts at 0, so until something else sets it every next-page request only shows
        // the warning.
        if (pageIndex + 1 > lastPage) {
            Toast.makeText(this, getString(R.string.lastPageWarnning), Toast.LENGTH_LONG).show();
        } else {
            pageIndex++;
            new GuessPageTask(this).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadPreferences();

        setContentView(R.layout.guess);

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_JUMP, 0, R.string.jump);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_JUMP) {
            Intent intent = new Intent(this, JumpActivity.class);
            intent.putExtra("count_page", lastPage);
            startActivityForResult(intent, MENU_JUMP);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //跳页的结果由onResume中的重新加载显示.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MENU_JUMP && resultCode == RESULT_OK) {
            // A missing extra keeps the current page, and a cancelled jump leaves pageIndex
            // unchanged. No load happens here, because onResume reloads right after.
            pageIndex = data.getIntExtra("jumpToPage", pageIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records where the user left the list in the shared static field before the activity goes
        // to the background.
        if (riddleList != null) {
            pagePosition = riddleList.getFirstVisiblePosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display as well as on every return, so a page picked in JumpActivity is
        // loaded here.
        new GuessPageTask(this).execute();
    }
}
