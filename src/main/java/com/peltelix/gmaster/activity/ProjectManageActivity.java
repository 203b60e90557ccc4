/*
 * Searchable, paged list of projects with pull-to-refresh and load-more. Search and refresh go
 * through requestList, which asks for page 1 and replaces the adapter data. On success it stores
 * the keyword in keyWords and resets currentPage. onLoadMoreRequested asks for page currentPage+1
 * with the stored keyword and appends the result. The search button's text acts as state: "搜索"
 * searches with the typed text, and "全部" clears the filter by searching with an empty keyword.
 * Tapping an item opens ProjectManageDetailActivity with that item's id.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.peltelix.gmaster.adapter.ProjectManageAdapter;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.ProjectManage;
import com.peltelix.gmaster.helper.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class ProjectManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String tag = "ProjectManageActivity";

    private EditText keywordEdit;
    private TextView searchButton;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ProjectManageAdapter adapter;
    /**
     * pageRows is the page size sent as PageRows. currentPage counts the pages loaded so far, so
     * currentPage * pageRows is the item count expected if every page came back full.
     */
    private int pageRows = 20, currentPage = 1;
    /**
     * Keyword of the last successful search; refresh and load more reuse it, so later pages keep
     * the same filter.
     */
    private String keyWords = "";

    public static void start(Context context, String title){
        Intent intent = new Intent(context, ProjectManageActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_projectmanage;
    }

    @Override
    protected void initViews() {
        // The title comes from the "title" extra given to start.
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(getIntent().getStringExtra("title")).build();

        keywordEdit  = findViewById(R.id.et_keyword_projectmanage);
        searchButton = findViewById(R.id.tv_search_projectmanage);

        refreshLayout = findViewById(R.id.srl_projectmanage);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_projectmanage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Created with no data; the first list arrives from the search started in onCreate.
        adapter = new ProjectManageAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordEdit.clearFocus();
                // The label decides the action: "搜索" searches the trimmed text, and "全部" drops the
                // filter. The label is set in requestList's onSuccess and reset to "搜索" whenever
                // the field gains focus.
                if (searchButton.getText().toString().equals("搜索")) {
                    String keyword = keywordEdit.getText().toString().trim();
                    search(keyword);
                } else if (searchButton.getText().toString().equals("全部")) {
                    search("");
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    String keyword = v.getText().toString().trim();
                    search(keyword);
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the search starts.
                return false;
            }
        });
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field turns a "全部" button back into "搜索", so the next tap searches
                // the typed text instead of clearing the filter.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, and the element is cast to the
                // list's item type to read the project id.
                ProjectManageDetailActivity.start(ProjectManageActivity.this, ((ProjectManage.MessageJsonBean)adapter.getData().get(position)).getId());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initial load uses the empty keyword, which gives the unfiltered list; the network
        // check happens inside requestList.
        search(keyWords);
    }

    private void search(String keyword) {
        // The keyboard is hidden before every request, including the initial load and refreshes.
        hideKeyboard(recyclerView);
        requestList(keyword);
    }

    private void requestList(final String keyword) {
        // With no network, no request is sent and dismissProgress is still called.
        if (checkNetwork()) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("PageRows", "" + pageRows);
            // Always page 1, so a search or refresh restarts paging from the beginning.
            params.put("PageIndex", "1");
            params.put("KeyWords", keyword);

            NetUtils.post(this, 505, ApiUrls.getProjectListUrl(), params, this, new NetUtils.NetCallback() {
                @Override
                public void onSuccess(String rawStr) {
                    ProjectManage projectManage = parseResponse(rawStr, ProjectManage.class);
                    if (projectManage != null) {
                        saveToken(projectManage.getToken());

                        // The label, keyWords and currentPage change only after a successful
                        // parse, so a failed search keeps the previous filter for refresh and load
                        // more.
                        if (keyword.equals("")) {
                            searchButton.setText("搜索");
                        } else {
                            searchButton.setText("全部");
                        }
                        keyWords = keyword;
                        currentPage = 1;

                        // Replaces the whole list instead of appending to it.
                        adapter.setNewData(projectManage.getMessageJson());
                    }
                }

                @Override
                public void onFinish() {
                    // Re-enables load more when the request finishes, undoing the disable done in
                    // onRefresh.
                    adapter.setEnableLoadMore(true);
                    dismissProgress();
                }

                @Override
                public void onFailure(Exception e, int errCode) {
                    handleError(e, errCode);
                }
            });
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onRefresh() {
        // Load more is switched off during the refresh and switched back on in requestList's
        // onFinish, or right below when there is no network. The swipe spinner stops at once, and
        // showProgress covers the request instead.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if(checkNetwork()){
            search(keyWords);
        }else{
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page check runs 100 ms later on the RecyclerView's message queue.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(checkNetwork()) {
                    // A full last page means there may be more to load
                    if (adapter.getData().size() == currentPage * pageRows) {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("KeyWords", keyWords);
                        map.put("PageRows", "" + pageRows);
                        map.put("PageIndex", "" + (currentPage + 1));

                        NetUtils.post(ProjectManageActivity.this, 505, ApiUrls.getProjectListUrl(), map, ProjectManageActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String rawStr) {
                                ProjectManage projectManage = parseResponse(rawStr, ProjectManage.class);
                                if (projectManage != null) {
                                    saveToken(projectManage.getToken());

                                    adapter.addData(projectManage.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // currentPage advances only after the page is appended, which
                                    // keeps size == currentPage * pageRows true for as long as
                                    // pages come back full.
                                    currentPage++;
                                }else{
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                            }

                            @Override
                            public void onFailure(Exception e, int errCode) {
                                adapter.loadMoreFail();
                                handleError(e, errCode);
                            }
                        });
                    } else if (adapter.getData().size() < currentPage * pageRows) {
                        adapter.loadMoreEnd(true);
                    }
                }else{
                    adapter.loadMoreFail();
                }
            }
        }, 100);
    }
}
