/*
 * Fluent helper that binds to a title bar with id rl_title inside an activity or a given view, and
 * shows, hides and fills its left, middle and right parts. Each setter hides a part when given
 * empty text or a non-positive resource id, and returns the builder for chaining; build returns
 * the bar view itself. The left and right listener setters require their container to be visible
 * already, so the matching text or image setter must run first.
 */
package com.peltelix.gmaster.cusview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelix.gmaster.R;

public class TitleBuilder {
    private View titleView;
    private Activity activity;
    private TextView leftText;
    private ImageView leftImage;
    private TextView midText;
    private TextView rightText;
    private ImageView rightImage;
    private RelativeLayout leftlay;
    private RelativeLayout rightlay;

    /**
     * 自带点击返回事件的titlebuilder
     */
    public TitleBuilder(final Activity activity) {
        this.activity = activity;
        // findViewById returns null for a missing id, and these results are used directly, so a
        // layout without rl_title or any child id fails with a NullPointerException.
        titleView=activity.findViewById(R.id.rl_title);

        leftText = titleView.findViewById(R.id.tv_left_title);
        leftImage = titleView.findViewById(R.id.iv_left_title);
        midText = titleView.findViewById(R.id.tv_mid_title);
        rightText = titleView.findViewById(R.id.tv_right_title);
        rightImage = titleView.findViewById(R.id.iv_right_title);

        leftlay = titleView.findViewById(R.id.rl_left_title);
        rightlay = titleView.findViewById(R.id.rl_right_title);

        // Default left action closes the activity; setLeftListener replaces it.
        leftlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 不带点击返回事件的titlebuilder
     */
    public TitleBuilder(View view){
        titleView=view.findViewById(R.id.rl_title);
        leftText = titleView.findViewById(R.id.tv_left_title);
        leftImage = titleView.findViewById(R.id.iv_left_title);
        midText = titleView.findViewById(R.id.tv_mid_title);
        rightText = titleView.findViewById(R.id.tv_right_title);
        rightImage = titleView.findViewById(R.id.iv_right_title);

        leftlay = titleView.findViewById(R.id.rl_left_title);
        rightlay = titleView.findViewById(R.id.rl_right_title);
    }

    public TitleBuilder setTitleText(String text) {
        midText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        midText.setText(text);
        return this;
    }

    public TitleBuilder setLeftImage(int resid) {
        // A non-positive id such as 0 hides the whole left container, so setLeftImage(0) after
        // setLeftText also hides the text.
        leftlay.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        leftImage.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        leftImage.setImageResource(resid);
        return this;
    }

    public TitleBuilder setLeftText(String text) {
        leftlay.setVisibility(TextUtils.isEmpty(text)?View.GONE : View.VISIBLE);
        leftText.setVisibility(TextUtils.isEmpty(text)?View.GONE : View.VISIBLE);
        leftText.setText(text);
        return this;
    }

    public TitleBuilder setLeftListener(View.OnClickListener listener) {
        // Throws unless setLeftImage or setLeftText has made the container visible, or the layout
        // shows it already.
        if (leftlay.getVisibility() != View.VISIBLE) {
            throw new RuntimeException("leftlay is not visible");
        }
        leftlay.setOnClickListener(listener);
        return this;
    }


    /**
     * Only the image is toggled here; the right container is shown only by setRightText, so after
     * setRightImage alone, setRightListener passes only if the layout already shows rightlay.
     */
    public TitleBuilder setRightImage(int resid) {
        rightImage.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        rightImage.setImageResource(resid);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        rightlay.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightText.setText(text);
        return this;
    }

    public TitleBuilder setRightListener(View.OnClickListener listener) {
        if (rightlay.getVisibility() != View.VISIBLE) {
            throw new RuntimeException("rightlay is not visible");
        }
        rightlay.setOnClickListener(listener);
        return this;
    }

    public View build() {
        return titleView;
    }

}
