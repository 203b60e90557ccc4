/*
 * Shows a paged, searchable list of questionnaires from the server, with pull-to-refresh and
 * load-more on scroll. loadQuestions requests page 1 for a keyword. When the response parses, it
 * replaces the list, stores that keyword and resets pageIndex. onLoadMoreRequested then asks for
 * page pageIndex + 1 with the stored keyword and appends the rows. The search button's label holds
 * the search state: it reads "全部" after a successful keyword search and "搜索" otherwise. Tapping a
 * row opens QuestionDetailActivity, while the row's copy and person views open a share sheet or
 * QuestionPersonActivity.
 */
package com.peltelix.gmaster.activity;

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
import com.peltelix.gmaster.adapter.QuestionAdapter;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.cusview.botDialog.ShareBottomDialog;
import com.peltelix.gmaster.entity.Question;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public class QuestionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    private EditText keywordEdit;
    private TextView searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public String tag = "QuestionActivity";

    private QuestionAdapter adapter;

    /**
     * Page size sent as PageRows, and also multiplied by pageIndex to tell whether the last page
     * came back full.
     */
    private int pageRows = 20;
    /**
     * Number of pages loaded so far, counted from 1. Each successful first-page load sets it back
     * to 1, and it only rises after a successful load-more.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the last successful loadQuestions call. Refresh and load-more reuse it so later
     * pages keep the same filter; empty means no filter.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initViews() {
        // The title text comes from the launching intent's "title" extra.
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(getIntent().getStringExtra("title")).build();
        keywordEdit = findViewById(R.id.et_keyword_question);
        searchButton = findViewById(R.id.tv_search_question);
        recyclerView = findViewById(R.id.rv_question);

        // Starts with no data; the first parsed loadQuestions response fills it through
        // setNewData.
        adapter = new QuestionAdapter(null);
        adapter.setEnableLoadMore(true);
        // Binding load-more to the RecyclerView makes the adapter call onLoadMoreRequested when
        // the user scrolls to the end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout = findViewById(R.id.srl_question);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds the Question.MessageJsonBean items put there by
                // setNewData and addData, so this cast matches.
                Question.MessageJsonBean item = (Question.MessageJsonBean) adapter.getData().get(position);
                // Type 1 makes QuestionDetailActivity show a share action, and the share URL is
                // passed as its copy text.
                QuestionDetailActivity.start(QuestionActivity.this, 1, item.getTitle(), item.getUrl(), buildShareUrl(item.getAnswerUrl(), item.getId()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Question.MessageJsonBean item = (Question.MessageJsonBean) adapter.getData().get(position);
                // Built before the switch, so both share targets below use the same link.
                final String shareUrl = buildShareUrl(item.getAnswerUrl(), item.getId());
                switch (view.getId()){
                    // Both share choices send the item title, the company name followed by "调查问卷",
                    // and the same URL. They differ only in the boolean passed to
                    // ShareUtils.shareWebpage.
                    case R.id.tv_copy_item_question:
                        ShareBottomDialog dialog = new ShareBottomDialog();
                        dialog.setShareClickListener(new ShareBottomDialog.onShareClickListener() {
                            @Override
                            public void onWxShareClick() {
                                ShareUtils.shareWebpage(QuestionActivity.this, false, item.getTitle(), PrefsUtils.getCompanyName(QuestionActivity.this) + "调查问卷", shareUrl);
                            }

                            @Override
                            public void onWxTimeLineShareClick() {
                                ShareUtils.shareWebpage(QuestionActivity.this, true, item.getTitle(), PrefsUtils.getCompanyName(QuestionActivity.this) + "调查问卷", shareUrl);
                            }
                        });
                        dialog.show(getSupportFragmentManager());
                        break;
                    // The person view opens the respondent list for this question, keyed by its
                    // id.
                    case R.id.tv_person_item_question:
                        QuestionPersonActivity.start(QuestionActivity.this, item.getId());
                        break;
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus means the next tap into the field is a new focus gain, which sets
                // the label back to "搜索".
                keywordEdit.clearFocus();
                // The label picks the action: "搜索" searches the trimmed text, and "全部" clears the
                // field and reloads with no filter. Only a successful load and the field gaining
                // focus change the label.
                if (searchButton.getText().toString().equals("搜索")){
                    String keyword = keywordEdit.getText().toString().trim();
                    loadQuestions(keyword);
                }else if (searchButton.getText().toString().equals("全部")) {
                    keywordEdit.setText("");
                    loadQuestions("");
                }
            }
        });
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field means the user is about to edit, so the button returns to
                // search mode even while the list is filtered.
                if (hasFocus){
                    searchButton.setText("搜索");
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the button, whatever the label
                // says.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyword = v.getText().toString().trim();
                    loadQuestions(keyword);
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Adds the question id plus the staff and enterprise ids from PrefsUtils as query parameters.
     * For example, answer URL "u" with id "7" gives "u?questionId=7&shareStaffid=…&companyId=…".
     */
    private String buildShareUrl(String answerUrl, String questionId){
        return answerUrl + "?questionId=" + questionId + "&shareStaffid=" + PrefsUtils.getStaffId(QuestionActivity.this) + "&companyId=" + PrefsUtils.getEnterpriseId(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load runs only if checkNetwork passes; otherwise the list stays empty until a
        // refresh or search. The keyword is still empty here, so this load is unfiltered.
        if (checkNetwork()){
            loadQuestions(keyword);
        }

    }

    /**
     * Loads page 1 for the given keywords. Keyword, label, pageIndex and list change only when the
     * response parses, so a failed search keeps the previous list and filter.
     */
    private void loadQuestions(String keywords){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageRows);
        params.put("PageIndex", "1");
        params.put("KeyWords", keywords);
        NetUtils.post(this, 515, ApiUrls.getQuestionListUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String json) {
                Question result = parseResponse(json, Question.class);
                // A null parse result leaves all list state as it was.
                if (result != null){
                    // Each parsed response carries a token, which is saved before the data is
                    // used.
                    saveToken(result.getToken());
                    keyword = keywords;
                    // An empty keyword means the list is unfiltered, so the button offers search.
                    // Otherwise it offers "全部" to clear the filter.
                    if (keywords.equals("")){
                        searchButton.setText("搜索");
                    }else {
                        searchButton.setText("全部");
                    }
                    // Resetting pageIndex together with setNewData keeps the page count in step
                    // with the replaced list.
                    pageIndex = 1;
                    adapter.setNewData(result.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Re-enables load-more whether the request succeeded or failed. This undoes the
                // disable done in onRefresh.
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
        // Load-more is switched off while page 1 reloads, so a scroll cannot ask for a later page
        // of the old list.
        adapter.setEnableLoadMore(false);
        // The swipe spinner stops at once, which leaves loadQuestions' progress display as the
        // indicator.
        refreshLayout.setRefreshing(false);
        if (checkNetwork()){
            loadQuestions(keyword);
        }else {
            // With no network no request runs, so load-more is re-enabled here rather than in
            // onFinish.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a page is being appended, so a refresh cannot replace the
        // list mid-load. The network-failure, last-page and request branches below turn it back
        // on.
        refreshLayout.setEnabled(false);
        // The check runs after a 100 ms delay, posted on the RecyclerView's message queue.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()){
                    // A list exactly pageIndex * pageRows long means the last page was full, so
                    // more may exist. With 20 rows and pageIndex 2, 40 items requests page 3. 35
                    // items means page 2 was short and the list is complete.
                    if (adapter.getData().size() == pageIndex * pageRows){
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageRows);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        // Using the stored keyword, not the field's current text, keeps appended
                        // pages under the same filter as page 1.
                        params.put("KeyWords", keyword);
                        NetUtils.post(QuestionActivity.this, 515, ApiUrls.getQuestionListUrl(), params, QuestionActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String json) {
                                Question result = parseResponse(json, Question.class);
                                if (result != null){
                                    saveToken(result.getToken());
                                    adapter.addData(result.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // pageIndex rises only after the rows are appended, so the
                                    // next size check compares against the new total.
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
                    // With no network the footer shows failure, and refresh is allowed again.
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
