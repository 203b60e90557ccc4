/*
 * ViewPager that tracks its scroll state through a page-change listener and, while idle,
 * intercepts touches only after isInterceptable(true). When that flag flips from false to true,
 * the next event is first replayed to the superclass as a DOWN, so its drag tracking starts from
 * that point. During a scroll, standard ViewPager interception applies.
 */
package com.peltelix.gmaster.cusview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>相册显示器中的ViewPager，处理状态改变和滑动冲突</p>
 */
public class PreviewerViewPager extends ViewPager {

    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean isInterceptable = false;
    private boolean isTransition = false;


    public PreviewerViewPager(Context context) {
        this(context, null);
    }

    public PreviewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ScrollStateListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.mScrollState == SCROLL_STATE_IDLE) {
            if (this.isTransition) {
                int action = ev.getAction();
                ev.setAction(MotionEvent.ACTION_DOWN);
                super.onInterceptTouchEvent(ev);
                ev.setAction(action);
                this.isTransition = false;
            }

            int currentAction = ev.getAction();
            if (currentAction == MotionEvent.ACTION_DOWN) {
                this.isInterceptable = false;
            }

            // With the flag off, MOVE events skip the superclass, so it never starts a drag; other
            // actions still reach it to keep its state current, but the result is discarded unless
            // the flag is on.
            boolean superIntercepted = currentAction == MotionEvent.ACTION_MOVE && !this.isInterceptable ?
                    false : super.onInterceptTouchEvent(ev);
            boolean intercepted = this.isInterceptable && superIntercepted;
            return intercepted;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 切换ViewPager的事件是否拦截。
     */
    public void isInterceptable(boolean isInterceptable) {
        if (!this.isInterceptable && isInterceptable) {
            this.isTransition = true;
        }
        this.isInterceptable = isInterceptable;
    }

    private class ScrollStateListener extends ViewPager.SimpleOnPageChangeListener {

        private ScrollStateListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            PreviewerViewPager.this.mScrollState = state;
        }
    }
}
