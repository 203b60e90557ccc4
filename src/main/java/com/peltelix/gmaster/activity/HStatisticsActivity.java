/*
 * Shows a paged list of statistics records filtered by a date range and a product keyword, with
 * pull-to-refresh and load-more. onCreate sets both dates to yesterday and sends the first
 * request, and the search button sends the picked dates and typed keyword. requestData always asks
 * for page 1, and only on a parsed success does it store that query in keyWords, beginDateStr and
 * endDateStr and reset pageIndex. Refresh and load-more reuse those stored fields, so later pages
 * follow the last successful query rather than unsent edits on screen.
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
import com.peltelix.gmaster.adapter.HStatisticsAdapter;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.HStatistics;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PickerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 销售统计界面
 */
public class HStatisticsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    TimePickerView startPicker;                             //开始日期选择器
    TimePickerView endPicker;                               //结束日期选择器
    private TextView startTimeText, endTimeText;             //时间显示的文本
    private EditText productNameInput;                      //商品名称
    private Button searchButton;                            //查询按钮
    private SwipeRefreshLayout refreshLayout;               //下拉刷新控件
    private RecyclerView recyclerView;                      //列表视图
    private HStatisticsAdapter adapter;                    //列表适配器
    /**
     * Dates as yyyy-MM-dd text with the dashes removed; fixed-width year, month and day make a
     * later day a larger integer, so subtraction orders them. endDateValue 0 means no accepted end
     * date.
     */
    private int startDateValue, endDateValue;               //选择的时间的具体值
    public String TAG = "SaleCountProductActivity";
    private String beginDateStr = "";                       //开始日期
    private String endDateStr = "";                         //结束日期
    private int pageSize = 20;                              //每页的加载条数
    /**
     * Number of the last page loaded: 1 after each successful requestData, plus one for each
     * successful load-more.
     */
    private int pageIndex = 1;                              //网络请求的页码
    /**
     * Holds the keyword of the last successful request, not the live input, so refresh and
     * load-more repeat that exact query.
     */
    private String keyWords = "";                           //商品名称
    private boolean firstLoad = true;                       //是否是首次加载

    /**
     * The title extra is read back in initViews as the title bar text.
     */
    public static void start(Context mContext, String title) {
        Intent intent = new Intent(mContext, HStatisticsActivity.class);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hstatistics;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title"))
                .build();
        startTimeText = findViewById(R.id.tv_starttime_salecount);
        endTimeText = findViewById(R.id.tv_endtime_salecount);
        productNameInput = findViewById(R.id.et_productname_salecount);
        searchButton = findViewById(R.id.btn_search_salecount);
        refreshLayout = findViewById(R.id.srl_salecount);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_salecount);
        // The adapter starts with no data; requestData later replaces the whole list with
        // setNewData, and binding load-more to recyclerView lets scrolling to the end call
        // onLoadMoreRequested.
        adapter = new HStatisticsAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTimePickers();
        // Both text views must be filled here because checkDateSelected reads the text, not the
        // date fields.
        String defaultDate = getYesterdayDate();
        startTimeText.setText(defaultDate);
        endTimeText.setText(defaultDate);
        beginDateStr = defaultDate;
        endDateStr = defaultDate;
        startDateValue = Integer.valueOf(defaultDate.replaceAll("-",""));
        endDateValue = Integer.valueOf(defaultDate.replaceAll("-",""));
        // With both dates already filled in, the date check passes, so whether the first request
        // goes out rests on the network check.
        if (checkNetwork() && checkDateSelected()){
            requestData("", beginDateStr, endDateStr);
        }
    }


    /**
     * 发送列表数据请求
     * @param keyWords 关键词
     * @param beginDate 开始日期
     * @param endDate 结束日期
     */
    private void requestData(final String keyWords, final String beginDate, final String endDate) {
        // The page index is fixed at 1 whatever pageIndex holds, so a search or refresh always
        // restarts the list from its first page.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageSize);
        params.put("PageIndex", "1");
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        params.put("KeyWords", keyWords);
        NetUtils.post(this, 510, ApiUrls.getHStatisticsUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                HStatistics info = parseResponse(response, HStatistics.class);
                if (info != null) {
                    saveToken(info.getToken());
                    // Saved only after a parsed response, so a failed search leaves the previous
                    // query in place for refresh and load-more.
                    HStatisticsActivity.this.keyWords = keyWords;
                    HStatisticsActivity.this.beginDateStr = beginDate;
                    HStatisticsActivity.this.endDateStr = endDate;
                    // Restarts page counting so the next load-more asks for page 2.
                    pageIndex = 1;
                    adapter.setNewData(info.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // onRefresh switches load-more off before calling requestData; this switches it
                // back on.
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
     * 检测是否选择了起始和结束日期
     */
    private boolean checkDateSelected() {
        boolean isSelected = false;
        // The placeholder text also appears after a new start date clears the end date, so a
        // matching string means that date is not chosen.
        if (startTimeText.getText().toString().trim().equals("点击选择")) {
            showMessage("请选择开始时间");
        } else if (endTimeText.getText().toString().trim().equals("点击选择")) {
            showMessage("请选择结束时间");
        } else {
            isSelected = true;
        }
        return isSelected;
    }


    /**
     * 事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_starttime_salecount:               //选择开始时间
                hideKeyboard(startTimeText);
                startPicker.show();
                break;
            case R.id.tv_endtime_salecount:                 //选择结束时间
                // The end picker opens only after a start date exists, because its check compares
                // against startDateValue.
                if (startTimeText.getText().toString().trim().equals("点击选择")) {
                    showMessage("请选择开始时间");
                } else {
                    hideKeyboard(startTimeText);
                    endPicker.show();
                }

                break;
            case R.id.btn_search_salecount:                 //执行搜索
                if (isNetConnected()) {
                    hideKeyboard(recyclerView);
                    if (checkNetwork() && checkDateSelected()) {
                        // The dates are read from the text views, which hold either a yyyy-MM-dd
                        // date or the placeholder, which checkDateSelected has just turned away.
                        requestData(productNameInput.getText().toString().trim(), startTimeText.getText().toString().trim(),
                                endTimeText.getText().toString().trim());
                    }
                }
                break;
        }
    }


    /**
     * 初始化日期选择控件
     */
    private void initTimePickers() {
        //起始日期选择控件
        startPicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String startDate = formatDate(date);
                startTimeText.setText(startDate);
                // A new start date clears the end date and its text, forcing a fresh end choice so
                // the range cannot end before it starts.
                startDateValue = Integer.valueOf(startDate.replaceAll("-",""));
                endDateValue = 0;
                endTimeText.setText("点击选择");
            }
        }).build();
        //结束日期选择控件
        endPicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String endDate = formatDate(date);
                endDateValue = Integer.valueOf(endDate.replaceAll("-",""));
                // A negative difference means the end falls before the start; the same day gives 0
                // and is accepted. On rejection the text keeps what it showed before, and a search
                // reads that text.
                if (endDateValue - startDateValue < 0){
                    showMessage("选择的结束时间需大于开始时间，请重新选择");
                    endDateValue = 0;
                } else {
                    endTimeText.setText(endDate);
                }
            }
        }).build();
    }

    /**
     * 获得昨天的日期
     */
    private String getYesterdayDate(){
        Date curDate = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(curDate);
        // Calendar.add rolls over month and year boundaries, so the first day of a month gives the
        // last day of the previous month.
        c.add(Calendar.DATE,-1);
        Date yesterdate = c.getTime();
        // The zero-padded pattern keeps the fixed width that the integer comparison relies on.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(yesterdate);
    }

    /**
     * 获得格式化的日期
     */
    private String formatDate(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Load-more is switched off so a next-page request cannot run alongside the page 1 reload.
        // The swipe spinner is stopped at once, and progress is shown by showProgress inside
        // requestData instead.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            requestData(keyWords,beginDateStr,endDateStr);
        } else {
            // Without a network no request runs and no onFinish will re-enable load-more, so it is
            // re-enabled here.
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off so a page 1 reload cannot interleave with this page
        // load; the branches below and onFinish switch it back on.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // Another page exists only when every loaded page was full. With pageSize 20
                    // and pageIndex 1, 20 items request page 2, while 13 items fall into the end
                    // branch below.
                    if (adapter.getData().size() == pageIndex * pageSize){
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageSize);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("BeginDate", beginDateStr);
                        params.put("EndDate", endDateStr);
                        params.put("KeyWords", keyWords);
                        NetUtils.post(HStatisticsActivity.this, 510, ApiUrls.getHStatisticsUrl(), params, HStatisticsActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String response) {
                                HStatistics info = parseResponse(response, HStatistics.class);
                                if (info != null) {
                                    saveToken(info.getToken());
                                    // The data is appended and pageIndex raised only on success,
                                    // so a failed page is asked for again under the same index.
                                    adapter.addData(info.getMessageJson());
                                    adapter.loadMoreComplete();
                                    pageIndex++;
                                } else {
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
                    } else if (adapter.getData().size() < pageIndex * pageSize) {
                        // A short last page means nothing is left to load; passing true hides the
                        // end-of-list footer.
                        adapter.loadMoreEnd(true);          //加载更多结束
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100L);
    }
}
