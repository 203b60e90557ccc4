/*
 * Vertical item built from an inflated layout with one text view and five image slots, filled from
 * a label, an image and a size code given in XML. The size code decides which single slot receives
 * the image, and with no attributes nothing is set. setChecked stores the flag, colors the label
 * maincolor or black, and swaps in the given image.
 */
package com.peltelix.gmaster.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelix.gmaster.R;

/**
 * Vertical icon-over-text item. The icon slot is chosen once at inflation, and setChecked records
 * the state and updates only the text color and that slot.
 */
public class TopImgBotTxt extends LinearLayout {

    private String TAG="TopImgBotTxt";

    boolean isChecked;
    TextView tv;
    ImageView iv20;
    ImageView iv30;
    ImageView iv40;
    ImageView iv50;
    ImageView ivwrap;
    String text;
    Drawable img;
    /**
     * Size code from attribute index 2, defaulting to 0: -1 selects ivwrap, and 0 to 3 select
     * iv20, iv30, iv40 and iv50; any other value leaves every slot untouched.
     */
    private int ivSize ;

    public TopImgBotTxt(Context context) {
        this(context, null);
    }

    public TopImgBotTxt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopImgBotTxt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v = LayoutInflater.from(context).inflate(R.layout.view_topimgbottxt, this, true);
        tv = v.findViewById(R.id.tv_txt);
        iv20= v.findViewById(R.id.iv_img20);
        iv30= v.findViewById(R.id.iv_img30);
        iv40= v.findViewById(R.id.iv_img40);
        iv50= v.findViewById(R.id.iv_img50);
        ivwrap= v.findViewById(R.id.iv_imgwrap);

        // When built from code without attributes, no slot is shown and no text is set.
        if (attrs != null) {
            // Read through the theme with defStyle so styled defaults apply; indices 0 to 2 are
            // text, image and size in the TopImgBotTxt styleable array.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TopImgBotTxt, defStyle, 0);
            text = typedArray.getString(0);
            img = typedArray.getDrawable(1);
            ivSize=typedArray.getInteger(2,0);

            if (ivSize==-1){
                ivwrap.setVisibility(View.VISIBLE);
                ivwrap.setImageDrawable(img);
            }else if (ivSize==0){
                iv20.setVisibility(View.VISIBLE);
                iv20.setImageDrawable(img);
            }else if (ivSize==1){
                iv30.setVisibility(View.VISIBLE);
                iv30.setImageDrawable(img);
            }else if (ivSize==2){
                iv40.setVisibility(View.VISIBLE);
                iv40.setImageDrawable(img);
            }else if (ivSize==3){
                iv50.setVisibility(View.VISIBLE);
                iv50.setImageDrawable(img);
            }


            tv.setText(text);
            typedArray.recycle();
        }
    }

    public void setChecked(boolean isChecked,int idselected){
        this.isChecked = isChecked;
        if (isChecked) {
            tv.setTextColor(getResources().getColor(R.color.maincolor));
        } else {
            tv.setTextColor(getResources().getColor(R.color.black));
        }

        // Only iv20 or iv30 is updated, and the same image is applied whether checked or not, so
        // the caller passes the icon for the new state; for size codes -1, 2 and 3 only the color
        // changes.
        if (iv20.getVisibility()==View.VISIBLE){
            iv20.setImageResource(idselected);
        }else if (iv30.getVisibility()==View.VISIBLE){
            iv30.setImageResource(idselected);
        }
    }
    /**
     * Drawable variant with the same branching as the resource-id version above.
     */
    public void setChecked(boolean isChecked,Drawable selected){
        this.isChecked = isChecked;
        if (isChecked) {
            tv.setTextColor(getResources().getColor(R.color.maincolor));
        } else {
            tv.setTextColor(getResources().getColor(R.color.black));
        }

        if (iv20.getVisibility()==View.VISIBLE){
            iv20.setImageDrawable(selected);
        }else if (iv30.getVisibility()==View.VISIBLE){
            iv30.setImageDrawable(selected);
        }
    }
    public boolean isChecked(){
        return isChecked;
    }
}
