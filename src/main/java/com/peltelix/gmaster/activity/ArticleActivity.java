/*
 * Shows a paged list of articles under the title passed by launch and opens each one in
 * WebViewActivity. The first page is loaded at startup and on pull-to-refresh, which replaces the
 * list and resets currentPage. Load-more requests the next page only when the list holds exactly
 * currentPage full pages, appends the result and then advances currentPage. Load-more is switched
 * off during a refresh and back on when that request finishes, so the two kinds of request do not
 * interleave.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.ArticleAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.Article;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章列表页面，支持下拉刷新和上拉加载更多
 */
public class ArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;

    private String logTag = "IndustryActivity";

    /**
     * Sent as PageRows and also used to decide whether more pages can exist.
     */
    private int pageSize = 10;
    /**
     * Number of pages already in the adapter; it is 1 after every full reload and grows only after
     * a successful append.
     */
    private int currentPage = 1;


    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(title).build();

        refreshLayout = findViewById(R.id.srl_industry);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.rv_industry);
        // Starts with no data; the first loadArticles fills it through setNewData.
        adapter = new ArticleAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter's data is the MessageJson list from the response, so each item is
                // cast to that bean to get its title and URL.
                Article.MessageJsonBean messageJsonBean = (Article.MessageJsonBean) baseQuickAdapter.getData().get(position);
                WebViewActivity.start(ArticleActivity.this, messageJsonBean.getTitle(), messageJsonBean.getUrl());
            }
        });

        // Runs during onCreate after initViews, so the adapter exists before the first request
        // fills it.
        loadArticles();
    }


    private void loadArticles() {
        hideKeyboard(recyclerView);
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", pageSize+"");
        // Always page 1, because this path serves both the initial load and refresh.
        params.put("PageIndex", "1");

        NetUtils.post(this, 504, ApiUrls.getArticleUrl(), params, this,
                new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Article article = parseResponse(result, Article.class);
                        if (article != null) {
                            saveToken(article.getToken());
                            currentPage = 1;
                            // Replaces the whole list and drops earlier pages, which is why
                            // currentPage is reset just above.
                            adapter.setNewData(article.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables load-more after a refresh even if the request failed.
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
        adapter.setEnableLoadMore(false); //防止下拉刷新的时候继续可以上拉加载
        // The swipe spinner is stopped at once; the progress dialog from loadArticles shows
        // progress instead.
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            loadArticles();
        } else {
            adapter.setEnableLoadMore(true); //重新设置加载更多
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The check runs 100 ms later on the UI thread through the RecyclerView's handler.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // A full last page means more may exist: e.g. 20 items with currentPage 2 and
                    // pageSize 10 requests page 3, while 17 items ends loading.
                    if (adapter.getData().size() == currentPage * pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", pageSize+"");
                        params.put("PageIndex", (currentPage + 1) + "");

                        NetUtils.post(ArticleActivity.this, 504, ApiUrls.getArticleUrl(), params, ArticleActivity.this,
                                new NetUtils.NetCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Article article = parseResponse(result, Article.class);
                                        if (article != null) {
                                            saveToken(article.getToken());
                                            adapter.addData(article.getMessageJson());
                                            adapter.loadMoreComplete();
                                            // Advanced only after the data is appended, so a
                                            // failed request retries the same page next time.
                                            currentPage++;
                                        } else {
                                            // A null parse result is treated as a failed load so
                                            // the adapter offers a retry.
                                            adapter.loadMoreFail();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onFailure(Exception e, int code) {
                                        adapter.loadMoreFail();
                                        handleError(e, code);
                                    }
                                });

                    } else if (adapter.getData().size() < currentPage * pageSize) {
                        // Fewer items than full pages means the last page was short, so no further
                        // page is requested.
                        adapter.loadMoreEnd(true);

                    }
                } else {
                    adapter.loadMoreFail();
                }

            }
        }, 100);

    }


}
