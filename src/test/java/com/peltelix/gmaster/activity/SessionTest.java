/*
 * Checks that a token the server rejects logs the user out everywhere: after login the saved token
 * is overwritten, a screen that loads from the server is opened, and the test expects the toast,
 * both activities finishing, the staff id cleared and the password login screen started.
 */
package com.peltelix.gmaster.activity;

import android.content.Intent;

import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.PrefsUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

    /** A stale token is refused with 400: every open screen ends, the user is cleared, login opens. */
    @Test
    public void staleTokenLogsOut() throws Exception {
        login();
        final MainActivity main = launch(MainActivity.class, null);
        // Waiting for the articles to be saved lets the main screen's own load finish with the
        // good token before the token is swapped.
        waitUntil(() -> !PrefsUtils.getArticles(main).isEmpty());
        PrefsUtils.saveToken(main, "stale");

        main.findViewById(R.id.rl_more_main).performClick();
        ArticleActivity articles = launch(ArticleActivity.class, shadowOf(main).getNextStartedActivity());
        waitForToast("身份验证失败，请重新登录");
        assertTrue(main.isFinishing() && articles.isFinishing());
        assertEquals("", PrefsUtils.getStaffId(main));
        Intent next = shadowOf(articles).getNextStartedActivity();
        assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
