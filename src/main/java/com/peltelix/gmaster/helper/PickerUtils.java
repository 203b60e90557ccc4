/*
 * Builds pickerview dialogs in one style. createProvincePicker and createCityPicker each build an
 * options picker from createOptionsBuilder and load one list of beans into it. createTimeBuilder
 * returns an unbuilt date-picker builder for callers to finish with build().
 */
package com.peltelix.gmaster.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.City;
import com.peltelix.gmaster.entity.Province;

import java.util.Calendar;
import java.util.List;

public class PickerUtils {
    public static String TAG = "PickerHelper";

    public static OptionsPickerView createProvincePicker(Context context, List<Province.MessageJsonBean> options, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView.Builder builder = createOptionsBuilder(context, "省份选择", listener);
        OptionsPickerView pickerView = builder.build();
        // A single list gives one column, with rows in list order.
        pickerView.setPicker(options);
        return pickerView;
    }

    public static OptionsPickerView createCityPicker(Context context, List<City.MessageJsonBean> options, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView.Builder builder = createOptionsBuilder(context, "城市选择", listener);
        OptionsPickerView pickerView = builder.build();
        pickerView.setPicker(options);
        return pickerView;
    }

    /**
     * Shared by both option pickers, which differ only in title. setSelectOptions(0, 1) preselects
     * index 0 in the first column and 1 in the second, and the empty labels show no unit text
     * beside items. The builder comes back unbuilt so callers can change settings first.
     */
    public static OptionsPickerView.Builder createOptionsBuilder(Context context, String title,OptionsPickerView.OnOptionsSelectListener listener) {
        // In the ARGB mask colour 0x66000000 the alpha is 0x66 = 102 of 255, about 40% black.
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(context, listener)
                .setTitleText(title)
                .setContentTextSize(20)
                .setDividerColor(context.getResources().getColor(R.color.maincolor))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(context.getResources().getColor(R.color.gray_font))
                .setSubmitColor(context.getResources().getColor(R.color.maincolor))
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0x66000000); //设置外部遮罩颜色
        return builder;
    }

    /**
     * 创建时间选取对话框的Builder
     */
    public static TimePickerView.Builder createTimeBuilder(Context context, TimePickerView.OnTimeSelectListener listener) {
        //时间选择器
        //设置时间范围
        Calendar calendarStart = Calendar.getInstance();
        // Calendar months start at zero, so MONTH 0 is January and 11 is December. The range thus
        // runs from the first day of the start year to the last day of the end year. Only year,
        // month and day are set, so the time of day stays at the current time.
        calendarStart.set(Calendar.YEAR, 2017);
        calendarStart.set(Calendar.MONTH, 0);
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.YEAR, 2037);
        calendarEnd.set(Calendar.MONTH, 11);
        calendarEnd.set(Calendar.DAY_OF_MONTH, 31);

        int maincolor = context.getResources().getColor(R.color.maincolor);
        int basecolor = Color.BLACK;

        // The six type flags turn on only the first three columns, which in this library are year,
        // month and day, so the picker chooses just a date. setDate opens it at today, and
        // setRangDate limits scrolling to the range above.
        TimePickerView.Builder builder = new TimePickerView.Builder(context, listener)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setTitleColor(basecolor)
                .setDividerColor(maincolor)
                .setTextColorCenter(basecolor)
                .setLineSpacingMultiplier(1.6f)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setSubmitColor(maincolor)
                .setCancelColor(context.getResources().getColor(R.color.gray_font))
                .gravity(Gravity.RIGHT)
                .setDate(Calendar.getInstance())
                .setRangDate(calendarStart, calendarEnd)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false);
        return builder;
    }
}
