/*
 * Shows the per-shop sales for one product row passed in from the product list, over the date
 * range chosen there, with an optional keyword filter. loadData fetches page 1 and replaces the
 * list, while onLoadMoreRequested appends further pages using the same pageIndex * pageRows check
 * as the product screen. One text view serves as both the search button and a mode switch: after a
 * keyword search it offers to show all rows, and focusing the keyword box turns it back into a
 * search button. The keyword field holds the last keyword that loaded successfully, and refresh
 * and paging reuse it.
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
import com.peltelix.gmaster.adapter.SaleCountProductShopAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.SaleCountProduct;
import com.peltelix.gmaster.entity.SaleCountProductShop;

import java.util.HashMap;
import java.util.Map;


public class SaleCountProductShopActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public String TAG = "SaleCountProductShopActivity";
    private EditText etKeyword;
    private TextView tvSearch;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private SaleCountProductShopAdapter adapter;
    /**
     * The dates stay fixed for the life of the screen; keyword changes only when a load succeeds.
     */
    private String startDate, endDate, keyword;
    /**
     * The source row: its title heads the screen and its GeneId is sent with each request.
     */
    private SaleCountProduct.MessageJsonBean bean;
    private int pageRows = 20;
    private int pageIndex = 1;


    /**
     * bean travels as a Parcelable extra and the dates as strings, all read back in initViews.
     */
    public static void start(Context context, String starttime, String endtime,
                             SaleCountProduct.MessageJsonBean bean) {
        Intent intent = new Intent(context, SaleCountProductShopActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountproductshop;
    }

    @Override
    protected void initViews() {
        // The extras are read before the title is built, because the title comes from
        // bean.getTitle().
        bean = getIntent().getParcelableExtra("bean");
        startDate = getIntent().getStringExtra("starttime");
        endDate = getIntent().getStringExtra("endtime");
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back)
                .setTitleText(bean.getTitle()).build();
        etKeyword = findViewById(R.id.et_keyword_salecountproductshop);
        tvSearch = findViewById(R.id.tv_search_salecountproductshop);
        recyclerView = findViewById(R.id.rv_salecountproductshop);
        adapter = new SaleCountProductShopAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        swipeRefresh = findViewById(R.id.srl_salecountproductshop);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus means the next tap into the box fires a focus gain, which
                // switches the label back to search.
                etKeyword.clearFocus();
                // The label chooses the action. With the search label the typed keyword is loaded;
                // with the show-all label the box is emptied and the unfiltered list is loaded.
                // loadData's onSuccess sets the label.
                if (tvSearch.getText().toString().equals("搜索")) {
                    String keyWords = etKeyword.getText().toString().trim();
                    loadData(keyWords);
                } else if (tvSearch.getText().toString().equals("全部")) {
                    etKeyword.setText("");
                    loadData("");
                }
            }
        });
        etKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Editing again switches back to search mode, so the next tap applies the typed
                // text.
                if (hasFocus) {
                    tvSearch.setText("搜索");
                }
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWords = v.getText().toString().trim();
                    loadData(keyWords);
                }
                // Returning false lets the default editor-action handling still run.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkNetwork()) {
            // The keyword starts as the empty string, so the first load is unfiltered.
            keyword = "";
            loadData(keyword);
        }
    }

    /**
     * Same shape as the product screen's load: always page 1, with the list replaced and pageIndex
     * reset only on a parsed response. The label then reflects the keyword just loaded: an empty
     * keyword leaves it as search, and a non-empty one switches it to show-all.
     */
    private void loadData(final String keyword) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageRows);
        params.put("PageIndex", "1");
        params.put("BeginDate", startDate);
        params.put("EndDate", endDate);
        params.put("GeneId", bean.getGeneId());
        params.put("KeyWords", keyword);
        NetUtils.post(SaleCountProductShopActivity.this,
                519,
                ApiUrls.getSaleCountProductShopUrl(),
                params, this, new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SaleCountProductShop spsi = parseResponse(response,
                                SaleCountProductShop.class);
                        if (spsi != null) {
                            saveToken(spsi.getToken());
                            SaleCountProductShopActivity.this.keyword = keyword;
                            if (keyword.equals("")) {
                                tvSearch.setText("搜索");
                            } else {
                                tvSearch.setText("全部");
                            }
                            pageIndex = 1;
                            adapter.setNewData(spsi.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, re-enabling the load more that onRefresh
                        // turned off.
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
        // Load more pauses during the reload, and the swipe spinner stops at once because loadData
        // shows its own progress.
        adapter.setEnableLoadMore(false);
        swipeRefresh.setRefreshing(false);
        if (checkNetwork()) {
            loadData(keyword);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh stays disabled until the page fetch ends or paging stops.
        swipeRefresh.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // With pageRows 20, 40 rows after two pages ask for page 3, while 35 rows mean
                    // the last page was short and paging ends.
                    if (adapter.getData().size() == (pageIndex * pageRows)) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageRows);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("BeginDate", startDate);
                        params.put("EndDate", endDate);
                        params.put("GeneId", bean.getGeneId());
                        params.put("KeyWords", keyword);
                        NetUtils.post(SaleCountProductShopActivity.this,
                                519,
                                ApiUrls.getSaleCountProductShopUrl(),
                                params, SaleCountProductShopActivity.this, new NetUtils.NetCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        SaleCountProductShop spsi = parseResponse(response,
                                                SaleCountProductShop.class);
                                        if (spsi != null) {
                                            saveToken(spsi.getToken());
                                            adapter.addData(spsi.getMessageJson());
                                            adapter.loadMoreComplete();
                                            // Incremented only after appending, so the size check
                                            // stays aligned.
                                            pageIndex++;
                                        } else {
                                            adapter.loadMoreFail();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        dismissProgress();
                                        swipeRefresh.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure(Exception e, int code) {
                                        adapter.loadMoreFail();
                                        handleError(e, code);
                                    }
                                });
                    } else if (adapter.getData().size() < (pageIndex * pageRows)) {
                        adapter.loadMoreEnd(true);
                        swipeRefresh.setEnabled(true);
                    }
                } else {
                    adapter.loadMoreFail();
                    swipeRefresh.setEnabled(true);
                }
            }
        }, 100);
    }
}
