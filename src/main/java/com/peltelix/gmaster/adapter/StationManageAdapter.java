/*
 * Binds each station row as a fixed hospital icon, the hospital name and its address.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.StationManage;

import java.util.List;

public class StationManageAdapter extends BaseQuickAdapter<StationManage.MessageJsonBean, BaseViewHolder> {


    /**
     * Needed by Glide.with to load the bundled icon during binding.
     */
    private Context context;
    public StationManageAdapter(Context context, @Nullable List<StationManage.MessageJsonBean> data) {
        super(R.layout.item_rv_stationmanage, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StationManage.MessageJsonBean item) {
        bindStationManage(helper, item);
    }

    protected void bindStationManage(BaseViewHolder helper, StationManage.MessageJsonBean item){
        // Each row loads the same bundled drawable; no image comes from the item.
        Glide.with(context).load(R.drawable.ic_hospital).into((ImageView) helper.getView(R.id.iv_pic_item_stationmanage));
        // Name and address are shown as given by the item, with no formatting.
        helper.setText(R.id.tv_name_item_stationmanage, item.getHospitalName());
        helper.setText(R.id.tv_address_item_stationmanage, item.getAddress());
    }

}
