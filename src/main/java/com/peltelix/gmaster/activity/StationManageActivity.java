/*
 * Lists stations for a chosen province and city, with pull-to-refresh and paged loading of 20
 * rows. The province and city pickers are filled from the server on demand. Choosing a city, the
 * first screen and a refresh all call loadStations, which fetches page 1 and replaces the list;
 * onLoadMoreRequested appends the next page. provinceId, cityId and pageIndex are the shared
 * state: loadStations commits them only on success, load-more advances pageIndex, and refresh and
 * load-more each switch the other off while they run.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.StationManageAdapter;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.City;
import com.peltelix.gmaster.entity.Province;
import com.peltelix.gmaster.entity.StationManage;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PickerUtils;
import com.peltelix.gmaster.helper.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    private String TAG = "StationManageActivity";
    /**
     * Together with pageIndex this gives the row count a fully loaded list should have, which
     * onLoadMoreRequested compares with the adapter size.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private TextView provinceText, cityText;
    private List<Province.MessageJsonBean> provinceList = new ArrayList<>();
    private OptionsPickerView<Province.MessageJsonBean> provincePicker;
    private List<City.MessageJsonBean> cityList = new ArrayList<>();
    private OptionsPickerView<City.MessageJsonBean> cityPicker;
    /**
     * Sent as ProvinceId and CityId on every station request; the province picker sets cityId to
     * -1 until a city is chosen.
     */
    private String provinceId = "663", cityId = "664";// 默认为天津市
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StationManageAdapter stationAdapter;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, StationManageActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stationmanage;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setLeftImage(R.drawable.ic_back).setTitleText(title).build();

        provinceText = findViewById(R.id.tv_province_stationmanage);
        cityText = findViewById(R.id.tv_city_stationmanage);
        recyclerView = findViewById(R.id.rv_stationmanage);
        // Starts with no data; the first page arrives through the loadStations call at the end of
        // initListeners.
        stationAdapter = new StationManageAdapter(this, null);
        stationAdapter.setEnableLoadMore(true);
        stationAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(stationAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        refreshLayout = findViewById(R.id.srl_stationmanage);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);

        // The picker is built over the list field itself, so loadProvinces refills that same list
        // and then calls setPicker.
        provincePicker = PickerUtils.createProvincePicker(this, provinceList, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                provinceId = provinceList.get(options1).getId();
                provinceText.setText(provinceList.get(options1).getName());
                // A new province invalidates the city. If a refresh happens before a city is
                // picked, cityId -1 is sent. No station load starts here.
                cityId = "-1";
                cityText.setText("城市");
            }
        });
        cityPicker = PickerUtils.createCityPicker(this, cityList, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                cityId = cityList.get(options1).getId();
                cityText.setText(cityList.get(options1).getName());
                // Picking a city is the only picker action that reloads the list.
                loadStations(provinceId, cityId);
            }
        });

        // 设置默认省市为天津
        provinceText.setText("天津");
        cityText.setText("天津市");
        loadStations(provinceId, cityId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_province_stationmanage:
                // Provinces are fetched once and then reused. Cities are fetched on every click
                // because they depend on the current provinceId.
                if (provinceList.isEmpty()) {
                    if (checkNetwork() && isNetConnected()) {
                        loadProvinces();
                    }
                } else {
                    provincePicker.show();
                }
                break;
            case R.id.tv_city_stationmanage:
                if (checkNetwork() && isNetConnected()) {
                    loadCities();
                }
                break;
        }
    }

    /**
     * 加载省份信息
     */
    private void loadProvinces() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PhoneCode", PrefsUtils.getPhoneCode(this));
        NetUtils.postWithoutParams(this, 201, ApiUrls.getProvinceUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                Province province = parseResponse(response, Province.class);
                if (province != null) {
                    saveToken(province.getToken());
                    provinceList.clear();
                    provinceList.addAll(province.getMessageJson());
                    provincePicker.setPicker(provinceList);
                    provincePicker.show();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int code) {
                handleError(e, code);
            }
        });
    }

    private void loadCities() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PhoneCode", PrefsUtils.getPhoneCode(this));
        // Whatever province was picked last, or the default.
        params.put("ProvinceId", provinceId);
        NetUtils.postWithoutParams(this, 202, ApiUrls.getCityUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                City city = parseResponse(response, City.class);
                if (city != null) {
                    saveToken(city.getToken());
                    cityList.clear();
                    cityList.addAll(city.getMessageJson());
                    cityPicker.setPicker(cityList);
                    cityPicker.show();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int code) {
                handleError(e, code);
            }
        });
    }

    /**
     * Always requests page 1 and replaces the adapter data. The parameters are final copies, so
     * the ids are written to the fields only when the reply parses. A failed load keeps the
     * previous ids for the next refresh or load-more.
     */
    private void loadStations(final String provinceId, final String cityId) {
        showProgress();
        Map params = new HashMap<>();
        params.put("PageRows", pageSize + "");
        params.put("PageIndex", "1");
        params.put("ProvinceId", provinceId);
        params.put("CityId", cityId);
        NetUtils.post(this, 509, ApiUrls.getStationUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                StationManage station = parseResponse(response, StationManage.class);
                if (station != null) {
                    saveToken(station.getToken());
                    StationManageActivity.this.provinceId = provinceId;
                    StationManageActivity.this.cityId = cityId;
                    // Reset so load-more counts from a single page; for example, 20 rows lead it
                    // to request page 2.
                    pageIndex = 1;
                    stationAdapter.setNewData(station.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, undoing the disable done by onRefresh.
                stationAdapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int code) {
                handleError(e, code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made with this activity so their callbacks do not touch views of a
        // destroyed screen.
        NetUtils.cancelRequests(this);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新的过程中不允许加载更多
        stationAdapter.setEnableLoadMore(false);
        // The swipe spinner is stopped at once; showProgress in loadStations gives the visible
        // progress instead.
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            loadStations(provinceId, cityId);
        } else {
            // With no network, no load runs and no onFinish would re-enable load-more, so it is
            // re-enabled here.
            stationAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // 分页加载的过程中不允许刷新列表
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // Equal means every page so far came back full: with pageIndex 2 and 40 rows,
                    // page 3 is requested. With 35 rows the last page was short, so the list is
                    // complete and loadMoreEnd is called.
                    if (stationAdapter.getData().size() == pageIndex * pageSize) {
                        showProgress();
                        Map params = new HashMap<>();
                        params.put("PageRows", pageSize + "");
                        params.put("PageIndex", (pageIndex + 1) + "");
                        params.put("ProvinceId", provinceId);
                        params.put("CityId", cityId);
                        NetUtils.post(StationManageActivity.this, 509, ApiUrls.getStationUrl(), params, StationManageActivity.this, new NetUtils.NetCallback() {
                            @Override
                            public void onSuccess(String response) {
                                StationManage station = parseResponse(response, StationManage.class);
                                if (station != null) {
                                    PrefsUtils.saveToken(StationManageActivity.this, station.getToken());
                                    stationAdapter.addData(station.getMessageJson());
                                    stationAdapter.loadMoreComplete();
                                    // Advanced only after the rows are added, so after a failure
                                    // the next attempt asks for the same page.
                                    pageIndex++;
                                } else {
                                    // An unparseable reply marks this load-more attempt as failed
                                    // and leaves pageIndex unchanged.
                                    stationAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                refreshLayout.setEnabled(true);
                                dismissProgress();
                            }

                            @Override
                            public void onFailure(Exception e, int code) {
                                stationAdapter.loadMoreFail();
                                handleError(e, code);
                            }
                        });
                    } else if (stationAdapter.getData().size() < pageIndex * pageSize) {
                        stationAdapter.loadMoreEnd(true);
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    stationAdapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
