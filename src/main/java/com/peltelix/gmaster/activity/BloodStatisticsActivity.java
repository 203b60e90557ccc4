/*
 * Shows paged blood statistics for a date range and optional keyword in a pull-to-refresh list.
 * onCreate sets both dates to yesterday and loads the first page. The search button and
 * pull-to-refresh reload page 1 through loadStatistics, while load-more asks for the next page
 * using the keyword and dates saved by the last successful load. The date pickers keep integer
 * copies of the chosen days so that an end day before the start day is rejected, and picking a new
 * start clears the end.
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
import com.peltelix.gmaster.adapter.BloodStatisticsAdapter;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.BloodStatistics;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PickerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class BloodStatisticsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
	public String tag = "SaleCountProductActivity";
	TimePickerView startTimePicker, endTimePicker;
	private TextView startTimeView, endTimeView;
	private EditText productNameView;
	private Button searchButton;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private BloodStatisticsAdapter adapter;
	/**
	 * Day values built from the yyyy-MM-dd text with the dashes removed, so comparing the numbers
	 * compares the days; endDateValue is set to 0 when no valid end day is chosen.
	 */
	private int beginDateValue, endDateValue;
	/**
	 * Query dates of the last successful load; refresh and load-more reuse these rather than
	 * reading the views.
	 */
	private String beginDateText = "", endDateText = "";
	/**
	 * pageIndex counts the pages now held by the adapter; keyword is the one from the last
	 * successful search.
	 */
	private int pageSize = 20, pageIndex = 1; private String keyword = "";
	private boolean autoLoad = true;

	/**
	 * Passes the title extra that initViews reads into the title bar.
	 */
	public static void start(Context context, String title) {
		Intent intent = new Intent(context, BloodStatisticsActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bloodstatistics;
	}

	@Override
	protected void initViews() {
		new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).build();
		startTimeView = findViewById(R.id.tv_starttime_bloodstatistics);
		endTimeView = findViewById(R.id.tv_endtime_bloodstatistics);
		productNameView = findViewById(R.id.et_productname_bloodstatistics);
		searchButton = findViewById(R.id.btn_search_bloodstatistics);
		refreshLayout = findViewById(R.id.srl_bloodstatistics);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
		refreshLayout.setOnRefreshListener(this);
		recyclerView = findViewById(R.id.rv_bloodstatistics);
		// Starts empty; binding the load-more listener to recyclerView makes the adapter call
		// onLoadMoreRequested when the list end is reached.
		adapter = new BloodStatisticsAdapter(null);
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
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTimePickers();
		// Both ends default to yesterday, so the first load covers one day, and validateDates
		// passes because neither view holds the placeholder.
		String yesterday = getYesterdayDate();
		startTimeView.setText(yesterday);
		endTimeView.setText(yesterday);
		beginDateText = yesterday;
		endDateText = yesterday;
		beginDateValue = Integer.valueOf(yesterday.replaceAll("-", ""));
		endDateValue = Integer.valueOf(yesterday.replaceAll("-", ""));
		if (checkNetwork() && validateDates()) loadStatistics("", beginDateText, endDateText);
	}

	/**
	 * Always asks for page 1. The query fields are only updated in onSuccess, so load-more keeps
	 * paging the last query that succeeded.
	 */
	private void loadStatistics(final String keyword, final String beginDate, final String endDate) {
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("PageRows", "" + pageSize);
		params.put("PageIndex", "1");
		params.put("BeginDate", beginDate);
		params.put("EndDate", endDate);
		params.put("KeyWords", keyword);
		// On a parsed response the saved query state is replaced and the list is reset; on a
		// failure or null entity the previous list and query stay as they were.
		NetUtils.post(this, 514, ApiUrls.getBloodStatisticsUrl(), params, this, new NetUtils.NetCallback() {
			@Override
			public void onSuccess(String res) {
				BloodStatistics entity = parseResponse(res, BloodStatistics.class);
				if (entity != null) {
					saveToken(entity.getToken());
					BloodStatisticsActivity.this.keyword = keyword;
					// Reset to 1 because setNewData leaves only the first page in the list.
					beginDateText = beginDate; endDateText = endDate; pageIndex = 1;
					adapter.setNewData(entity.getMessageJson());
				}
			}

			@Override
			public void onFinish() {
				// Re-enables the load-more that onRefresh turns off before reloading.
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
	 * Reads the views' text, not the integer values; the "点击选择" placeholder marks an unset day,
	 * and the start picker puts it back into the end view.
	 */
	private boolean validateDates() {
		if (startTimeView.getText().toString().trim().equals("点击选择")) {
			showMessage("请选择开始时间"); return false;
		} else if (endTimeView.getText().toString().trim().equals("点击选择")) {
			showMessage("请选择结束时间"); return false;
		} else return true;
	}

	@Override
	public void onClick(View v) {
		// Search reads the current field texts, so a new keyword or range only becomes the saved
		// query once its load succeeds.
		switch (v.getId()) {
			case R.id.btn_search_bloodstatistics:
				if (isNetConnected()) {
					hideKeyboard(recyclerView);
					if (checkNetwork() && validateDates())
						loadStatistics(productNameView.getText().toString().trim(),
								startTimeView.getText().toString().trim(),
								endTimeView.getText().toString().trim());
				}
				break;
			case R.id.tv_endtime_bloodstatistics:
				// The end picker opens only after a start day is shown, since end days are checked
				// against beginDateValue.
				if (startTimeView.getText().toString().trim().equals("点击选择")) showMessage("请选择开始时间");
				else {
					hideKeyboard(startTimeView);
					endTimePicker.show();
				}
				break;
			case R.id.tv_starttime_bloodstatistics:
				hideKeyboard(startTimeView);
				startTimePicker.show();
				break;
		}
	}

	private void initTimePickers() {
		startTimePicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				String dateText = formatDate(date);
				startTimeView.setText(dateText);
				beginDateValue = Integer.valueOf(dateText.replaceAll("-", ""));
				// Choosing a start clears the end, so every end is picked, and checked, after its
				// start.
				endDateValue = 0;
				endTimeView.setText("点击选择");
			}
		}).build();
		endTimePicker = PickerUtils.createTimeBuilder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				String dateText = formatDate(date);
				endDateValue = Integer.valueOf(dateText.replaceAll("-", ""));
				// Equal days give 0 and are accepted, so a one-day range is valid. On a rejected
				// end the view keeps its old text while endDateValue becomes 0.
				if (endDateValue - beginDateValue < 0) {
					showMessage("选择的结束时间需大于开始时间，请重新选择");
					endDateValue = 0;
				} else endTimeView.setText(dateText);
			}
		}).build();
	}

	/**
	 * Uses the default time zone; Calendar.add rolls back across month and year, so the first day
	 * of a month yields the last day of the previous one.
	 */
	private String getYesterdayDate() {
		Date day = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(day);
		cal.add(Calendar.DATE, -1);  //往前移动一天
		Date beforeDate = cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String beforeDateStr = dateFormat.format(beforeDate);
		return beforeDateStr;
	}

	private String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	@Override
	public void onRefresh() {
		// Load-more is turned off so a page request cannot run while page 1 reloads. The refresh
		// spinner is hidden at once because showProgress covers the wait.
		adapter.setEnableLoadMore(false);
		refreshLayout.setRefreshing(false);
		if (checkNetwork()) loadStatistics(keyword, beginDateText, endDateText);
		else adapter.setEnableLoadMore(true);
	}

	@Override
	public void onLoadMoreRequested() {
		// Refresh stays disabled while a page loads and is turned back on in each exit path below.
		refreshLayout.setEnabled(false);
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (checkNetwork()) {
					// The list is full only if every loaded page was full. With pageSize 20 and
					// pageIndex 2, 40 items means another page may exist, so page 3 is requested.
					// Fewer than 40 means the last page was short, so paging ends.
					if (adapter.getData().size() == pageIndex * pageSize) {
						showProgress();
						Map<String, String> params = new HashMap<>();
						params.put("PageRows", "" + pageSize);
						params.put("PageIndex", "" + (pageIndex + 1));
						params.put("BeginDate", beginDateText);
						params.put("EndDate", endDateText);
						params.put("KeyWords", keyword);
						NetUtils.post(BloodStatisticsActivity.this, 514, ApiUrls.getBloodStatisticsUrl(), params, BloodStatisticsActivity.this, new NetUtils.NetCallback() {
							@Override
							public void onSuccess(String res) {
								BloodStatistics entity = parseResponse(res, BloodStatistics.class);
								if (entity != null) {
									saveToken(entity.getToken());
									adapter.addData(entity.getMessageJson());
									adapter.loadMoreComplete();
									// Advanced only after the page is added, so a failed request
									// retries the same page.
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
						// Ends paging and hides the load-more footer.
						adapter.loadMoreEnd(true);
						refreshLayout.setEnabled(true);
					}
				} else {
					adapter.loadMoreFail();
					refreshLayout.setEnabled(true);
				}
			}
		}, 100);
	}
}
