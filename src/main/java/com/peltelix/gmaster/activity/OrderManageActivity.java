/*
 * Lists orders of one status, taken from the type extra, in pages of twenty, with keyword search,
 * pull-to-refresh and load-more. loadOrders always restarts from page one with an emptied list,
 * while onLoadMoreRequested appends the next page only when every page loaded so far came back
 * full. The keyword of the last successful load is kept in keyword and reused by refresh and
 * load-more. One button either searches the typed text or, after a keyword search, clears the
 * search.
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
import com.peltelix.gmaster.adapter.OrderManageAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.OrderManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private EditText searchEdit;
    private TextView searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView orderRecycler;//订单列表
    private OrderManageAdapter orderAdapter;


    private String tag = "OrderManageActivity";

    /**
     * Rows per page; load-more multiplies it by pageIndex to tell whether the last page came back
     * full.
     */
    private int pageSize = 20;
    /**
     * Highest page loaded so far; a fresh load sets it back to 1, and it grows only after an
     * appended page arrives.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the last successful loadOrders, not the live text of the search box.
     */
    private String keyword = "";

    /**
     * Status sent with every request, read from the type extra; it is 0 when the extra is missing.
     */
    private int orderStatus;//区别订单类型

    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, OrderManageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordermanage;
    }

    @Override
    protected void initViews() {
        orderStatus = getIntent().getIntExtra("type", 0);
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                        .setTitleText(getIntent().getStringExtra("title"))
        .build();

        searchEdit = findViewById(R.id.et_keyword_ordermanage);
        searchButton = findViewById(R.id.tv_search_ordermanage);
        refreshLayout = findViewById(R.id.srl_ordermanage);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
        orderRecycler = findViewById(R.id.rv_ordermanage);
        orderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        orderAdapter = new OrderManageAdapter(null);
        // Load-more starts enabled and is turned on again after each fresh load, because onRefresh
        // turns it off while reloading.
        orderAdapter.setEnableLoadMore(true);
        orderAdapter.setOnLoadMoreListener(this, orderRecycler);

        orderRecycler.setAdapter(orderAdapter);

    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.clearFocus();//清除输入框焦点
                //采用一个按钮实现搜索,刷新，
                //如果按钮显示搜索,就搜索，否则刷新
                if (searchButton.getText().toString().equals("搜索")) {
                    String keywords = searchEdit.getText().toString().trim();
                    loadOrders(keywords);
                }else if (searchButton.getText().toString().equals("全部")) {
                    loadOrders("");
                }
            }
        });
        //搜索监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard search always uses the typed text, whatever the button currently
                // shows.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = v.getText().toString().trim();
                    pageIndex = 1;
                    loadOrders(keywords);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        //获得焦点后显示搜索
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box switches the button back to search, so a press after editing
                // searches the new text instead of clearing the search.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });


        //点击跳往订单详情
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the id of the tapped order.
                OrderManageDetailActivity.start(OrderManageActivity.this,
                        ((OrderManage.MessageJsonBean)adapter.getData().get(position)).getId());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network the first load is skipped, and the list stays empty until a refresh or
        // a search.
        if (checkNetwork())loadOrders("");
    }

    private void loadOrders(final String keywords) {
        hideKeyboard(orderRecycler);
        // The list is cleared before the request, so a failed load leaves it empty rather than
        // showing the old results.
        orderAdapter.setNewData(new ArrayList<OrderManage.MessageJsonBean>());//重置
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageRows", "" + pageSize);
        // A fresh load always asks for page 1; later pages come only from onLoadMoreRequested.
        params.put("PageIndex", "1");
        params.put("Status", "" + orderStatus);
        params.put("KeyWords", keywords);
        NetUtils.post(this, 507, ApiUrls.getOrderUrl(),
                params, this, new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(String response) {
                        OrderManage orderManage = parseResponse(response, OrderManage.class);
                        if(orderManage != null) {
                            saveToken(orderManage.getToken());
                            // keyword, the button text and pageIndex change only once the response
                            // parses, so a failed search keeps the previous keyword for refresh
                            // and load-more.
                            keyword = keywords;
                            if (keywords.equals("")) searchButton.setText("搜索");
                            else searchButton.setText("全部");//重置按钮
                            pageIndex = 1;
                            orderAdapter.setNewData(orderManage.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        orderAdapter.setEnableLoadMore(true);
                        dismissProgress();

                    }

                    @Override
                    public void onFailure(Exception ex, int code) {
                        handleError(ex, code);
                    }
                });
    }

    @Override
    public void onRefresh() {
        orderAdapter.setEnableLoadMore(false);//刷新中禁止加载更多
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            // Refresh repeats the last successful search, not the text currently in the box.
            loadOrders(keyword);
        }else {
            orderAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The check runs 100 ms later on the list's message queue rather than inside the adapter's
        // callback.
        orderRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // A full last page is taken to mean more may exist: with pageIndex 2, forty
                    // rows ask for page 3, while thirty-five end load-more.
                    if (orderAdapter.getData().size() == pageIndex * pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("KeyWords", keyword);
                        params.put("PageRows", "" + pageSize);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("Status", "" + orderStatus);
                        NetUtils.post(OrderManageActivity.this, 507, ApiUrls.getOrderUrl(),
                                params, OrderManageActivity.this, new NetUtils.NetCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        OrderManage orderManage = parseResponse(response, OrderManage.class);
                                        if(orderManage != null) {
                                            saveToken(orderManage.getToken());
                                            // pageIndex grows only after a page is appended, so a
                                            // failed request asks for the same page on the next
                                            // load-more.
                                            orderAdapter.addData(orderManage.getMessageJson());

                                            orderAdapter.loadMoreComplete();
                                            pageIndex += 1;
                                        } else {
                                            orderAdapter.loadMoreFail();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onFailure(Exception ex, int code) {
                                        orderAdapter.loadMoreFail();
                                        handleError(ex, code);
                                    }
                                });
                    } else if (orderAdapter.getData().size() < pageIndex * pageSize) {
                        // Fewer rows than full pages means the last page came back short, so there
                        // is nothing more to fetch.
                        orderAdapter.loadMoreEnd(true);
                    }
                } else {
                    // Without a network the load-more is marked failed instead of ended.
                    orderAdapter.loadMoreFail();
                }
            }
        }, 100);
    }
}
