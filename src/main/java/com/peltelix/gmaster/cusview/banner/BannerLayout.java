/*
 * A banner carousel in which a ViewPager fills the layout with one ImageView page per banner bean,
 * loads images through the pluggable ImageLoader and hands the page's bean to the click listener
 * on a tap. With two or more beans, a main-thread Handler reposts autoPlay every four seconds to
 * move to the next page, wrapping back to the first. setViewUrls, attach and detach all cancel any
 * pending autoPlay before posting it again, so only one stays queued. Pages check the loader when
 * they are built and are not reloaded, so setImageLoader should come before setViewUrls.
 */
package com.peltelix.gmaster.cusview.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltelix.gmaster.entity.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图，点击回调该页的数据，两页以上时每隔几秒自动翻页
 */
public class BannerLayout extends RelativeLayout {

    /**
     * The delay in milliseconds between automatic page turns, and before the first one.
     */
    private static final long INTERVAL_MS = 4000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private OnBannerItemClickListener itemClickListener;
    private List<Banner.MessageJsonBean> beans = new ArrayList<>();

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With 3 beans on page 2, (2 + 1) % 3 = 0 returns to the first page; the repost keeps
            // the loop going until removeCallbacks, and the size check ends it when fewer than two
            // beans remain.
            if (beans.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % beans.size());
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Replaces the pages with one per bean (its TitleImage shown; an empty one shows nothing). */
    public void setViewUrls(List<Banner.MessageJsonBean> list) {
        // The list is copied, so later edits to the caller's list cannot change the adapter's
        // items behind its back; null becomes an empty list, giving zero pages and no auto play.
        beans = list == null ? new ArrayList<Banner.MessageJsonBean>() : new ArrayList<>(list);
        // Each call builds a new adapter, so all pages are rebuilt from the new beans.
        pager.setAdapter(new BannerAdapter(beans));
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        // Removing first keeps a repeat call from queuing a second autoPlay, which would turn
        // pages twice as often.
        handler.removeCallbacks(autoPlay);
        if (beans.size() > 1) {
            handler.postDelayed(autoPlay, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts the timer that onDetachedFromWindow cancelled, so a banner that comes back on
        // screen resumes paging.
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable while detached, because the main-thread Handler would
        // otherwise keep running it and keep this view reachable.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        private final List<Banner.MessageJsonBean> items;

        BannerAdapter(List<Banner.MessageJsonBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // bean is final so that each page's click listener keeps its own item.
            final Banner.MessageJsonBean bean = items.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a loader or with an empty TitleImage the page stays blank but can still be
            // clicked.
            if (imageLoader != null && !TextUtils.isEmpty(bean.getTitleImage())) {
                imageLoader.displayImage(container.getContext(), bean.getTitleImage(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(Banner.MessageJsonBean bean);
    }
}
