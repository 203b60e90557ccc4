/*
 * Shows one order's details as a vertical list of label/value rows. start puts the order id in the
 * "id" extra; initViews reads it and binds an empty list to a NameInfoAdapter, and onCreate then
 * posts the id to the order-detail URL. The success callback appends rows to that same list and
 * calls notifyDataSetChanged. onDestroy hands this activity to NetUtils.cancelRequests.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.NameInfoAdapter;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.NameInfoItem;
import com.peltelix.gmaster.entity.OrderManageDetail;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageDetailActivity extends BaseActivity {
    private String tag = "OrderManageDetail";

    /**
     * Read from the "id" extra in initViews and sent as the "Id" request parameter; getStringExtra
     * gives null if the activity was started without that extra.
     */
    private String orderId;
    private RecyclerView recyclerView;

    /**
     * Rows are appended here in onSuccess, and the adapter built from this list is then told to
     * refresh.
     */
    private List<NameInfoItem> items;
    private NameInfoAdapter adapter;

    /**
     * Puts the order id under the "id" key, the same key initViews reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderManageDetailActivity.class);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordermanagedetail;
    }

    @Override
    protected void initViews() {
        orderId = getIntent().getStringExtra("id");
        items = new ArrayList<>();

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("订单详情").build();
        recyclerView = findViewById(R.id.rv_ordermanagedetail);
        adapter = new NameInfoAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts after super.onCreate returns and only if checkNetwork reports a
        // connection; otherwise no request is made and the list stays empty.
        if (checkNetwork()) {
            loadDetail();
        }
    }

    private void loadDetail() {
        // Paired with dismissProgress in the callback's onFinish.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Id", orderId);

        NetUtils.post(this, 508, ApiUrls.getOrderDetailUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String rawStr) {
                // When parseResponse gives null, no rows are added and the list is left as it was.
                OrderManageDetail orderManageDetail = parseResponse(rawStr, OrderManageDetail.class);
                if (orderManageDetail != null) {
                    saveToken(orderManageDetail.getToken());
                    OrderManageDetail.MessageJsonBean orderManageDetail1 = orderManageDetail.getMessageJson();
                    int state = orderManageDetail1.getOrderStatus();
                    // Status codes 0 to 5 map to labels, from 未付款 (unpaid) for 0 to 已完成
                    // (completed) for 5; any other value leaves the status row with an empty
                    // string.
                    String stateStr = "";
                    if (state == 0) {
                        stateStr = "未付款";
                    } else if (state == 1) {
                        stateStr = "待采血";
                    } else if (state == 2) {
                        stateStr = "待邮寄";
                    } else if (state == 3) {
                        stateStr = "待测序";
                    } else if (state == 4) {
                        stateStr = "测序中";
                    } else if (state == 5) {
                        stateStr = "已完成";
                    }
                    items.add(new NameInfoItem("订单状态",stateStr));
                    items.add(new NameInfoItem("订单编号",orderManageDetail1.getId()));
                    items.add(new NameInfoItem("支付时间", StringUtils.formatTime(orderManageDetail1.getPaymentTime())));
                    // The sampling-time row appears only when the sample type name contains "血"
                    // (blood) and the status is not 1 (待采血, awaiting blood draw). For example, a
                    // blood order with status 3 gets the row, and one with status 1 does not.
                    if(orderManageDetail1.getSampleTypeName().contains("血") && state != 1){
                        items.add(new NameInfoItem("取样时间", StringUtils.formatTime(orderManageDetail1.getSimpleGetTime())));
                    }
                    items.add(new NameInfoItem("检查项目", orderManageDetail1.getTitle()));
                    // Blood types list the sample type and the retail location. Otherwise, types
                    // containing "唾液" (saliva) list five mailing rows, and a type matching neither
                    // adds none of these rows.
                    if(orderManageDetail1.getSampleTypeName().contains("血")) {
                        items.add(new NameInfoItem("取样方式", orderManageDetail1.getSampleTypeName()));
                        items.add(new NameInfoItem("取样地点", orderManageDetail1.getRetailName()));
                    }else if(orderManageDetail1.getSampleTypeName().contains("唾液")){
                        items.add(new NameInfoItem("邮寄联系人", orderManageDetail1.getContacts()));
                        items.add(new NameInfoItem("邮寄联系电话",orderManageDetail1.getContactPhone()));
                        items.add(new NameInfoItem("邮寄地址",orderManageDetail1.getContactAddress()));
                        items.add(new NameInfoItem("快递公司",orderManageDetail1.getPostCompany()));
                        items.add(new NameInfoItem("快递单号",orderManageDetail1.getPostNo()));
                    }
                    items.add(new NameInfoItem("联系电话", orderManageDetail1.getPatientPhone()));
                    items.add(new NameInfoItem("患者姓名", orderManageDetail1.getPatientName()));
                    // Completed orders show the ID card number in its formatted form
                    if(state == 5) {
                        items.add(new NameInfoItem("患者身份证", StringUtils.formatIdCard(orderManageDetail1.getPatientIdCard())));
                    }else{
                        items.add(new NameInfoItem("患者身份证", orderManageDetail1.getPatientIdCard()));
                    }
                    // The list is refreshed once, after all rows have been added.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int errCode) {
                handleError(e, errCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy with the same activity object that was passed to
        // NetUtils.post in loadDetail.
        NetUtils.cancelRequests(this);
    }
}
