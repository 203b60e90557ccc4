/*
 * Common base for screens: onCreate registers the activity in ActivityStack, sets the layout from
 * getLayoutId, then calls initViews before initListeners so listeners may use the views. It owns
 * one lazily created progress dialog and wraps NetUtils error handling, parsing and token saving.
 * On destroy it closes the dialog, cancels this activity's requests unless a subclass opts out,
 * and removes itself from the stack.
 */
package com.peltelix.gmaster.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.ActivityStack;
import com.peltelix.gmaster.helper.AppInitializer;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.ToastUtils;
import com.peltelix.gmaster.cusview.KeyDownProgress;

/**
 * 基类activity
 */
public abstract class BaseActivity extends AppCompatActivity implements KeyDownProgress.ProgressDialogKeyDownListener {


    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    private ProgressDialog progressDialog;

    /**
     * Evaluated at construction, so subclasses log under their own simple name.
     */
    private String className = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(getLayoutId());
        initViews();
        initListeners();
    }

    protected void handleError(Exception error, int code) {
        NetUtils.handleError(this, code, error);
    }

    protected <T> T parseResponse(String response, Class<T> clazz) {
        return NetUtils.parseResponse(this, response, clazz);
    }

    protected void saveToken(String token) {
        PrefsUtils.saveToken(this, token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Requests are tagged with the activity, so cancelling here keeps callbacks from touching
        // a destroyed screen; a subclass returns false to let them finish.
        if (shouldCancelHttpOnDestroy()){
            Log.e(className,"http cancel");
            NetUtils.cancelRequests(this);
        }
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 检查网络
     */
    protected boolean checkNetwork() {
        // Shows the no-network toast as a side effect, so callers need not report it themselves.
        boolean isNetConnected = true;
        if (!AppInitializer.isNetworkAvailable()) {
            showNoNetwork();
            isNetConnected = false;
        }
        return isNetConnected;
    }

    @Override
    public void onKeyDownWhenProgressShow() {
        // Off by default; a subclass returning true lets the key press cancel pending requests and
        // close the dialog.
        if (shouldDismissOnKeyDown()) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                NetUtils.cancelRequests(this);
                progressDialog.dismiss();
            }
        }

    }

    protected boolean shouldDismissOnKeyDown() {
        return false;
    }

    protected boolean shouldCancelHttpOnDestroy() {
        return true;
    }

    protected void showProgress() {
        // The dialog is created once, cannot be cancelled by the user, and is reused by later
        // calls.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new KeyDownProgress(this, this);
                progressDialog.setMessage("请稍后");
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // Uses the given view's window token, so that view must be attached to the window for
            // the keyboard to close.
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
    protected void showNoNetwork() {
        ToastUtils.showText(getString(R.string.net_nonet));
    }

    protected void showMessage(String message) {
        ToastUtils.showText(message);
    }

    protected boolean isNetConnected(){
        return AppInitializer.isNetworkAvailable();
    }

}
