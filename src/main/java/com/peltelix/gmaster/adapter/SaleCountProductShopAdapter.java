/*
 * Binds each row of per-shop sales for a product as a retail company name and its count.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.SaleCountProductShop;

import java.util.List;

public class SaleCountProductShopAdapter extends BaseQuickAdapter<SaleCountProductShop.MessageJsonBean, BaseViewHolder> {


    /**
     * Kept from the constructor but not read by the binding code.
     */
    private Context context;
    public SaleCountProductShopAdapter(Context context, @Nullable List<SaleCountProductShop.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountproductshop, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleCountProductShop.MessageJsonBean item) {
        bindSaleCountProductShop(helper, item);
    }

    protected void bindSaleCountProductShop(BaseViewHolder helper, SaleCountProductShop.MessageJsonBean item){
        // Rows are labelled by retail company name rather than a product title.
        helper.setText(R.id.tv_name_item_salecountproductshop, item.getRetailCompanyName());
        // The count becomes a String before setText, avoiding the int overload that takes a
        // resource id.
        helper.setText(R.id.tv_count_item_salecountproductshop, item.getSaleCount()+"");
    }

}
