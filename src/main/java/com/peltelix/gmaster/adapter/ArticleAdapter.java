/*
 * Binds article rows: each row gets a full-width banner image above the article title.
 */
package com.peltelix.gmaster.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.StringUtils;
import com.peltelix.gmaster.helper.DisplayUtils;
import com.peltelix.gmaster.entity.Article;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<Article.MessageJsonBean, BaseViewHolder> {

    private Context context;

    public ArticleAdapter(Context context, @Nullable List<Article.MessageJsonBean> data) {
        super(R.layout.item_rv_article, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article.MessageJsonBean item) {
        bindArticle(helper, item);
    }

    protected void bindArticle(BaseViewHolder helper, Article.MessageJsonBean item) {
        ImageView imageView = helper.getView(R.id.iv_pic_item_mainarticle);
        // Height is screen width divided by 2.5, truncated by the cast, so a 1080-pixel-wide
        // screen gives 1080 / 2.5 = 432 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(), (int) (DisplayUtils.getScreenWidth() / 2.5));
        layoutParams.setMargins(0, DisplayUtils.dpToPx(context,8),0,0);
        // Fresh params are set on each bind, replacing whatever the layout or a recycled row had.
        imageView.setLayoutParams(layoutParams);

        // When StringUtils.isEmpty reports no title image, the placeholder drawable is loaded
        // directly without centerCrop.
        if(StringUtils.isEmpty(item.getTitleImage())){
            Glide.with(context).load(R.drawable.ic_placeholder_article).into(imageView);
        }else{
            // The remote image is center-cropped to fill the banner, and the same placeholder
            // covers both loading and failure.
            Glide.with(context).load(item.getTitleImage())
                    .centerCrop()
                    .error(R.drawable.ic_placeholder_article)
                    .placeholder(R.drawable.ic_placeholder_article)
                    .into(imageView);
        }
        helper.setText(R.id.tv_title_item_mainarticle, item.getTitle());
    }

}
