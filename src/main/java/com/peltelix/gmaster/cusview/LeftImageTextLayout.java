/*
 * Builds a horizontal, vertically centred row by inflating an icon and a text view into itself,
 * then fills them from the litImage and litText XML attributes.
 */
package com.peltelix.gmaster.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelix.gmaster.R;

/**
 * 左侧图标加文字的一行（个人中心的菜单项），图标和文字来自 app:litImage、app:litText
 */
public class LeftImageTextLayout extends LinearLayout {

    public LeftImageTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the root attaches the layout's views as children, which is why
        // the findViewById calls just after can find them.
        LayoutInflater.from(context).inflate(R.layout.view_leftimagetext, this);
        ImageView iv = findViewById(R.id.iv_leftimagetext);
        TextView tv = findViewById(R.id.tv_leftimagetext);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftImageTextLayout);
        Drawable image = typedArray.getDrawable(R.styleable.LeftImageTextLayout_litImage);
        String text = typedArray.getString(R.styleable.LeftImageTextLayout_litText);
        // Both values are read out before recycle, since the TypedArray must not be used after it.
        typedArray.recycle();
        // A missing attribute leaves the layout's own default image or text in place.
        if (image != null) {
            iv.setImageDrawable(image);
        }
        if (text != null) {
            tv.setText(text);
        }
    }
}
