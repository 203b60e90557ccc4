/*
 * Tests the project list and the project detail screen against the test server. The list is opened
 * through ProjectManageActivity.start with OrderManageActivityTest's Starts, waits for a first
 * page of 20, and searches through the keyword field's IME search action. Detail is opened either
 * from a tapped row or directly from a project id; openDetail waits for its five rows. assertTabs
 * then checks that the selected tab, its underline and the visible content (rows or WebView) stay
 * in step. A separate test removes the server's project list during a search to show that a failed
 * search leaves paging where it was.
 */
package com.peltelix.gmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.ProjectManage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Project list with keyword search, and the project detail with its two tabs. */
public class ProjectManageActivityTest extends AppTestBase {

    @Test
    public void searchNarrowsListAndTapShowsDetailAndDescription() throws Exception {
        login();
        OrderManageActivityTest.Starts starts = new OrderManageActivityTest.Starts();
        ProjectManageActivity.start(starts, "项目管理");
        ProjectManageActivity list = launch(ProjectManageActivity.class, starts.last);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.rv_projectmanage);
        @SuppressWarnings("unchecked")
        final BaseQuickAdapter<ProjectManage.MessageJsonBean, ?> adapter =
                (BaseQuickAdapter<ProjectManage.MessageJsonBean, ?>) recycler.getAdapter();
        // The first page holds 20 projects.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == 20;
            }
        });

        EditText keyword = (EditText) list.findViewById(R.id.et_keyword_projectmanage);
        keyword.setText("代谢");
        // Search runs from the keyboard action, not a button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count below 20 means the filtered result has replaced the first page.
                return adapter.getData().size() < 20;
            }
        });
        List<String> codes = new ArrayList<>();
        for (ProjectManage.MessageJsonBean project : adapter.getData()) {
            codes.add(project.getProductCode());
        }
        // Six projects match 代谢, in the server's order.
        assertEquals("[GM002, GM003, GM006, GM010, GM017, GM022]", codes.toString());
        layout(recycler);
        assertEquals("[项目编号：][GM002][项目名称：][药物代谢基因检测]", texts(recycler.getChildAt(0)));

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail opened from the first row loads five rows: name, sampling method, code, lab
        // and remark.
        ProjectManageDetailActivity detail = openDetail(waitForStarted(list));
        assertEquals("[项目名称][药物代谢基因检测][取样方式][唾液][项目编号][GM002]"
                + "[基因公司][华北医学检验所][备注][检测周期10个工作日]",
                texts(detail.findViewById(R.id.rv_projectmanagedetail)));

        // The description tab makes the WebView visible and loads the project's HTML into it.
        detail.findViewById(R.id.c_dec_projectmanagedetail).performClick();
        WebView web = (WebView) detail.findViewById(R.id.wv_projectmanagedetail);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The image source in the loaded HTML is the server base URL plus the image path.
        assertEquals("<h3>药物代谢基因检测</h3><p>样本：唾液</p><img src=\"" + server.getBaseUrl() + "/img/project2.png\">",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        // A JavaScript interface named mWebViewImageListener is registered on the WebView.
        assertNotNull(shadowOf(web).getJavascriptInterface("mWebViewImageListener"));
    }

    @Test
    public void aFailedSearchKeepsTheLoadedPagesPaging() throws Exception {
        JsonArray projects = server.getData().getAsJsonArray("projects");
        for (int i = 0; i < 20; i++) {
            projects.add(projects.get(i)); // 42 projects: pages of 20, 20 and 2
        }
        login();
        OrderManageActivityTest.Starts starts = new OrderManageActivityTest.Starts();
        ProjectManageActivity.start(starts, "项目管理");
        ProjectManageActivity list = launch(ProjectManageActivity.class, starts.last);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.rv_projectmanage);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitUntil(() -> adapter.getData().size() == 20);
        scrollToEnd(recycler);
        // Two full pages are loaded, so the next page to ask for is the third.
        waitUntil(() -> adapter.getData().size() == 40);

        // Without the projects key the search response has no data, and the screen shows its
        // data-error toast.
        server.getData().remove("projects");
        EditText keyword = (EditText) list.findViewById(R.id.et_keyword_projectmanage);
        keyword.setText("代谢");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("数据异常，请稍后再试");
        // Data is restored before paging resumes.
        server.getData().add("projects", projects);
        scrollToEnd(recycler);
        // The scroll loads the third page of 2 and reaches 42, so the failed search kept both the
        // loaded rows and the page position.
        waitUntil(() -> adapter.getData().size() == 42);
    }

    @Test
    public void tabsSwitchBetweenDetailRowsAndDescription() throws Exception {
        login();
        OrderManageActivityTest.Starts starts = new OrderManageActivityTest.Starts();
        // The detail screen opens straight from project id "1".
        ProjectManageDetailActivity.start(starts, "1");
        ProjectManageDetailActivity detail = openDetail(starts.last);
        View detailTab = detail.findViewById(R.id.c_detail_projectmanagedetail);
        View descTab = detail.findViewById(R.id.c_dec_projectmanagedetail);
        View rows = detail.findViewById(R.id.rv_projectmanagedetail);
        View web = detail.findViewById(R.id.wv_projectmanagedetail);
        // The detail tab is selected on open.
        assertTabs(true, detailTab, descTab, rows, web);
        descTab.performClick();
        assertTabs(false, detailTab, descTab, rows, web);
        detailTab.performClick();
        assertTabs(true, detailTab, descTab, rows, web);
    }

    /** Exactly one tab is marked and only its content shows. */
    private static void assertTabs(boolean onDetail, View detailTab, View descTab, View rows, View web) {
        assertEquals(onDetail, detailTab.isSelected());
        assertEquals(!onDetail, descTab.isSelected());
        assertEquals(onDetail, detailTab.findViewById(R.id.v_bot_selected_toptextbotview).getVisibility() == View.VISIBLE);
        assertEquals(!onDetail, descTab.findViewById(R.id.v_bot_selected_toptextbotview).getVisibility() == View.VISIBLE);
        assertEquals(onDetail ? View.VISIBLE : View.GONE, rows.getVisibility());
        assertEquals(onDetail ? View.GONE : View.VISIBLE, web.getVisibility());
    }

    private ProjectManageDetailActivity openDetail(android.content.Intent intent) throws Exception {
        ProjectManageDetailActivity detail = launch(ProjectManageDetailActivity.class, intent);
        final RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rv_projectmanagedetail);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Five rows means the detail has loaded fully.
                return rows.getAdapter().getItemCount() == 5;
            }
        });
        layout(rows);
        return detail;
    }
}
