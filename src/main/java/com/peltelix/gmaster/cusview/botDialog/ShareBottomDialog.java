/*
 * Shows a bottom sheet with two share targets and a cancel button, built on the layout and bind
 * hooks of BaseBottomDialog. bindView finds the views in the layout and wires each tap. A share
 * tap first calls the listener set through setShareClickListener and then closes the dialog.
 * Cancel only closes it.
 */
package com.peltelix.gmaster.cusview.botDialog;

import android.view.View;
import android.widget.TextView;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.TopImgBotTxt;

public class ShareBottomDialog extends BaseBottomDialog {
    TopImgBotTxt c_qq;
    TopImgBotTxt c_qzone;
    TopImgBotTxt c_wx;
    TopImgBotTxt c_wxtimeline;

    TextView tv_cancel;

    /**
     * Set by setShareClickListener. The share handlers call it with no null check, so it must be
     * set before the user can tap a share target.
     */
    onShareClickListener mListener;

    @Override
    public int getLayoutRes() {
        return R.layout.view_dialog_share;
    }

    @Override
    public void bindView(View view) {
        c_wx = view.findViewById(R.id.c_wx);
        c_wxtimeline = view.findViewById(R.id.c_wxtimeline);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        c_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onWxShareClick();
                dismiss();
            }
        });

        c_wxtimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onWxTimeLineShareClick();
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShareClickListener(onShareClickListener listener) {
        this.mListener = listener;
    }

    public interface onShareClickListener {
        void onWxShareClick();

        void onWxTimeLineShareClick();
    }
}
