/*
 * Row view that inflates a fixed layout into itself and fills a left label, a right label, a right
 * image and an arrow from XML attributes, then lets callers change them at run time. The
 * attributes are read once during construction; afterwards each setter makes its target view
 * visible before updating it, and images on the right are loaded through Glide. The left text from
 * XML is kept in a field, while the right text is read back from its TextView.
 */
package com.peltelix.gmaster.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltelix.gmaster.R;

public class LeftRightLayout extends RelativeLayout {

    /**
     * Right-hand image slot, found by id iv_right; both the XML drawable and the setRightImg
     * overloads fill it.
     */
    private ImageView iv;

    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_arrow;
    /**
     * Defaults to true, so the arrow stays as the layout shows it unless the attribute turns it
     * off.
     */
    private boolean isArrowShow = true;
    private String leftText;
    private String rightText;
    private Drawable rightImg;


    public LeftRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LeftRightLayout(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as root attaches the inflated children under this RelativeLayout and
        // returns this view, so the lookups below search those children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_leftrightlayout, this);
        iv = v.findViewById(R.id.iv_right);

        tv_left = v.findViewById(R.id.tv_left_leftrightlayout);
        tv_right = v.findViewById(R.id.tv_right_leftrightlayout);
        iv_arrow = v.findViewById(R.id.iv);



        // Attributes are read by position in the LeftRightLayout styleable array: 0 arrow flag, 1
        // left text, 2 right drawable, 3 right text; reordering that array shifts these reads.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.LeftRightLayout);
        if (typedArray != null) {
            isArrowShow = typedArray.getBoolean(0,true);
            leftText=(String) typedArray.getText(1);
            rightImg=typedArray.getDrawable(2);
            rightText=(String) typedArray.getText(3);
        }
        // Each view is touched only when its attribute is set, so an absent value leaves the view
        // as the inflated layout defines it.
        if (!isArrowShow){
            iv_arrow.setVisibility(GONE);
        }
        if (leftText!=null){
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(leftText);
        }
        if (rightText!=null){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightText);
        }
        if (rightImg!=null){
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(rightImg);
        }

        typedArray.recycle();
    }

    public void setLeftText(String text) {
        if (tv_left.getVisibility() == GONE) {
            tv_left.setVisibility(View.VISIBLE);
        }
        tv_left.setText(text);
    }

    public void setRightText(String text) {
        if (tv_right.getVisibility() == GONE) {
            tv_right.setVisibility(View.VISIBLE);
        }
        tv_right.setText(text);
    }

    public void setRightImg(String url, Context mContext) {
        if (iv.getVisibility() == GONE) {
            iv.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(url).fitCenter().into(iv);
    }

    public void setRightImg(String url, int placeholderid, Context mContext) {
        if (iv.getVisibility() == GONE) {
            iv.setVisibility(View.VISIBLE);
        }
        // The same resource is shown while loading and stays if loading fails.
        Glide.with(mContext).load(url).fitCenter().error(placeholderid).placeholder(placeholderid).into(iv);
    }

    public void setRightImg(Integer res, Context mContext) {
        if (iv.getVisibility() == GONE) {
            iv.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(res).fitCenter().into(iv);
    }

    /**
     * Returns the left text read from XML at inflation; setLeftText updates only the TextView, not
     * this field.
     */
    public String getText() {
        return leftText;
    }

    /**
     * Unlike getText, this reads the live TextView, so it reflects setRightText calls.
     */
    public String getRightText() {
        return tv_right.getText().toString();
    }

    /**
     * Switches only between VISIBLE and GONE; an INVISIBLE arrow is left unchanged either way.
     */
    public void setRightArrow(boolean show) {
        if (show) {
            if (iv_arrow.getVisibility() == GONE) {
                iv_arrow.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_arrow.getVisibility() == VISIBLE) {
                iv_arrow.setVisibility(GONE);
            }
        }
    }
}
