/*
 * Stand-in for Android-PickerView 3.x: only the members this app calls. Instead of wheels it shows
 * an AlertDialog with a single-choice list of the options (one column), and calls the listener
 * with the chosen position when 确定 is pressed.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column option picker. The list given to {@link #setPicker} is read again at each
 * {@link #show()}, so later changes to it are shown.
 */
public class OptionsPickerView<T> {
    private final Builder builder;
    private List<T> items = new ArrayList<>();
    private int selected;

    OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.option1;
    }

    /** New options; the preset selection (setSelectOptions) applies again. */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        selected = builder.option1;
    }

    /** Opens the dialog on the builder's Context, with the last chosen (or preset) option checked. */
    public void show() {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts.add((text == null ? "" : text) + builder.label1);
        }
        final int[] checked = {texts.isEmpty() ? -1 : Math.min(Math.max(selected, 0), texts.size() - 1)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(builder.context,
                android.R.layout.select_dialog_singlechoice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(builder.textColorCenter);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
                return view;
            }
        };
        AlertDialog.Builder dialogBuilder = builder.dialogBuilder(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checked[0] >= 0) {
                    selected = checked[0];
                    // The library reports the other wheels' positions as options2 and options3 and
                    // passes the view given to show(View); here both positions are always 0 and
                    // the view is the dialog's ListView.
                    builder.listener.onOptionsSelect(checked[0], 0, 0, ((AlertDialog) dialog).getListView());
                }
            }
        }).setSingleChoiceItems(adapter, checked[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checked[0] = which;
            }
        });
        ListView list = builder.show(dialogBuilder).getListView();
        list.setBackgroundColor(builder.bgColor);
        list.setDivider(new ColorDrawable(builder.dividerColor));
        list.setDividerHeight(1);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends PickerStyle<Builder> {
        private final OnOptionsSelectListener listener;
        private int option1;
        private String label1 = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            contentSize = size;
            return this;
        }

        /** Preselected position of the first column; there is no second column here. */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            return this;
        }

        /** Text put after each option; only the first column exists here. */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1 == null ? "" : label1;
            return this;
        }

        /** Colour of the mask outside the dialog (its alpha becomes the dim amount). */
        public Builder setBackgroundId(int color) {
            maskColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
