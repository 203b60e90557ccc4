/*
 * Builds AlertDialog.Builder objects in the App_Theme_Dialog_Alert style. Each factory starts from
 * createBuilder, sets text and buttons, and returns the builder, so callers still call show() or
 * create().
 */
package com.peltelix.gmaster.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.peltelix.gmaster.R;

/**
 * 以统一的样式创建对话框
 */
public class DialogHelper {

    public static AlertDialog.Builder createBuilder(Context context){
        return new AlertDialog.Builder(context, R.style.App_Theme_Dialog_Alert);
    }

    /**
     * 创建对话框，可指定是否可取消，包含确定和取消按钮
     */
    public static AlertDialog.Builder createDialog(Context context, String title, String message, String positiveStr, String negativeStr, boolean cancelable, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        return createBuilder(context).setCancelable(cancelable).setTitle(title).setMessage(message).setPositiveButton(positiveStr, positiveListener).setNegativeButton(negativeStr, negativeListener);
    }

    /**
     * 创建提示对话框，包含确定和取消按钮
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        // No title is set, and cancelable keeps the builder's default of true. The button labels
        // are fixed to 确定 and 取消.
        return createBuilder(context).setMessage(message).setPositiveButton("确定", positiveListener).setNegativeButton("取消", negativeListener);
    }

    /**
     * 创建对话框，可指定是否可取消，包含确定和取消按钮，取消按钮无监听
     */
    public static AlertDialog.Builder createDialog(Context context, String title, String message, String positiveStr, String negativeStr, boolean cancelable, DialogInterface.OnClickListener listener){
        // A null negative listener still shows the negative button, and tapping it just dismisses
        // the dialog.
        return createDialog(context, title, message, positiveStr, negativeStr, cancelable, listener, null);
    }
}
