/*
 * Shows a paged list of per-shop sales counts for a date range and an optional product keyword,
 * with both dates starting at yesterday. onCreate seeds the dates and loads page one. The search
 * button, pull-to-refresh and scroll-to-end load-more all post the same kind of parameter map to
 * the shop sales-count URL, and the parsed SaleCountShop rows either replace or extend the list.
 * The query fields keyWords, beginDate, endDate and pageIndex are shared by these paths, and after
 * onCreate only a successful first-page load writes them, so refresh, load-more and item taps
 * reuse the last query that succeeded. Tapping a row opens SaleCountShopProductActivity for that
 * shop with the same range.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.SaleCountShopAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PickerUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.SaleCountShop;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own refresh, click and load-more listener. The date pickers keep intermediate picks
 * in startDateValue and endDateValue, while the two text views hold the dates a search will send.
 */
public class SaleCountShopActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String tag = "SaleCountRetailActivity";
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText productNameInput;
    private Button searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountShopAdapter adapter;
    TimePickerView startTimePicker;
    TimePickerView endTimePicker;
    /**
     * Picked dates as yyyyMMdd integers, made by dropping the dashes from yyyy-MM-dd text. Year
     * digits outrank month digits and month digits outrank day digits, so integer order equals
     * calendar order, and the end picker relies on this to reject an end before the start. Zero
     * marks an end date that was cleared or rejected.
     */
    private int startDateValue;
    private int endDateValue;

    /**
     * Range and keyword of the last successful query. They are set in onCreate and afterwards only
     * by loadData on success; load-more, refresh and item taps read them, so new text in the views
     * has no effect until a search succeeds.
     */
    private String beginDate = "";
    private String endDate = "";
    /**
     * Page bookkeeping: pageIndex counts the pages of pageSize rows shown so far, and a list
     * holding exactly pageIndex*pageSize rows means another page may exist.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private String keyWords = "";

    /**
     * Launches the screen; the title extra becomes the title bar text in initViews.
     */
    public static void start(Context context,String title){
        Intent intent = new Intent(context,SaleCountShopActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountshop;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).build();
        startTimeView = findViewById(R.id.tv_starttime_salecountshop);
        endTimeView = findViewById(R.id.tv_endtime_salecountshop);
        productNameInput = findViewById(R.id.et_productname_salecountshop);
        searchButton = findViewById(R.id.btn_search_salecountshop);
        refreshLayout = findViewById(R.id.srl_salecountshop);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_salecountshop);
        // The adapter starts with no data and is filled by setNewData in loadData. Load-more is
        // bound to the RecyclerView, so scrolling to the end calls onLoadMoreRequested.
        adapter = new SaleCountShopAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Passes the last successful range rather than the current picker text, so the detail
        // screen matches the rows being shown. The row object is cast from the adapter's data list
        // at the tapped position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SaleCountShopProductActivity.start(SaleCountShopActivity.this,beginDate,endDate,
                        (SaleCountShop.MessageJsonBean) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs after super.onCreate and relies on the text views being set up by then, since it
        // writes yesterday into both of them.
        super.onCreate(savedInstanceState);
        initTimePickers();
        String yesterday = getYesterday();
        startTimeView.setText(yesterday);
        endTimeView.setText(yesterday);
        beginDate = yesterday;
        endDate = yesterday;
        // Both integer values start at yesterday, so an end pick of that same day passes the
        // start-not-after-end check.
        startDateValue = Integer.valueOf(yesterday.replaceAll("-", ""));
        endDateValue = Integer.valueOf(yesterday.replaceAll("-", ""));
        // The first load needs a network and both dates; because yesterday is already in both
        // views, the date check passes.
        if (checkNetwork()){
            if (checkDateSelected()) {
                loadData("", beginDate, endDate);
            }
        }
    }

    //加载数据
    private void loadData(final String keyword, final String begin, final String end) {
        // Always requests page 1 with pageSize rows, which is why the result replaces the list
        // instead of being appended to it.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageRows", pageSize + "");
        params.put("PageIndex", "1");
        params.put("BeginDate", begin);
        params.put("EndDate", end);
        params.put("KeyWords", keyword);
        NetUtils.post(this, 511, ApiUrls.getSaleCountShopUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                // A null parse result returns without touching any state; otherwise saveToken runs
                // before the list is updated.
                SaleCountShop salecountshop = parseResponse(response, SaleCountShop.class);
                if (salecountshop == null) {
                    return;
                }
                saveToken(salecountshop.getToken());
                // The query is committed here, after success, so the shared fields always match
                // what the list shows. A failed search leaves the previous query in place for
                // refresh and load-more.
                keyWords = keyword;
                beginDate = begin;
                endDate = end;
                pageIndex = 1;
                adapter.setNewData(salecountshop.getMessageJson());
            }

            @Override
            public void onFinish() {
                // Re-enables load-more, which onRefresh turns off before calling loadData.
                adapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int code) {
                handleError(e, code);
            }
        });
    }

    /**
     * Returns true only when neither date view shows the placeholder text. Otherwise it shows a
     * message naming the first missing date, checking the start before the end.
     */
    private boolean checkDateSelected(){
        boolean flag = false;
        if (startTimeView.getText().toString().trim().equals("点击选择")){
            showMessage("请选择开始时间");
        }else if (endTimeView.getText().toString().trim().equals("点击选择")) {
            showMessage("请选择结束时间");
        }else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_starttime_salecountshop:
                hideKeyboard(startTimeView);
                startTimePicker.show();
                break;
            case R.id.tv_endtime_salecountshop:
                // The end date can be picked only once a start exists, because the end picker
                // compares its pick against startDateValue.
                if (!startTimeView.getText().toString().trim().equals("点击选择")){
                    hideKeyboard(startTimeView);
                    endTimePicker.show();
                }else {
                    showMessage("请选择开始时间");
                }
                break;
            case R.id.btn_search_salecountshop:
                if (!isNetConnected()){
                    return;
                }
                hideKeyboard(recyclerView);
                if (checkNetwork()){
                    if (checkDateSelected()){
                        // Sends the trimmed keyword and the two date texts; these become the
                        // shared query fields only if the request succeeds.
                        loadData(productNameInput.getText().toString().trim(),
                                startTimeView.getText().toString().trim(), endTimeView.getText().toString().trim());
                    }
                }
                break;
        }
    }

    private void initTimePickers() {
        // Picking a start resets the end view to the placeholder and endDateValue to zero, so the
        // range must be chosen again. checkDateSelected then blocks searching until an end is
        // picked.
        startTimePicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String content = formatDate(date);
                startTimeView.setText(content);
                startDateValue = Integer.valueOf(content.replaceAll("-",""));
                endDateValue = 0;
                endTimeView.setText("点击选择");
            }
        }).build();
        endTimePicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String content = formatDate(date);
                // Example: a pick one day before the start gives a negative difference, so it is
                // rejected, endDateValue becomes 0 and the view keeps its old text. A pick on the
                // same day gives 0 and is accepted.
                endDateValue = Integer.valueOf(content.replaceAll("-",""));
                if (endDateValue - startDateValue < 0){
                    showMessage("选择的结束时间需大于开始时间，请重新选择");
                    endDateValue = 0;
                }else {
                    endTimeView.setText(content);
                }
            }
        }).build();
    }

    /**
     * Adding -1 to DAY_OF_MONTH lets Calendar roll back across month and year boundaries, so the
     * first day of a month yields the last day of the previous month. The result uses the same
     * yyyy-MM-dd form that formatDate produces and the requests send.
     */
    private String getYesterday(){
        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = gregorianCalendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(yesterday);
    }

    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Stops the swipe spinner at once and leaves showProgress in loadData to show the wait.
     * Load-more is switched off so it cannot run during the reload; loadData's onFinish switches
     * it back on, or this method does when the network check fails.
     */
    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()){
            loadData(keyWords,beginDate,endDate);
        }else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe-refresh is disabled while a page loads, so a reload cannot replace the list during
        // an append. The branches below re-enable it when the request finishes, when the data has
        // ended, or when the network check fails.
        refreshLayout.setEnabled(false);
        // The check is posted through the RecyclerView, so it runs on the UI thread about 100 ms
        // later.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()){
                    // Worked example with pageSize 20: after page 1 returns 20 rows, 20 == 1*20,
                    // so PageIndex 2 is requested and on success pageIndex becomes 2. If page 2
                    // brings 13 rows, the list holds 33, and since 33 < 40 the next call ends
                    // load-more.
                    if (adapter.getData().size() == pageIndex*pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("PageRows", pageSize + "");
                        // Reuses the last successful query, so the new page continues the same
                        // result set.
                        params.put("PageIndex", (pageIndex+1)+"");
                        params.put("BeginDate", beginDate);
                        params.put("EndDate", endDate);
                        params.put("KeyWords", keyWords);
                        NetUtils.post(SaleCountShopActivity.this, 511, ApiUrls.getSaleCountShopUrl(), params, SaleCountShopActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String response) {
                                SaleCountShop salecountshop = parseResponse(response, SaleCountShop.class);
                                if (salecountshop == null) {
                                    // A null parse marks this load as failed. pageIndex stays the
                                    // same, so the next attempt asks for the same page.
                                    adapter.loadMoreFail();
                                    return;
                                }
                                saveToken(salecountshop.getToken());
                                adapter.addData(salecountshop.getMessageJson());
                                adapter.loadMoreComplete();
                                // pageIndex advances only after the rows are appended, so the size
                                // check above matches whenever the page came back full.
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
                        // A short list means the last page is already loaded, so loadMoreEnd stops
                        // further page requests.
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
