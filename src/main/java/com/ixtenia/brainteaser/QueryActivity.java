/*
 * Search screen for riddles. It inflates the query layout and keeps the result list, empty-state
 * text and input field in package-visible fields. The search itself is left to
 * QueryButtonListener, which receives this activity and is attached to the search icon.
 */
package com.ixtenia.brainteaser;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalio.g.R;

/**
 * 查询谜语页面.
 */
public class QueryActivity extends BaseActivity {

    //查询以后显示列表.
    ListView resultList;

    //查询输入框.
    EditText searchInput;

    //查询触发按钮.
    private ImageView searchButton;

    //当没有数据的时候显示的列表项.
    TextView emptyView;

    /**
     * Built with the activity as its argument when the field initialiser runs, before onCreate.
     */
    RiddleRepository riddleProvider = new RiddleRepository(this);

    private void initViews() {
        resultList = (ListView) findViewById(R.id.qureyList);
        emptyView = (TextView) findViewById(R.id.empty);

        // The layout's input view is an AutoCompleteTextView, held through its EditText supertype.
        searchInput = (AutoCompleteTextView) findViewById(R.id.edit);
        searchButton = (ImageView) findViewById(R.id.serch);
        searchButton.setOnClickListener(new QueryButtonListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.query);

        initViews();
    }
}
