/*
 * Stand-in for Android-PickerView 3.x: only the members this app calls. Instead of wheels it shows
 * an AlertDialog holding an android.widget.DatePicker limited to the given range; 确定 calls the
 * listener with the chosen day at 00:00:00. Wheel-only styling (line spacing, divider and centre
 * text colours, content size) has nothing to apply to in a DatePicker.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog; it opens on the last chosen date (at first the one given to setDate, or
 * today).
 */
public class TimePickerView {
    private final Builder builder;
    private Calendar date;

    TimePickerView(Builder builder) {
        this.builder = builder;
        this.date = builder.date != null ? builder.date : Calendar.getInstance();
    }

    /** Opens the dialog on the builder's Context. */
    public void show() {
        final DatePicker picker = new DatePicker(builder.context);
        if (builder.startDate != null) {
            picker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            picker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        FrameLayout content = new FrameLayout(builder.context);
        content.setBackgroundColor(builder.bgColor);
        content.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity));
        builder.show(builder.dialogBuilder(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                date = chosen;
                // The library passes the view given to show(View); this stub passes the DatePicker
                // itself.
                builder.listener.onTimeSelect(chosen.getTime(), picker);
            }
        }).setView(content));
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends PickerStyle<Builder> {
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int gravity = Gravity.CENTER;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** Wheels only: the DatePicker keeps its own text size. */
        public Builder setContentSize(int size) {
            return this;
        }

        /** Title text size in sp. */
        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        /** Wheels only: the DatePicker has no lines to space. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        /** Where the DatePicker sits in the dialog (Gravity flags). */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Earliest and latest selectable dates. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * Columns year, month, day, hour, minute, second. Only the date columns exist here, so the
         * chosen date always has the time 00:00:00.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
