/*
 * Stand-in for PhotoView 2.x: a plain ImageView subclass that fits the image in the view
 * (scaleType FIT_CENTER). It has no pinch zoom or pan.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view showing the whole image, centred.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
