/*
 * Stand-in for Android-PickerView 3.x: the look shared by both pickers' builders, applied to a
 * plain AlertDialog (title bar, background, buttons, outer dim).
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Settings common to OptionsPickerView.Builder and TimePickerView.Builder; setters return the
 * concrete builder for chaining.
 */
abstract class PickerStyle<B extends PickerStyle<B>> {
    final Context context;
    String titleText = "";
    String submitText = "确定";
    String cancelText = "取消";
    int titleColor = Color.BLACK;
    int titleBgColor = Color.WHITE;
    int titleSize = 18;
    int bgColor = Color.WHITE;
    int submitColor = 0xFF057DFF;
    int cancelColor = 0xFF057DFF;
    int dividerColor = 0xFFD5D5D5;
    int textColorCenter = 0xFF2A2A2A;
    int contentSize = 18;
    /** Colour of the mask behind the dialog; only its alpha is used, as the dim amount. */
    int maskColor = 0x66000000;

    PickerStyle(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitleText(String text) {
        titleText = text;
        return self();
    }

    public B setTitleColor(int color) {
        titleColor = color;
        return self();
    }

    public B setTitleBgColor(int color) {
        titleBgColor = color;
        return self();
    }

    public B setBgColor(int color) {
        bgColor = color;
        return self();
    }

    public B setSubmitColor(int color) {
        submitColor = color;
        return self();
    }

    public B setCancelColor(int color) {
        cancelColor = color;
        return self();
    }

    public B setDividerColor(int color) {
        dividerColor = color;
        return self();
    }

    public B setTextColorCenter(int color) {
        textColorCenter = color;
        return self();
    }

    /** There are no wheels here, so no wheel labels to centre. */
    public B isCenterLabel(boolean centerLabel) {
        return self();
    }

    /** A dialog builder with the title bar and both buttons; submit runs {@code onSubmit}. */
    AlertDialog.Builder dialogBuilder(DialogInterface.OnClickListener onSubmit) {
        // The library draws its own top bar with cancel and submit beside the title; here they
        // become the dialog's negative and positive buttons, and a title bar is added only when a
        // title is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton(submitText, onSubmit)
                .setNegativeButton(cancelText, null);
        if (!TextUtils.isEmpty(titleText)) {
            TextView title = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);
            title.setGravity(Gravity.CENTER);
            title.setText(titleText);
            title.setTextColor(titleColor);
            title.setBackgroundColor(titleBgColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            builder.setCustomTitle(title);
        }
        return builder;
    }

    /** Shows the dialog and colours its buttons and outer dim. */
    AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        dialog.getWindow().setDimAmount(Color.alpha(maskColor) / 255f);
        return dialog;
    }
}
