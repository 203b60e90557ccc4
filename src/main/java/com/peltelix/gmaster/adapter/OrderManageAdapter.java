/*
 * Binds each order row as its id, item name and formatted payment time.
 */
package com.peltelix.gmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.StringUtils;
import com.peltelix.gmaster.entity.OrderManage;

import java.util.List;

public class OrderManageAdapter extends BaseQuickAdapter<OrderManage.MessageJsonBean, BaseViewHolder> {


    /**
     * Takes a raw List unchecked; its elements must be OrderManage.MessageJsonBean.
     */
    public OrderManageAdapter(@Nullable List data) {
        super(R.layout.item_rv_ordermanage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderManage.MessageJsonBean item) {
        bindOrderManage(helper, item);
    }

    protected void bindOrderManage(BaseViewHolder helper, OrderManage.MessageJsonBean item) {
        helper.setText(R.id.tv_number_item_ordermanage, item.getId());
        helper.setText(R.id.tv_project_item_ordermanage, item.getName());
        // The payment time goes through StringUtils.formatTime before display instead of being
        // shown as stored.
        helper.setText(R.id.tv_time_item_ordermanage, StringUtils.formatTime(item.getPaymentTime()));
    }
}
