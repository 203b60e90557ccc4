/*
 * Shows a paged, searchable list of people who answered one questionnaire, chosen by the id extra
 * given to start. loadPersons fetches page 1 for a keyword and replaces the list on success.
 * onLoadMoreRequested appends page pageIndex + 1 with the stored keyword. The search button's
 * label switches between searching and clearing the filter. Both requests send QuestionId with
 * request code 516, and tapping a row opens that person's answer URL in QuestionDetailActivity as
 * a results page.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.QuestionPersonAdapter;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.QuestionPerson;
import com.peltelix.gmaster.helper.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class QuestionPersonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    private EditText keywordEdit;
    private TextView searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public String tag = "QuestionPersonActivity";

    private QuestionPersonAdapter adapter;

    /**
     * Page size sent as PageRows, and also multiplied by pageIndex to tell whether the last page
     * came back full.
     */
    private int pageRows = 20;
    /**
     * Pages loaded so far, counted from 1. A successful first-page load resets it, and a
     * successful load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the last successful loadPersons call, reused by refresh and load-more; empty
     * means no filter.
     */
    private String keyword = "";

    /**
     * Questionnaire whose respondents are listed. It is read from the intent in initViews and sent
     * as QuestionId on each request.
     */
    private String questionId;

    /**
     * Stores the questionnaire id under the "id" extra that initViews reads.
     */
    public static void start(Context context, String questionId){
        Intent intent = new Intent(context, QuestionPersonActivity.class);
        intent.putExtra("id", questionId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionperson;
    }

    @Override
    protected void initViews() {
        questionId = getIntent().getStringExtra("id");

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("调查结果").build();
        keywordEdit = findViewById(R.id.et_keyword_questionperson);
        searchButton = findViewById(R.id.tv_search_questionperson);
        recyclerView = findViewById(R.id.rv_questionperson);

        // Empty until the first parsed response; items are QuestionPerson.MessageJsonBean.
        adapter = new QuestionPersonAdapter(null);
        adapter.setEnableLoadMore(true);
        // Binding to the RecyclerView makes the adapter call onLoadMoreRequested when the user
        // scrolls to the end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout = findViewById(R.id.srl_questionperson);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionPerson.MessageJsonBean item = (QuestionPerson.MessageJsonBean) adapter.getData().get(position);
                // Type 2 gives the results title with no share action, so title and copy text are
                // passed empty.
                QuestionDetailActivity.start(QuestionPersonActivity.this, 2, "", item.getUrl(), "");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus means the next tap into the field is a new focus gain, which sets
                // the label back to "搜索".
                keywordEdit.clearFocus();
                // "搜索" searches the trimmed text; "全部" clears the field and reloads with no
                // filter.
                if (searchButton.getText().toString().equals("搜索")){
                    String keyword = keywordEdit.getText().toString().trim();
                    loadPersons(keyword);
                }else if (searchButton.getText().toString().equals("全部")) {
                    keywordEdit.setText("");
                    loadPersons("");
                }
            }
        });
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Editing the field puts the button back in search mode, even while the list is
                // filtered.
                if (hasFocus){
                    searchButton.setText("搜索");
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key searches directly, whatever the label says.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyword = v.getText().toString().trim();
                    loadPersons(keyword);
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first, unfiltered load runs only if checkNetwork passes; otherwise the list stays
        // empty until a refresh or search.
        if (checkNetwork()){
            loadPersons(keyword);
        }

    }

    /**
     * Loads page 1 of respondents for the keywords. Keyword, label, pageIndex and list change only
     * when the response parses, so a failed search keeps the previous list and filter.
     */
    private void loadPersons(String keywords){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageRows);
        params.put("PageIndex", "1");
        params.put("QuestionId", questionId);
        params.put("KeyWords", keywords);
        NetUtils.post(this, 516, ApiUrls.getQuestionPersonListUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String json) {
                QuestionPerson result = parseResponse(json, QuestionPerson.class);
                if (result != null){
                    // Each parsed response carries a token, which is saved before the data is
                    // used.
                    saveToken(result.getToken());
                    keyword = keywords;
                    // An empty keyword means no filter, so the button offers search. Otherwise it
                    // offers "全部" to clear the filter.
                    if (keywords.equals("")){
                        searchButton.setText("搜索");
                    }else {
                        searchButton.setText("全部");
                    }
                    // Reset together with setNewData so the page count matches the replaced list.
                    pageIndex = 1;
                    adapter.setNewData(result.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Re-enables load-more after success or failure, undoing the disable in onRefresh.
                adapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int code) {
                handleError(e, code);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is off during the reload, and the swipe spinner stops at once, leaving the
        // progress display as the indicator.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()){
            loadPersons(keyword);
        }else {
            // With no network no request runs, so load-more is re-enabled here instead of in
            // onFinish.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is off while a page is appended. The network-failure, last-page and request
        // branches below turn it back on.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()){
                    // A list exactly pageIndex * pageRows long means the last page was full. With
                    // 20 rows and pageIndex 1, 20 items requests page 2, while 13 items ends
                    // loading.
                    if (adapter.getData().size() == pageIndex * pageRows){
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageRows);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("QuestionId", questionId);
                        // The stored keyword keeps appended pages under the same filter as page 1.
                        params.put("KeyWords", keyword);
                        NetUtils.post(QuestionPersonActivity.this, 516, ApiUrls.getQuestionPersonListUrl(), params, QuestionPersonActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String json) {
                                QuestionPerson result = parseResponse(json, QuestionPerson.class);
                                if (result != null){
                                    saveToken(result.getToken());
                                    adapter.addData(result.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // Incremented only after a successful append, so the next size
                                    // check uses the new total.
                                    pageIndex ++;
                                }else {
                                    // An unparsable response marks the load-more footer as failed.
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                                refreshLayout.setEnabled(true);
                            }

                            @Override
                            public void onFailure(Exception e, int code) {
                                adapter.loadMoreFail();
                                handleError(e, code);
                            }
                        });
                    }else if (adapter.getData().size() < pageIndex * pageRows){
                        // The list is complete. The argument true asks the adapter to hide its
                        // end-of-list view.
                        adapter.loadMoreEnd(true);
                        refreshLayout.setEnabled(true);
                    }
                }else {
                    // With no network the footer shows failure and refresh is allowed again.
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
