/*
 * Binds each shop row with just the shop name.
 */
package com.peltelix.gmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.SaleCountShop;

import java.util.List;

public class SaleCountShopAdapter extends BaseQuickAdapter<SaleCountShop.MessageJsonBean, BaseViewHolder> {

    /**
     * The raw List is unchecked, so its items must be SaleCountShop.MessageJsonBean.
     */
    public SaleCountShopAdapter(@Nullable List data) {
        super(R.layout.item_rv_salecountshop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleCountShop.MessageJsonBean item) {
        bindSaleCountShop(helper, item);
    }

    protected void bindSaleCountShop(BaseViewHolder helper, SaleCountShop.MessageJsonBean item){
        // The name is the only field shown; the row shows no count.
        helper.setText(R.id.tv_name_item_salecountshop, item.getShopName());
    }
}
