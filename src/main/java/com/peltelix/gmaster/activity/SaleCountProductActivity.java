/*
 * Shows a paged list of per-product sales totals for a date range and an optional product keyword,
 * and opens a per-shop breakdown when a row is tapped. onCreate sets both dates to yesterday and
 * loads page 1. After that, the Search button, pull-to-refresh and the adapter's load-more
 * callback each send further requests through NetUtils.post. The fields keyWords, startDate and
 * endDate hold the last query that loaded successfully and are shared by refresh, paging and the
 * item click, while pageIndex counts how many pages of pageRows rows the adapter holds. The two
 * date pickers keep the end date from falling before the start date.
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
import com.peltelix.gmaster.adapter.SaleCountProductAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PickerUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.SaleCountProduct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;


public class SaleCountProductActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener  {
    public String TAG = "SaleCountProductActivity";
    private TextView tvStartTime, tvEndTime;
    private EditText etProductName;
    private Button btnSearch;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private SaleCountProductAdapter adapter;
    /**
     * Selected dates as yyyyMMdd integers, so plain subtraction orders them: a date ending -02-28
     * becomes digits ending 0228 and one ending -03-01 becomes digits ending 0301, so end minus
     * start is positive. endDateNum is set to 0 whenever the end must be picked again.
     */
    private int startDateNum, endDateNum;
    /**
     * Last query that loaded successfully. loadData writes these only in onSuccess, so a failed
     * search leaves refresh and paging on the previous query.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Page size sent as PageRows. Paging compares the adapter size with pageIndex * pageRows to
     * decide whether another page may exist.
     */
    private int pageRows = 20;
    // 下拉刷新时也固定为第1页
    private int pageIndex = 1;
    private String keyWords = "";

    private boolean autoLoad = true;

    TimePickerView startPicker, endPicker;



    /**
     * Launches this screen; the title extra becomes the header text in initViews.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, SaleCountProductActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountproduct;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).build();
        tvStartTime = findViewById(R.id.tv_starttime_salecountproduct);
        tvEndTime = findViewById(R.id.tv_endtime_salecountproduct);
        etProductName = findViewById(R.id.et_productname_salecountproduct);
        btnSearch = findViewById(R.id.btn_search_salecountproduct);
        swipeRefresh = findViewById(R.id.srl_salecountproduct);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_salecountproduct);
        // The adapter starts with no data. Load more is enabled and bound to the RecyclerView, so
        // scrolling to the end calls onLoadMoreRequested.
        adapter = new SaleCountProductAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row goes to the shop screen along with the dates from the fields, so
                // dates that were picked but never searched are not passed on.
                SaleCountProduct.MessageJsonBean bean = (SaleCountProduct.MessageJsonBean) adapter
                        .getData().get(position);
                SaleCountProductShopActivity.start(SaleCountProductActivity.this, startDate, endDate, bean);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pickers and date text views are used straight away, so these lines must stay after
        // super.onCreate, by which point the views must already be bound.
        initTimePickers();
        // Both ends default to yesterday, so validateDates passes here and the first load covers a
        // single day.
        String date = getDefaultDate();
        tvStartTime.setText(date);
        tvEndTime.setText(date);
        startDate = date;
        endDate = date;
        startDateNum = Integer.valueOf(date.replaceAll("-", ""));
        endDateNum = Integer.valueOf(date.replaceAll("-", ""));
        if (checkNetwork()) {
            if (validateDates()) {
                loadData("", startDate, endDate);
            }
        }
    }

    /**
     * Always requests page 1 and replaces the adapter contents. The arguments become the committed
     * query, with pageIndex reset to 1, only once a parsed response arrives; a null parse result
     * leaves the list and the query untouched.
     */
    private void loadData(final String keyWords, final String beginDate, final String endDate) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageRows);
        params.put("PageIndex", "1");
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        params.put("KeyWords", keyWords);
        NetUtils.post(SaleCountProductActivity.this,
                513,
                ApiUrls.getSaleCountProductUrl(),
                params, this, new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SaleCountProduct scp = parseResponse(response, SaleCountProduct.class);
                        if (scp != null) {
                            saveToken(scp.getToken());
                            SaleCountProductActivity.this.keyWords = keyWords;
                            SaleCountProductActivity.this.startDate = beginDate;
                            SaleCountProductActivity.this.endDate = endDate;
                            pageIndex = 1;
                            adapter.setNewData(scp.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, undoing the load-more disable done in
                        // onRefresh.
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
     * 验证起止日期
     */
    private boolean validateDates() {
        // The placeholder text marks an unset date. The start picker puts it back into the end
        // field, so changing the start forces a new end choice.
        if (tvStartTime.getText().toString().trim().equals("点击选择")) {
            showMessage("请选择开始时间");
        } else if (tvEndTime.getText().toString().trim().equals("点击选择")) {
            showMessage("请选择结束时间");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_starttime_salecountproduct:
                hideKeyboard(tvStartTime);
                startPicker.show();
                break;
            case R.id.tv_endtime_salecountproduct:
                // The end picker is refused until a start exists, because its check compares
                // against startDateNum.
                if (tvStartTime.getText().toString().trim().equals("点击选择")) {
                    showMessage("请选择开始时间");
                    break;
                }
                hideKeyboard(tvStartTime);
                endPicker.show();
                break;
            case R.id.btn_search_salecountproduct:
                // Both isNetConnected and checkNetwork must pass before the query is read.
                if (isNetConnected()) {
                    hideKeyboard(recyclerView);
                    if (checkNetwork()) {
                        if (validateDates()) {
                            String keyWords = etProductName.getText().toString().trim();
                            // Dates are read from the text views rather than the fields, so this
                            // is the point where newly picked dates become a query.
                            String startDate = tvStartTime.getText().toString().trim();
                            String endDate = tvEndTime.getText().toString().trim();
                            loadData(keyWords, startDate, endDate);
                        }
                    }
                }
                break;
        }
    }

    private void initTimePickers() {
        startPicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picking a start clears the end date, both as a number and as text, so the pair
                // is always chosen again in order.
                String startDate = formatDate(date);
                tvStartTime.setText(startDate);
                startDateNum = Integer.valueOf(startDate.replaceAll("-", ""));
                endDateNum = 0;
                tvEndTime.setText("点击选择");
            }
        }).build();
        endPicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String endDate = formatDate(date);
                endDateNum = Integer.valueOf(endDate.replaceAll("-", ""));
                // Same-day ranges pass because the difference is 0. An earlier end is rejected and
                // the end text keeps its previous value; for example, a start ending 0310 and an
                // end ending 0305 give -5, so the message is shown.
                if (endDateNum - startDateNum < 0) {
                    showMessage("选择的结束时间需大于开始时间，请重新选择");
                    endDateNum = 0;
                } else {
                    tvEndTime.setText(endDate);
                }
            }
        }).build();
    }

    /**
     * Yesterday by the device clock. Called on the first of a month it yields the last day of the
     * previous month, because Calendar.add rolls the month back.
     */
    private String getDefaultDate() {
        Date date = new Date();
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(date);
        gCal.add(Calendar.DATE, -1); //向前偏移一天
        Date newDate = gCal.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(newDate);
    }

    private String formatDate(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }

    @Override
    public void onRefresh() {
        // Load more is switched off while page 1 reloads, so a page append cannot mix with the new
        // list. The swipe spinner stops at once because loadData calls showProgress instead.
        adapter.setEnableLoadMore(false);
        swipeRefresh.setRefreshing(false);
        if (checkNetwork()) {
            loadData(keyWords, startDate, endDate);
        } else {
            // Without a network no request runs, so nothing else would re-enable load more.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is blocked while a page is being fetched; the branches below turn it
        // back on once the attempt ends.
        swipeRefresh.setEnabled(false);
        // The check runs 100 ms later on the UI thread, through the RecyclerView's message queue.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // A full last page means more rows may exist. With pageRows 20, page 1 holding
                    // 20 rows gives 20 == 1*20, so page 2 is requested; if it adds 13 rows,
                    // pageIndex becomes 2 and the next check sees 33 < 40 and ends paging.
                    if (adapter.getData().size() == (pageIndex * pageRows)) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageRows);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("BeginDate", startDate);
                        params.put("EndDate", endDate);
                        params.put("KeyWords", keyWords);
                        NetUtils.post(SaleCountProductActivity.this,
                                513,
                                ApiUrls.getSaleCountProductUrl(),
                                params, SaleCountProductActivity.this, new NetUtils.NetCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        SaleCountProduct syp = parseResponse(response, SaleCountProduct.class);
                                        if (syp != null) {
                                            saveToken(syp.getToken());
                                            adapter.addData(syp.getMessageJson());
                                            adapter.loadMoreComplete();
                                            // pageIndex advances only after the rows are appended,
                                            // keeping the size and pageIndex * pageRows in step.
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
                        // Fewer rows than full pages means the last page was short, so load more
                        // is marked as finished.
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
