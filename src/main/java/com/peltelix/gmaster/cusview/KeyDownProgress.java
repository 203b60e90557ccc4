/*
 * A progress dialog that tells a listener when Back is pressed while it is showing, then still
 * runs the normal key handling, so the dialog may close as usual.
 */
package com.peltelix.gmaster.cusview;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 进度对话框，显示时按返回键会通知监听者
 */
public class KeyDownProgress extends ProgressDialog {

    private final ProgressDialogKeyDownListener listener;

    public KeyDownProgress(Context context, ProgressDialogKeyDownListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no listener, only the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing() && listener != null) {
            listener.onKeyDownWhenProgressShow();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ProgressDialogKeyDownListener {
        void onKeyDownWhenProgressShow();
    }
}
