/*
 * Tests the list of orders for one status and the order detail screen against the test server.
 * Screens are opened through their own static start methods, called with a Starts context that
 * keeps the built intent instead of starting it; launch then creates the activity from that
 * intent. List checks poll the BaseQuickAdapter's data while moving the clock forward, because
 * load-more runs are delayed, and detail checks wait for the detail RecyclerView to fill before
 * reading its rows. ProjectManageActivityTest reuses Starts.
 */
package com.peltelix.gmaster.activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.OrderManage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Orders of one status: list, keyword search, paging and the order detail. */
public class OrderManageActivityTest extends AppTestBase {

    @Test
    public void statusListNarrowsByKeywordAndOpensDetail() throws Exception {
        login();
        OrderManageActivity list = openList(1);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.rv_ordermanage);
        BaseQuickAdapter<OrderManage.MessageJsonBean, ?> adapter = adapter(recycler);
        waitRows(adapter, 20);
        // Every order on the first page has status 1, so the list asks only for the status given
        // to start.
        for (OrderManage.MessageJsonBean order : adapter.getData()) {
            assertEquals(1, order.getStatus());
        }

        ((EditText) list.findViewById(R.id.et_keyword_ordermanage)).setText("乳腺癌");
        TextView search = (TextView) list.findViewById(R.id.tv_search_ordermanage);
        search.performClick();
        waitRows(adapter, 2);
        // After a keyword search the search button reads 全部.
        assertEquals("全部", search.getText().toString());
        layout(recycler);
        // A row shows order number, project and payment time, each after its label.
        assertEquals("[订单编号：][202610004][检测项目：][遗传性乳腺癌基因检测][付款时间：][2026-11-05 13:28]",
                texts(recycler.getChildAt(0)));

        // Tapping a row starts the detail screen; waitForStarted returns that intent.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A blood-sample order shows sampling method and place, and no mailing rows.
        assertEquals("[订单状态][待采血][订单编号][202610004][支付时间][2026-11-05 13:28]"
                + "[检查项目][遗传性乳腺癌基因检测][取样方式][血][取样地点][和平区健康驿站]"
                + "[联系电话][13074714297][患者姓名][周伟明][患者身份证][120101198005051004]",
                detailRows(waitForStarted(list)));
    }

    @Test
    public void detailRowsOfSalivaAndCompletedOrders() throws Exception {
        login();
        Starts starts = new Starts();
        // Detail can open straight from an order number, without the list.
        OrderManageDetailActivity.start(starts, "202610040");
        // This completed order shows mailing contact, address, courier and tracking rows instead
        // of sampling rows, and its ID number arrives partly replaced by asterisks.
        assertEquals("[订单状态][已完成][订单编号][202610040][支付时间][2026-11-01 13:40]"
                + "[检查项目][叶酸代谢能力检测][邮寄联系人][杨敏玲][邮寄联系电话][13598113695]"
                + "[邮寄地址][天津市南开区鞍山西道140号][快递公司][顺丰速运][快递单号][SF1000316760]"
                + "[联系电话][13699304075][患者姓名][杨杰明][患者身份证][120101********1040]",
                detailRows(starts.last));
        OrderManageDetailActivity.start(starts, "202610039");
        // This completed blood order adds a sampling time row before the project.
        assertEquals("[订单状态][已完成][订单编号][202610039][支付时间][2026-12-10 12:33]"
                + "[取样时间][2026-12-11 13:30][检查项目][华法林用药基因检测][取样方式][血]"
                + "[取样地点][河东区康泰药店][联系电话][13382306098][患者姓名][徐军华]"
                + "[患者身份证][120101********1039]",
                detailRows(starts.last));
    }

    @Test
    public void loadMoreAsksNextPageOnlyAfterFullPages() throws Exception {
        login();
        OrderManageActivity list = openList(1);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.rv_ordermanage);
        BaseQuickAdapter<OrderManage.MessageJsonBean, ?> adapter = adapter(recycler);
        // A full first page of 20 lets load-more ask for page two when the end is reached.
        waitRows(adapter, 20);
        scrollToEnd(recycler);
        // Page two holds only 4 orders, 24 in all, and a page that short ends paging.
        waitRows(adapter, 24);

        // More orders of status 1 now exist, but the short second page has ended paging.
        JsonArray orders = server.getData().getAsJsonArray("orders");
        // Twenty copies of order 3, with Ids "30260" to "302619", would fill another page if one
        // were asked for.
        for (int i = 0; i < 20; i++) {
            JsonObject order = orders.get(3).getAsJsonObject().deepCopy();
            order.addProperty("Id", "3026" + i);
            orders.add(order);
        }
        scrollToEnd(recycler);
        // 500 ms is enough for a delayed load-more to start; the closed dialog and the unchanged
        // 24 show that none did.
        advance(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(24, adapter.getData().size());
    }

    /**
     * Builds the list intent through OrderManageActivity.start with the 待采血 title and the given
     * status code.
     */
    private OrderManageActivity openList(int status) {
        Starts starts = new Starts();
        OrderManageActivity.start(starts, "待采血", status);
        return launch(OrderManageActivity.class, starts.last);
    }

    /** The app's context, keeping the intent a screen's start(...) builds instead of starting it. */
    static class Starts extends ContextWrapper {
        /**
         * The most recent intent passed to startActivity; each call overwrites it.
         */
        Intent last;

        Starts() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void startActivity(Intent intent) {
            // super is not called, so no activity starts and the intent is only kept.
            last = intent;
        }
    }

    /** Launches the detail screen and returns its rows' texts once they are in. */
    private String detailRows(Intent intent) throws Exception {
        OrderManageDetailActivity detail = launch(OrderManageDetailActivity.class, intent);
        final RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rv_ordermanagedetail);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() > 0;
            }
        });
        layout(rows);
        return texts(rows);
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<OrderManage.MessageJsonBean, ?> adapter(RecyclerView recycler) {
        // The unchecked cast assumes the list's adapter holds order beans.
        return (BaseQuickAdapter<OrderManage.MessageJsonBean, ?>) recycler.getAdapter();
    }

    /** Waits for the list to hold this many rows, letting delayed load-more runs happen. */
    private static void waitRows(final BaseQuickAdapter<?, ?> adapter, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the clock 150 ms so that delayed load-more work gets to run
                // between checks.
                advance(150);
                return adapter.getData().size() == count;
            }
        });
    }
}
