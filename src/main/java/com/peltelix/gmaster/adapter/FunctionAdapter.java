/*
 * Binds function tiles as an icon plus a name, moving the name closer to the icon when it is long.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.DisplayUtils;
import com.peltelix.gmaster.entity.Function;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<Function, BaseViewHolder> {

    Context context;

    public FunctionAdapter(Context context, List<Function> data) {
        super(R.layout.item_rv_function, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Function item) {
        bindFunction(helper, item);
    }

    protected void bindFunction(BaseViewHolder helper, final Function item) {

        // The icon view is found through the convert view rather than through helper.getView.
        ImageView imageView = helper.getConvertView().findViewById(R.id.iv_pic_function);
        Glide.with(context).load(item.getPic()).into(imageView);

        helper.setText(R.id.tv_name_function, item.getName());
        //判断字数，根据字数设置布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.tv_name_function).getLayoutParams();
        // Names longer than four characters get a 4dp top margin and shorter ones 8dp, so a
        // five-character name gets 4dp. Both branches write the margin on every bind, so a
        // recycled row never keeps the other row's spacing.
        if(item.getName().length() > 4){
            layoutParams.setMargins(0,DisplayUtils.dpToPx(context,4),0,0);
        }else{
            layoutParams.setMargins(0,DisplayUtils.dpToPx(context,8),0,0);
        }
    }
}
