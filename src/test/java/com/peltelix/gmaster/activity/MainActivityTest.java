/*
 * Drives the home screen through Robolectric against the test server held in `server`, whose JSON
 * data a test may edit before launching. Every test starts from openHome, which launches
 * MainActivity with a login intent and waits for five articles and a closed progress dialog, so
 * later checks see a settled screen. From there the tests read the function grid, banner pager and
 * article list, follow the intents these start into WebViewActivity, OrderManageActivity,
 * RelativeDownActivity and ArticleActivity, and cover code matching in the grid, the offline
 * caches and article paging.
 */
package com.peltelix.gmaster.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.Function;
import com.peltelix.gmaster.helper.PrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen against the stand-in: its grid, banners and articles, and the screens they open. */
public class MainActivityTest extends AppTestBase {

    /**
     * The fixed phone-sized configuration keeps layout heights the same on every run; the check
     * that the fifth article row is visible depends on that screen height.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeShowsStandInDataAndOpensScreens() throws Exception {
        MainActivity main = openHome();
        // texts returns the visible texts of a view tree, each wrapped in brackets, so the header
        // is compared as one string.
        assertTrue(texts(main.findViewById(R.id.ll_top_main)).startsWith("[津康基因检测中心  张三]"));
        // scrolled to its end, the page lays out all five latest articles on a phone screen
        ((View) main.findViewById(R.id.ll_top_main).getParent().getParent()).scrollTo(0, 100000);
        // Layout has to run again after the scroll so that child views and visible rectangles
        // reflect the new position.
        layout(main.getWindow().getDecorView());
        RecyclerView articles = (RecyclerView) main.findViewById(R.id.rv_article_main);
        // getChildCount counts rows that received views, so 5 means every article was laid out,
        // not only that the adapter holds five items.
        assertEquals(5, articles.getChildCount());
        // getGlobalVisibleRect is true only when part of the last row lies on screen after the
        // scroll.
        assertTrue(articles.getChildAt(4).getGlobalVisibleRect(new Rect()));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_function_main);
        // Twelve entries, in the order the server lists its functions.
        assertEquals("[待采血][待邮寄][待测序][测序中][已完成][项目管理][网点管理][医院统计][门店统计][采血统计][联系我们][相关下载]", texts(grid));
        assertTrue(texts(main.findViewById(R.id.rv_article_main)).startsWith("[遗传性肿瘤筛查解读][药物基因组学解读]"));

        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving the clock 4000 ms lets the banner's automatic paging move from item 0 to item 1.
        advance(4000);
        assertEquals(1, pager.getCurrentItem());
        // A banner click starts a web page whose "title" extra is the banner's title.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("基因检测知识周", web.getStringExtra("title"));
        WebViewActivity page = launch(WebViewActivity.class, web);
        assertTrue(texts(page.getWindow().getDecorView()).contains("[基因检测知识周]"));
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.rl_main_webview)).getChildAt(0);
        assertEquals(server.getBaseUrl() + "/page/banner/1", shadowOf(webView).getLastLoadedUrl());

        // Position 0 is 待采血; it opens the order list with type 1, the same status that
        // OrderManageActivityTest opens directly.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderManageActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("待采血", orders.getStringExtra("title"));
        assertEquals(1, orders.getIntExtra("type", 0));
        // Position 11 is the last of the twelve entries, 相关下载.
        grid.findViewHolderForAdapterPosition(11).itemView.performClick();
        RelativeDownActivity down = launch(RelativeDownActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(texts(down.getWindow().getDecorView()).contains("[相关下载]"));
    }

    @Test
    public void functionsMatchCodesAndFoldTheRestIntoMore() throws Exception {
        // The server data is changed before openHome, so the first load already sees the edited
        // list.
        JsonArray functions = server.getData().getAsJsonArray("functions");
        JsonObject unknown = new JsonObject();
        unknown.addProperty("Id", 50);
        unknown.addProperty("Name", "未知");
        // Replacing the first entry with an unknown Id and appending repeats of entries 1 and 2
        // gives 14 entries: one unrecognised and two duplicates.
        functions.set(0, unknown);
        functions.add(functions.get(1));
        functions.add(functions.get(2));
        MainActivity main = openHome();
        // The unknown entry does not appear, the eleven known originals keep their order, and the
        // grid ends with 更多.
        assertEquals("[待邮寄][待测序][测序中][已完成][项目管理][网点管理][医院统计][门店统计][采血统计][联系我们][相关下载][更多]",
                texts(main.findViewById(R.id.rv_function_main)));
        // The cached list matches the grid: 12 items, the last with code 99, the 更多 entry.
        List<Function> cached = PrefsUtils.getFunctions(main);
        assertEquals(12, cached.size());
        assertEquals(99, cached.get(11).getCode());
    }

    @Test
    public void withoutNetworkTheCachesShowAndTheProgressCloses() throws Exception {
        // This first, connected run fills the caches that the rest of the test reads.
        openHome();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // the network drops while the banners load (the stand-in answers nothing while it is held):
        // the chain goes on from the caches and ends
        MainActivity dropped;
        // While the server's monitor is held no answer can arrive, so the network is gone before
        // the banner request completes; the server resumes once the block exits.
        synchronized (server) {
            dropped = launch(MainActivity.class, null);
            shadowOf(network).setActiveNetworkInfo(null);
        }
        // The progress dialog must still close after the failed request, which shows that the load
        // chain ended instead of hanging.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, ((RecyclerView) dropped.findViewById(R.id.rv_article_main)).getAdapter().getItemCount());
        // started offline, the home shows the cached grid and articles
        MainActivity offline = launch(MainActivity.class, null);
        assertEquals(12, ((RecyclerView) offline.findViewById(R.id.rv_function_main)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) offline.findViewById(R.id.rv_article_main)).getAdapter().getItemCount());
    }

    @Test
    public void articlesPageByTenUntilAShortPage() throws Exception {
        MainActivity main = openHome();
        // The "more" link opens the full article list.
        main.findViewById(R.id.rl_more_main).performClick();
        ArticleActivity articles = launch(ArticleActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(texts(articles.findViewById(R.id.rl_title)).contains("[最新资讯]"));
        final RecyclerView list = (RecyclerView) articles.findViewById(R.id.rv_industry);
        // The first page holds ten rows.
        waitForRows(list, 10);
        scrollToEnd(list);
        // The second page brings only 4 rows, 14 in all; a page shorter than ten marks the end.
        waitForRows(list, 14);
        // the short page ends paging: the last row asks no more and no request (with its progress) starts
        int shown = ShadowDialog.getShownDialogs().size();
        scrollToEnd(list);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Logs in with the shared test account and returns the home screen once its loading has ended.
     */
    private MainActivity openHome() throws Exception {
        final MainActivity main = launch(MainActivity.class, login("1001", "zhangsan", "123456"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog can be null before the first request starts, so the null check
                // stops the wait from passing early or throwing.
                Dialog progress = ShadowDialog.getLatestDialog();
                return ((RecyclerView) main.findViewById(R.id.rv_article_main)).getAdapter().getItemCount() == 5
                        && progress != null && !progress.isShowing();
            }
        });
        // A final layout gives the recycler rows views, which findViewHolderForAdapterPosition and
        // texts need.
        layout(main.getWindow().getDecorView());
        return main;
    }

    /**
     * Waits for the row count and for the progress dialog to close, so the next scroll does not
     * overlap a request that is still running.
     */
    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }
}
