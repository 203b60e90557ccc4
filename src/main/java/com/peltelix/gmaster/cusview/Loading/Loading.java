/*
 * An indeterminate spinner for use from XML, which stop hides while keeping its space.
 */
package com.peltelix.gmaster.cusview.Loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈提示（不定进度的 ProgressBar）
 */
public class Loading extends ProgressBar {

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** Stops the spinning: a ProgressBar that is not visible stops its animation. */
    public void stop() {
        // INVISIBLE rather than GONE keeps the layout space, and a caller must set it VISIBLE
        // again to show it.
        setVisibility(INVISIBLE);
    }
}
