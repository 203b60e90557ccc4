/*
 * Base class that the screen tests extend. Before each test it starts CompanyServer and publishes
 * its base url in the gmaster.server system property; after each test it stops it. Nothing posted
 * to the main looper runs until a test drives it: waitUntil idles the looper until a condition
 * holds, and advance moves its clock. launch, login, layout and scrollToEnd build on these. texts
 * flattens a view tree into one string for assertions and printing.
 */
package com.peltelix.gmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelix.gmaster.activity.LoginPasswordActivity;
import com.peltelix.gmaster.activity.MainActivity;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.stub.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared frame of the screen tests: the company-server stand-in in-process on a free port, the
 * app pointed at it, and waiting for replies that OkHttp's threads post to the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CompanyServer server;

    @Before
    public void startServer() throws Exception {
        server = CompanyServer.start(0);
        // Set before the test body runs, so the property is in place before any activity is built.
        System.setProperty("gmaster.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task already due on the main looper, such as reply callbacks that
            // OkHttp threads posted. It does not move the clock, so delayed tasks need advance.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is real time and is checked after the condition, so a condition met on
            // the last pass still succeeds. fail throws, which ends the loop.
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts. A matching toast replaced by a later one before
                // this check is missed, and a matching toast shown before the call satisfies the
                // wait at once.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent out.
        // getNextStartedActivity removes the intent from the queue, so it has to be kept here.
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Builds and shows the activity that the intent names, as Android would start it. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen and returns the intent it started (MainActivity). */
    protected Intent login(String enterpriseId, String userName, String password) throws Exception {
        LoginPasswordActivity login = launch(LoginPasswordActivity.class, null);
        ((EditText) login.findViewById(R.id.et_enterpriseid_loginpassword)).setText(enterpriseId);
        ((EditText) login.findViewById(R.id.et_username_loginpassword)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password_loginpassword)).setText(password);
        // The click sends the login request. Its reply comes back through the main looper, which
        // waitForStarted drives.
        login.findViewById(R.id.btn_login_loginpassword).performClick();
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in as the data file's first staff member. */
    protected void login() throws Exception {
        login("1001", "zhangsan", "123456");
        // Checks that the login stored that member's staff id, 2001.
        assertEquals("2001", PrefsUtils.getStaffId(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too. Empty ones add nothing; each other one adds
        // "[text]", so two labels give "[A][B]".
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Measures and lays the view out on a 1080×1920 px phone screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Shows the list's last row, which asks for the next page, and lets the request start. */
    protected static void scrollToEnd(RecyclerView list) {
        // scrollToPosition only records the target. The layout below moves the list there and
        // binds the last row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs tasks the row posted with a delay of up to 100 ms.
        advance(100);
    }

    /** Advances the main looper's clock, e.g. past the splash delay. */
    protected static void advance(long millis) {
        // idleFor moves the looper clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
