/*
 * Binds each blood-statistics row as a retail company name and its sale count.
 */
package com.peltelix.gmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.BloodStatistics;

import java.util.List;

public class BloodStatisticsAdapter extends BaseQuickAdapter<BloodStatistics.MessageJsonBean, BaseViewHolder> {

    /**
     * The raw List is passed unchecked, so its elements must be BloodStatistics.MessageJsonBean
     * for convert to work.
     */
    public BloodStatisticsAdapter(@Nullable List data) {
        super(R.layout.item_rv_bloodstatistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BloodStatistics.MessageJsonBean item) {
        bindBloodStatistics(helper,item);
    }

    protected void bindBloodStatistics(BaseViewHolder helper, BloodStatistics.MessageJsonBean item){
        helper.setText(R.id.tv_name_item_bloodstatistics, item.getRetailCompanyName());
        // The count is shown after a fixed label and turned into text by concatenation.
        helper.setText(R.id.tv_count_item_bloodstatistics, "采血次数：" + item.getSaleCount());
    }
}
