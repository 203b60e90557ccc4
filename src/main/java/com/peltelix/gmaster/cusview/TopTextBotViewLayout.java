/*
 * Tab-style label that inflates a text view above two bottom bars, sets the text from XML, and
 * toggles between a highlighted and a plain look. setSelected switches the text color and shows
 * exactly one of the two bars, and isSelected reports a private flag rather than the View's own
 * selected state.
 */
package com.peltelix.gmaster.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelix.gmaster.R;

public class TopTextBotViewLayout extends RelativeLayout {
    private TextView tv_text;
    private View v_bot_selected;
    private View v_bot_unselected;
    private String text;
    private boolean isSelected=false;

    public TopTextBotViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TopTextBotViewLayout(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_toptextbotview, this);
        tv_text = v.findViewById(R.id.tv_text_toptextbotview);
        // Starts in the unselected color; until the first setSelected call, bar visibility comes
        // from the layout.
        tv_text.setTextColor(getResources().getColor(R.color.gray_font));

        v_bot_selected = v.findViewById(R.id.v_bot_selected_toptextbotview);
        v_bot_unselected=v.findViewById(R.id.v_bot_unselected_toptextbotview);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopTextBotViewLayout);
        if (typedArray != null) {
            text = (String) typedArray.getText(0);
        }

        if (text != null) {
            tv_text.setText(text);
        }
        typedArray.recycle();
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            tv_text.setTextColor(getResources().getColor(R.color.maincolor_font));
            v_bot_selected.setVisibility(View.VISIBLE);
            v_bot_unselected.setVisibility(GONE);
            this.isSelected=true;
        } else {
            tv_text.setTextColor(getResources().getColor(R.color.gray_font));
            v_bot_selected.setVisibility(GONE);
            v_bot_unselected.setVisibility(View.VISIBLE);
            this.isSelected=false;
        }

    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
