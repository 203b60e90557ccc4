/*
 * Tests the questionnaire list, its respondents and result page, and the share sheet. openList
 * logs in, opens QuestionActivity with a title and waits for all four questionnaires; row scrolls
 * a position into view and lays it out, because a row holder exists only once it is laid out.
 * Respondent paging is triggered by laying out the last row and moving the clock forward.
 * shareThrough waits for the bottom sheet fragment by tag, taps one target, and waits for the
 * not-installed toast and for the sheet to close.
 */
package com.peltelix.gmaster.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionActivityTest extends AppTestBase {

    @Test
    public void listSearchRespondentsAndResultPage() throws Exception {
        QuestionActivity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_question);
        ((EditText) list.findViewById(R.id.et_keyword_question)).setText("认知");
        list.findViewById(R.id.tv_search_question).performClick();
        waitForRows(rv, 1);
        assertEquals("[基因检测认知问卷][分享问卷][答题人员]", texts(rv));
        // After a search the button acts as 全部 and brings back all four.
        list.findViewById(R.id.tv_search_question).performClick(); // now 全部
        waitForRows(rv, 4);

        // The respondents link passes the questionnaire's id as "id".
        row(rv, 0).findViewById(R.id.tv_person_item_question).performClick();
        Intent people = shadowOf(list).getNextStartedActivity();
        assertEquals("1", people.getStringExtra("id"));
        QuestionPersonActivity persons = launch(QuestionPersonActivity.class, people);
        RecyclerView prv = (RecyclerView) persons.findViewById(R.id.rv_questionperson);
        // The first page of respondents holds 20.
        waitForRows(prv, 20);
        assertTrue(texts(row(prv, 0)).startsWith("[分享人    ：张三][答题人    ：周军玲][所在公司：和平区健康驿站]"));
        row(prv, 19);
        advance(200); // laying out the last row asked for the next page
        waitForRows(prv, 23); // the 23 respondents of questionnaire 1, of 28 in all

        row(prv, 0).performClick();
        Intent detail = shadowOf(persons).getNextStartedActivity();
        // Type 2 opens the result form of the page: title 调查结果 and the /page/result/ URL.
        assertEquals(2, detail.getIntExtra("type", 0));
        QuestionDetailActivity result = launch(QuestionDetailActivity.class, detail);
        assertTrue(texts(result.findViewById(R.id.rl_title)).contains("[调查结果]"));
        WebView web = (WebView) result.findViewById(R.id.wv_questiondetail);
        assertEquals(server.getBaseUrl() + "/page/result/1", shadowOf(web).getLastLoadedUrl());
        // with no type the page is bad data: it only says so
        launch(QuestionDetailActivity.class, new Intent(persons, QuestionDetailActivity.class));
        // Only a toast appears; the page is not loaded.
        assertEquals("数据有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareEndsInNotInstalledWithTheAnswerLink() throws Exception {
        QuestionActivity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_question);
        // The copy link on row 1 opens the share sheet.
        row(rv, 1).findViewById(R.id.tv_copy_item_question).performClick();
        shareThrough(list, R.id.c_wx);

        // Tapping the row itself opens the questionnaire page, carrying both the page URL and the
        // answer link to share.
        row(rv, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(server.getBaseUrl() + "/page/question/2", detail.getStringExtra("url"));
        // The answer link carries the questionnaire id, the sharing staff id and the company id as
        // query parameters.
        assertEquals(server.getBaseUrl() + "/page/answer/2?questionId=2&shareStaffid=2001&companyId=1001",
                detail.getStringExtra("copy"));
        QuestionDetailActivity page = launch(QuestionDetailActivity.class, detail);
        // The title's right button opens the share sheet from the detail page too.
        page.findViewById(R.id.rl_right_title).performClick();
        shareThrough(page, R.id.c_wxtimeline);
    }

    private QuestionActivity openList() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("title", "调查问卷");
        QuestionActivity list = launch(QuestionActivity.class, intent);
        waitForRows((RecyclerView) list.findViewById(R.id.rv_question), 4);
        return list;
    }

    /** Taps a target in the share sheet: WeChat is not installed here, so the share stops there. */
    private static void shareThrough(BaseActivity activity, int target) throws Exception {
        // Older toasts are cleared so that only a toast raised by this tap can satisfy the wait.
        ShadowToast.reset();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog");
        sheet.getView().findViewById(target).performClick();
        waitForToast("当前未安装微信");
        // The sheet closes after the failed share; waiting for that lets the next call find a
        // fresh sheet.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") == null);
    }

    /**
     * Counts the adapter's data, not laid-out children, so rows outside the screen count as well.
     */
    private static void waitForRows(final RecyclerView rv, final int count) throws Exception {
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count);
    }

    /** Shows the row in the laid-out list and returns its view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, which is why
        // the scroll and layout come first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
