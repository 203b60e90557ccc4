/*
 * Binds each product sale-count row as a title and its count.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.SaleCountProduct;

import java.util.List;

public class SaleCountProductAdapter extends BaseQuickAdapter<SaleCountProduct.MessageJsonBean, BaseViewHolder> {


    /**
     * Stored from the constructor; the shown binding never reads it.
     */
    private Context context;


    public SaleCountProductAdapter(Context context, @Nullable List<SaleCountProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountproduct, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleCountProduct.MessageJsonBean item) {
        bindSaleCountProduct(helper, item);
    }

    protected void bindSaleCountProduct(BaseViewHolder helper, SaleCountProduct.MessageJsonBean item){
        helper.setText(R.id.tv_name_item_salecountproduct, item.getTitle());
        // Concatenating "" picks setText's text overload; the int overload would look the count up
        // as a string resource id.
        helper.setText(R.id.tv_count_item_salecountproduct, item.getSaleCount()+"");
    }

}
