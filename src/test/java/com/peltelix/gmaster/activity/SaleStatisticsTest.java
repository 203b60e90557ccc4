/*
 * Drives the sales and sample statistics screens end to end: each test logs in, launches a screen,
 * picks dates through the picker dialog, searches, and waits for the RecyclerView to hold an exact
 * number of rows before comparing the rows' texts with fixed strings. Tapping a row only starts
 * the next activity, so the test launches it itself from the intent that waitForStarted gives
 * back. pickDate, find and rows wrap the date dialog, a depth-first view search and the
 * wait-then-layout step that every list check needs.
 */
package com.peltelix.gmaster.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.adapter.HStatisticsAdapter;
import com.peltelix.gmaster.entity.HStatistics;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SaleStatisticsTest extends AppTestBase {

    /** Per-product sums over a range and keyword; a product row opens that product's shops. */
    @Test
    public void productCountsAndTheShopsOfAProduct() throws Exception {
        login();
        Activity type = launch(SaleCountTypeActivity.class, new Intent().putExtra("title", "销售统计"));
        type.findViewById(R.id.rl_product_salecounttype).performClick();
        // The type screen only starts the product screen; every later row tap is followed by this
        // same launch-from-intent step.
        SaleCountProductActivity products = launch(SaleCountProductActivity.class, waitForStarted(type));
        assertEquals("按产品统计", text(products, R.id.tv_mid_title));
        // Months are given 1-based and pickDate converts them, so the range is 20 November to 5
        // December 2026.
        pickDate(products.findViewById(R.id.tv_starttime_salecountproduct), 2026, 11, 20);
        pickDate(products.findViewById(R.id.tv_endtime_salecountproduct), 2026, 12, 5);
        ((EditText) products.findViewById(R.id.et_productname_salecountproduct)).setText("用药");
        products.findViewById(R.id.btn_search_salecountproduct).performClick();
        // rows waits for exactly four rows, so a list with one row too many or too few never ends
        // the wait.
        RecyclerView list = rows(products, R.id.rv_salecountproduct, 4);
        assertEquals("[他汀类用药基因检测][7][华法林用药基因检测][6][氯吡格雷用药基因检测][4][高血压用药基因检测][15]", texts(list));

        // Position 3 is the last row, 高血压用药基因检测; its view holder exists only because rows laid the
        // list out first.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        SaleCountProductShopActivity shops = launch(SaleCountProductShopActivity.class, waitForStarted(products));
        assertEquals("高血压用药基因检测", text(shops, R.id.tv_mid_title));
        // The shop counts 9 and 6 add up to the 15 that the product list showed for this product.
        assertEquals("[康宁医疗管理有限公司][9][康泰大药房连锁][6]", texts(rows(shops, R.id.rv_salecountproductshop, 2)));
    }

    /** The shop list keeps the shops that sold the typed product; each shop's row opens that shop's own products. */
    @Test
    public void shopsOfAProductAndAShopsProducts() throws Exception {
        login();
        Activity type = launch(SaleCountTypeActivity.class, new Intent().putExtra("title", "销售统计"));
        type.findViewById(R.id.rl_hospital_salecounttype).performClick();
        SaleCountShopActivity shops = launch(SaleCountShopActivity.class, waitForStarted(type));
        pickDate(shops.findViewById(R.id.tv_starttime_salecountshop), 2026, 11, 24);
        pickDate(shops.findViewById(R.id.tv_endtime_salecountshop), 2026, 12, 8);
        ((EditText) shops.findViewById(R.id.et_productname_salecountshop)).setText("乳腺");
        shops.findViewById(R.id.btn_search_salecountshop).performClick();
        RecyclerView list = rows(shops, R.id.rv_salecountshop, 2);
        assertEquals("[南开区惠民药房][河东区康泰药店]", texts(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SaleCountShopProductActivity products = launch(SaleCountShopProductActivity.class, waitForStarted(shops));
        assertEquals("南开区惠民药房", text(products, R.id.tv_mid_title));
        // The shop's own product list ignores the 乳腺 keyword typed on the shop list: all seven
        // products sold there come back.
        assertEquals("[儿童营养代谢检测][2][甲状腺功能基因检测][4][肺癌易感基因检测][5][胃癌风险基因检测][2]"
                        + "[运动能力基因检测][2][遗传性乳腺癌基因检测][3][骨质疏松风险检测][4]",
                texts(rows(products, R.id.rv_salecountshopproduct, 7)));
        ((EditText) products.findViewById(R.id.et_keyword_salecountshopproduct)).setText("乳腺");
        products.findViewById(R.id.tv_search_salecountshopproduct).performClick();
        // This screen's own keyword does filter, leaving only the product whose name holds 乳腺.
        assertEquals("[遗传性乳腺癌基因检测][3]", texts(rows(products, R.id.rv_salecountshopproduct, 1)));

        // list still belongs to the shop screen, which stays open, so its second row starts a
        // fresh product screen for 河东区康泰药店.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        products = launch(SaleCountShopProductActivity.class, waitForStarted(shops));
        assertEquals("[儿童营养代谢检测][2][新生儿遗传代谢病检测][6][糖尿病风险基因检测][3][运动能力基因检测][6]"
                        + "[遗传性乳腺癌基因检测][2][高血压用药基因检测][6]",
                texts(rows(products, R.id.rv_salecountshopproduct, 6)));
    }

    /** A new start clears the end; an end before the start is refused; the search names the missing date. */
    @Test
    public void dateRules() throws Exception {
        login();
        BloodStatisticsActivity blood = launch(BloodStatisticsActivity.class, new Intent().putExtra("title", "采血统计"));
        TextView end = blood.findViewById(R.id.tv_endtime_bloodstatistics);
        pickDate(blood.findViewById(R.id.tv_starttime_bloodstatistics), 2026, 11, 17);
        // The end still shows its placeholder, which the search below treats as no end date
        // chosen.
        assertEquals("点击选择", end.getText().toString());
        blood.findViewById(R.id.btn_search_bloodstatistics).performClick();
        waitForToast("请选择结束时间");
        // 16 November falls a day before the 17 November start, so the pick is refused with a
        // toast and the end text is left unchanged.
        pickDate(end, 2026, 11, 16);
        waitForToast("选择的结束时间需大于开始时间，请重新选择");
        assertEquals("点击选择", end.getText().toString());
        // An end on the same day as the start is accepted, so only an earlier end is refused.
        pickDate(end, 2026, 11, 17);
        blood.findViewById(R.id.btn_search_bloodstatistics).performClick();
        // that day's blood samples per retail company; the saliva sample is left out
        assertEquals("[康宁医疗管理有限公司][采血次数：3][津康医疗连锁][采血次数：10]",
                texts(rows(blood, R.id.rv_bloodstatistics, 2)));
    }

    /** Load-more pages the last query that worked and stops at the short page. */
    @Test
    public void loadMoreEnds() throws Exception {
        login();
        HStatisticsActivity hospital = launch(HStatisticsActivity.class, new Intent().putExtra("title", "医院统计"));
        pickDate(hospital.findViewById(R.id.tv_starttime_salecount), 2026, 11, 17);
        pickDate(hospital.findViewById(R.id.tv_endtime_salecount), 2026, 12, 14);
        hospital.findViewById(R.id.btn_search_salecount).performClick();
        RecyclerView list = rows(hospital, R.id.rv_salecount, 20);
        // typed but not searched: load-more keeps the searched (empty) keyword
        ((EditText) hospital.findViewById(R.id.et_productname_salecount)).setText("乳腺");
        toEnd(list);
        // The second page adds only 2 rows, fewer than the 20 of a full page, which makes it the
        // last.
        rows(hospital, R.id.rv_salecount, 22);
        // Scrolling to the end again must not add rows: the size check below stays at 22.
        toEnd(list);
        List<HStatistics.MessageJsonBean> data = ((HStatisticsAdapter) list.getAdapter()).getData();
        // Row 22 is a product without 乳腺 in its name, showing that the typed but unsearched
        // keyword was not used.
        assertEquals("高血压用药基因检测 22", data.get(21).getTitle() + " " + data.get(21).getSaleCount());
        assertEquals(22, data.size());
        assertTrue(hospital.<View>findViewById(R.id.srl_salecount).isEnabled());
    }

    /** Shows the list's last rows and lets the load-more request run. */
    private static void toEnd(RecyclerView list) {
        layout(list);
        advance(200);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the date view and picks the day in the date picker dialog, as a person would. */
    private static void pickDate(View dateView, int year, int month, int day) throws Exception {
        dateView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, hence month - 1; find returns null when the dialog holds
        // no DatePicker, and this line then throws.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        // 确定 hands the chosen day to the screen's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button closes the dialog; waiting for that lets the click's effects settle
        // before the next step.
        waitUntil(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search in child order that checks the view itself first; the first match wins,
     * and null means nothing matched.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the list to hold that many rows and lays them out. */
    private static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // The count must match exactly; once it does, layout builds the view holders that texts
        // and findViewHolderForAdapterPosition read.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        layout(list);
        return list;
    }
}
