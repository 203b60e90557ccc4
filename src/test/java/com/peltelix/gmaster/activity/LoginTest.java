/*
 * Drives the password login screen through its cases: each empty field in turn, a wrong password,
 * and then the right one. It finally checks that MainActivity works with the saved session.
 */
package com.peltelix.gmaster.activity;

import android.content.Intent;
import android.widget.EditText;

import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.CurInfo;
import com.peltelix.gmaster.helper.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Empty fields in the code's order, a wrong password (stays), then the right one (MainActivity, user saved). */
    @Test
    public void loginThroughTheScreen() throws Exception {
        LoginPasswordActivity login = launch(LoginPasswordActivity.class, null);
        // Field checks run before any request, so the toast is already there right after the
        // click, with no waiting.
        login.findViewById(R.id.btn_login_loginpassword).performClick();
        assertEquals("请输入企业ID", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_enterpriseid_loginpassword, "1001");
        login.findViewById(R.id.btn_login_loginpassword).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username_loginpassword, "zhangsan");
        login.findViewById(R.id.btn_login_loginpassword).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password_loginpassword, "654321");
        login.findViewById(R.id.btn_login_loginpassword).performClick();
        // A wrong password gets a server reply, so the toast has to be awaited.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing was stored: the staff id reads back as "".
        assertEquals("", PrefsUtils.getStaffId(login));

        type(login, R.id.et_password_loginpassword, "123456");
        login.findViewById(R.id.btn_login_loginpassword).performClick();
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        CurInfo user = PrefsUtils.getCurInfo(login);
        // The five saved fields are joined with '|' so that one assertion shows every mismatch at
        // once.
        assertEquals("zhangsan|张三|2001|1001|津康基因检测中心", user.getUserName() + "|" + user.getName() + "|"
                + user.getStaffID() + "|" + user.getEnterpriseId() + "|" + user.getCompanyName());

        // the saved token works: the main screen loads its functions with it
        final MainActivity main = launch(MainActivity.class, next);
        waitUntil(() -> !PrefsUtils.getFunctions(main).isEmpty());
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(LoginPasswordActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
