/*
 * Binds a name/info row whose info either shows as aligned text or, for type 1, as an image loaded
 * from the info value.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.NameInfoItem;

import java.util.List;

public class NameInfoAdapter extends BaseQuickAdapter<NameInfoItem, BaseViewHolder> {

    private Context context;

    public NameInfoAdapter(Context context, @Nullable List<NameInfoItem> data) {
        super(R.layout.item_rv_nameinfo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NameInfoItem item) {
        bindNameInfo(helper, item);
    }

    protected void bindNameInfo(BaseViewHolder helper, NameInfoItem item) {

        helper.setText(R.id.tv_name_item_nameinfo, item.getName());
        // The info text is set even for image rows, where the text view is hidden.
        helper.setText(R.id.tv_info_item_nameinfo, item.getInfo());

        // Codes 1, 0 and 2 map to center, left and right. Any other value leaves the gravity a
        // recycled view already had.
        if (item.getGravity() == 1) {
            ((TextView) helper.getView(R.id.tv_info_item_nameinfo)).setGravity(Gravity.CENTER);
        } else if (item.getGravity() == 0) {
            ((TextView) helper.getView(R.id.tv_info_item_nameinfo)).setGravity(Gravity.LEFT);
        } else if (item.getGravity() == 2) {
            ((TextView) helper.getView(R.id.tv_info_item_nameinfo)).setGravity(Gravity.RIGHT);
        }

        // Type 1 treats info as an image source for Glide, and type 0 as plain text. Any other
        // type leaves visibility as the recycled view last had it.
        if (item.getType() == 1) {
            helper.setVisible(R.id.iv_info_item_nameinfo, true);
            helper.setVisible(R.id.tv_info_item_nameinfo,false);
            // fitCenter keeps the whole image visible; a loading drawable shows during the fetch
            // and a failure drawable on error.
            Glide.with(context).load(item.getInfo())
                    .fitCenter()
                    .error(R.drawable.ic_imgfailed)
                    .placeholder(R.drawable.ic_imgloading)
                    .into((ImageView) helper.getView(R.id.iv_info_item_nameinfo));
        } else if (item.getType() == 0) {
            helper.setVisible(R.id.iv_info_item_nameinfo, false);
            helper.setVisible(R.id.tv_info_item_nameinfo,true);
        }
    }
}
