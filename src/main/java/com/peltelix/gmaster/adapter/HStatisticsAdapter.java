/*
 * Binds each hospital statistics row as a title and a sale count.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.HStatistics;

import java.util.List;

public class HStatisticsAdapter extends BaseQuickAdapter<HStatistics.MessageJsonBean, BaseViewHolder> {


    private Context context;
    public HStatisticsAdapter(Context context, @Nullable List<HStatistics.MessageJsonBean> data) {
        super(R.layout.item_rv_hstatistics, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HStatistics.MessageJsonBean item) {
        bindHStatistics(helper, item);
    }

    protected void bindHStatistics(BaseViewHolder helper, HStatistics.MessageJsonBean item){
        helper.setText(R.id.tv_name_item_salecount, item.getTitle());
        // Appending "" gives setText a String; BaseViewHolder also has an int overload that treats
        // the number as a string resource id.
        helper.setText(R.id.tv_count_item_salecount, item.getSaleCount()+"");
    }

}
