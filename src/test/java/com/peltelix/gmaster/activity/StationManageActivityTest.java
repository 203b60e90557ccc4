/*
 * Tests the station screen: the default province and city, the first page of stations with its row
 * text and image, and the province and city pickers. The pickers are the stub OptionsPickerView
 * dialogs, so openPicker reads their options from the AlertDialog's ListView, and choose checks
 * one option and presses 确定 as a user would. open sets the activity and adapter fields and must
 * run first in every test; stations reads the adapter's data directly rather than the laid-out
 * rows.
 */
package com.peltelix.gmaster.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.adapter.StationManageAdapter;
import com.peltelix.gmaster.entity.StationManage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StationManageActivityTest extends AppTestBase {
    private StationManageActivity activity;
    private StationManageAdapter adapter;

    private void open() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationManageActivity.class);
        intent.putExtra("title", "采血点管理");
        activity = launch(StationManageActivity.class, intent);
        RecyclerView recycler = activity.findViewById(R.id.rv_stationmanage);
        adapter = (StationManageAdapter) recycler.getAdapter();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hospital names of the list's rows. */
    private List<String> stations() {
        List<String> names = new ArrayList<>();
        for (StationManage.MessageJsonBean station : adapter.getData()) {
            names.add(station.getHospitalName());
        }
        return names;
    }

    /** Waits for the picker dialog after the tap, and returns its options' texts. */
    private List<String> openPicker(int id) throws Exception {
        // The dialog that was latest before the tap; the wait below accepts only a different one,
        // so an earlier picker can't be taken for this one.
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The new dialog must also be an AlertDialog with a list and be showing, as the
                // stub OptionsPickerView's single-choice dialog is.
                return d != before && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null && d.isShowing();
            }
        });
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    /** Taps the option with this text in the open picker, then 确定. */
    private void choose(String option) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // position stays -1 when no option has this text, and getView(-1) then fails; with
        // duplicate texts the last one wins.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (option.equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        // The item click checks the option in the single-choice list, and the positive button then
        // reports that position to the screen's listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the selection posted before the test reads the labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list holds exactly these hospitals. */
    private void waitForStations(final String... names) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Order counts: the list equals Arrays.asList only when the names come in the same
                // order.
                return stations().equals(Arrays.asList(names));
            }
        });
    }

    @Test
    public void showsDefaultCityThenTheChosenCitysStations() throws Exception {
        open();
        assertEquals("天津", text(R.id.tv_province_stationmanage));
        assertEquals("天津市", text(R.id.tv_city_stationmanage));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default city's first page holds 20 stations.
                return adapter.getData().size() == 20;
            }
        });
        RecyclerView recycler = activity.findViewById(R.id.rv_stationmanage);
        layout(recycler);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // A row shows the hospital name and its address.
        assertEquals("[和平区第1社区卫生服务中心][天津市和平区友谊路10号]", texts(row));
        final ImageView icon = row.findViewById(R.id.iv_pic_item_stationmanage);
        // The row image is set after the row appears, so the test waits for a drawable instead of
        // checking at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });

        assertEquals(Arrays.asList("天津", "河北", "北京"), openPicker(R.id.tv_province_stationmanage));
        choose("河北");
        assertEquals("河北", text(R.id.tv_province_stationmanage));

        // After 河北 is chosen the city picker offers only that province's cities.
        assertEquals(Arrays.asList("石家庄市", "保定市"), openPicker(R.id.tv_city_stationmanage));
        choose("保定市");
        assertEquals("保定市", text(R.id.tv_city_stationmanage));
        // Choosing the city reloads the list with that city's two stations.
        waitForStations("保定市第1人民医院", "保定市第2人民医院");
    }

    @Test
    public void provinceChoiceResetsTheCity() throws Exception {
        open();
        openPicker(R.id.tv_province_stationmanage);
        choose("河北");

        // The provinces were loaded once: the picker no longer asks the server.
        server.getData().add("provinces", new JsonArray());
        // The same three provinces, although the server would now return none.
        assertEquals(Arrays.asList("天津", "河北", "北京"), openPicker(R.id.tv_province_stationmanage));
        choose("北京");
        assertEquals("北京", text(R.id.tv_province_stationmanage));
        // A new province puts the city label back to its placeholder 城市.
        assertEquals("城市", text(R.id.tv_city_stationmanage));
        // The city picker follows the new province.
        assertEquals(Arrays.asList("北京市"), openPicker(R.id.tv_city_stationmanage));
    }
}
