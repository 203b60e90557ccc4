/*
 * Shows the per-product sales counts of one shop passed in from SaleCountShopActivity, for the
 * date range that screen last queried, with an optional keyword filter. initViews reads the shop
 * bean and the dates from the launching intent, and they stay fixed while only the keyword
 * changes. loadData fetches page one and replaces the list, onLoadMoreRequested appends later
 * pages, and pull-to-refresh repeats the last successful keyword. The search button doubles as a
 * show-all button, and its current label decides whether a tap searches or clears the filter.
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
import com.peltelix.gmaster.adapter.SaleCountShopProductAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.SaleCountShop;
import com.peltelix.gmaster.entity.SaleCountShopProduct;

import java.util.HashMap;
import java.util.Map;

public class SaleCountShopProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    public String tag = "SaleCountRetailProductActivity";
    private EditText keywordInput;
    private TextView searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountShopProductAdapter adapter;
    private SaleCountShop.MessageJsonBean shopBean;
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * Keyword of the last successful load. onCreate sets it to empty, after which only a
     * successful loadData changes it; refresh and load-more send it.
     */
    private String keyWord;
    private String startDate;
    private String endDate;

    /**
     * The bean travels as an extra and is read back with getParcelableExtra, so it must be
     * Parcelable. starttime and endtime are the yyyy-MM-dd strings later sent as BeginDate and
     * EndDate.
     */
    public static void start(Context context, String starttime, String endtime, SaleCountShop.MessageJsonBean shopBean) {
        Intent intent = new Intent(context, SaleCountShopProductActivity.class);
        intent.putExtra("bean",shopBean);
        intent.putExtra("starttime",starttime);
        intent.putExtra("endtime",endtime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountshopproduct;
    }

    @Override
    protected void initViews() {
        // The shop name from the bean becomes both the screen title and the ShopName filter of
        // every request.
        shopBean = getIntent().getParcelableExtra("bean");
        startDate = getIntent().getStringExtra("starttime");
        endDate = getIntent().getStringExtra("endtime");
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(shopBean.getShopName()).build();
        keywordInput = findViewById(R.id.et_keyword_salecountshopproduct);
        searchButton = findViewById(R.id.tv_search_salecountshopproduct);
        recyclerView = findViewById(R.id.rv_salecountshopproduct);
        // The adapter starts empty and is filled by setNewData. Load-more is bound to the
        // RecyclerView, so reaching the end calls onLoadMoreRequested.
        adapter = new SaleCountShopProductAdapter(this,null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        refreshLayout = findViewById(R.id.srl_salecountshopproduct);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        // Acts by the button's current label: the search label runs a search with the typed
        // keyword, and the show-all label clears the input and reloads with an empty keyword. Any
        // other label text does nothing.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus lets the next tap on the input count as a new focus gain, which
                // the focus listener uses to switch the label back to search.
                keywordInput.clearFocus();
                if (searchButton.getText().toString().equals("搜索")){
                    String keyword = keywordInput.getText().toString().trim();
                    loadData(keyword);
                }else  if (searchButton.getText().toString().equals("全部")){
                    keywordInput.setText("");
                    loadData("");
                }
            }
        });
        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus gain switches the button to search mode, so editing the keyword leads
                // to a search rather than a reset.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a load. Returning false leaves the action
                // unconsumed, so the system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    loadData(keyword);
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkNetwork()) {
            keyWord = "";
            // The first load uses an empty keyword, which on success also sets the button to its
            // search label.
            loadData(keyWord);
        }
    }

    //加载数据
    private void loadData(final String keyword) {
        // Always asks for page 1 and replaces the list; the date range and shop name are the fixed
        // values taken from the intent.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageRows", pageSize + "");
        params.put("PageIndex", "1");
        params.put("KeyWords", keyword);
        params.put("BeginDate", startDate);
        params.put("EndDate", endDate);
        params.put("ShopName", shopBean.getShopName());
        NetUtils.post(this, 512, ApiUrls.getSaleCountShopProductUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                SaleCountShopProduct salecountshopproduct = parseResponse(response, SaleCountShopProduct.class);
                if (salecountshopproduct == null) {
                    return;
                }
                saveToken(salecountshopproduct.getToken());
                // The keyword and the label change only on success, so a failed search keeps the
                // old filter and label. Example: a successful search for a non-empty word shows
                // the show-all label, and tapping it reloads with empty text, which turns the
                // label back to search.
                keyWord = keyword;
                if (keyword.equals("")){
                    searchButton.setText("搜索");
                }else{
                    searchButton.setText("全部");
                }
                pageIndex = 1;
                adapter.setNewData(salecountshopproduct.getMessageJson());
            }

            @Override
            public void onFinish() {
                // Re-enables load-more, which onRefresh disables before calling loadData.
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
        // Stops the swipe spinner at once and disables load-more until loadData finishes. When the
        // network check fails, load-more is switched back on here instead.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()){
            loadData(keyWord);
        }else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe-refresh is off while a page loads, so a reload cannot replace the list during an
        // append. It is re-enabled when the request finishes, when the data has ended, or when the
        // network check fails.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()){
                    // With pageSize 20, a list of exactly pageIndex*20 rows means more pages may
                    // exist, so page pageIndex+1 is requested; fewer rows mean the last page has
                    // already arrived.
                    if (adapter.getData().size() == pageIndex*pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("PageRows", pageSize + "");
                        params.put("PageIndex", (pageIndex+1)+"");
                        params.put("KeyWords", keyWord);
                        params.put("BeginDate", startDate);
                        params.put("EndDate", endDate);
                        params.put("ShopName", shopBean.getShopName());
                        NetUtils.post(SaleCountShopProductActivity.this, 512, ApiUrls.getSaleCountShopProductUrl(), params, SaleCountShopProductActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String response) {
                                SaleCountShopProduct salecountshopproduct = parseResponse(response, SaleCountShopProduct.class);
                                if (salecountshopproduct == null) {
                                    // Failure paths keep pageIndex unchanged, so the next attempt
                                    // requests the same page.
                                    adapter.loadMoreFail();
                                    return;
                                }
                                saveToken(salecountshopproduct.getToken());
                                adapter.addData(salecountshopproduct.getMessageJson());
                                adapter.loadMoreComplete();
                                // pageIndex advances only after the rows are added, so the size
                                // check stays aligned with the pages held.
                                pageIndex++;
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
                    } else if (adapter.getData().size() < pageIndex*pageSize) {
                        // Ends load-more for this keyword; a later first-page load re-enables it
                        // in its onFinish.
                        adapter.loadMoreEnd(true);
                        refreshLayout.setEnabled(true);
                    }
                }else {
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
