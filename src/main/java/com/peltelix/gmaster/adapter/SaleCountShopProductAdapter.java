/*
 * Binds each product row under a shop as a title and its sale count.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.SaleCountShopProduct;

import java.util.List;

public class SaleCountShopProductAdapter extends BaseQuickAdapter<SaleCountShopProduct.MessageJsonBean, BaseViewHolder> {


    /**
     * Saved by the constructor, though the binding does not use it.
     */
    private Context context;
    public SaleCountShopProductAdapter(Context context, @Nullable List<SaleCountShopProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountshopproduct, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleCountShopProduct.MessageJsonBean item) {
        bindSaleCountShopProduct(helper, item);
    }

    protected void bindSaleCountShopProduct(BaseViewHolder helper, SaleCountShopProduct.MessageJsonBean item){
        helper.setText(R.id.tv_name_item_salecountshopproduct, item.getTitle());
        // The "" suffix sends the count through setText's text overload rather than the int
        // overload, which would read it as a string resource id.
        helper.setText(R.id.tv_count_item_salecountshopproduct, item.getSaleCount()+"");
    }

}
