/*
 * Password login screen. It takes an enterprise ID, user name and password, posts them with the
 * stored phone code and an MD5 of the password, and on a parsed response saves the session info
 * and opens the main screen. A global layout listener scrolls the root layout so the login button
 * stays above the soft keyboard.
 */
package com.peltelix.gmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.entity.CurInfo;
import com.peltelix.gmaster.entity.LoginResult;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "LoginPwdActivity";

	private LinearLayout mainLayout;
	private EditText enterpriseIdInput;
	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;

	private String enterpriseId;
	private String username;
	private String password;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_loginpassword;
	}

	@Override
	protected void initViews() {
		mainLayout = findViewById(R.id.ll_main);
		enterpriseIdInput = findViewById(R.id.et_enterpriseid_loginpassword);
		usernameInput = findViewById(R.id.et_username_loginpassword);
		passwordInput = findViewById(R.id.et_password_loginpassword);
		loginButton = findViewById(R.id.btn_login_loginpassword);
	}

	@Override
	protected void initListeners() {
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate and needs mainLayout and loginButton to be found by then,
		// otherwise registering the listener fails on null.
		keepViewAboveKeyboard(mainLayout, loginButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login_loginpassword:
				// Short-circuit order: validation runs before the second network check, and login
				// starts only if all three pass.
				if (isNetConnected() && validateInput() && checkNetwork()) login();
				break;
		}
	}

	private void login() {
		// The progress shown here is dismissed in onFinish.
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("PhoneCode", PrefsUtils.getPhoneCode(this));
		params.put("EnterpriseId", enterpriseId);
		params.put("UserName", username);
		// Only the MD5 of the trimmed password is sent, never the plain text.
		params.put("Pwd", NetUtils.md5(password));

		NetUtils.postPublic(LoginPasswordActivity.this, 501, ApiUrls.getLoginUrl(), params, this, new NetUtils.NetCallback() {
			@Override
			public void onSuccess(String response) {
				LoginResult result = parseResponse(response, LoginResult.class);
				// If parsing yields null the user stays on this screen; only the progress is
				// dismissed.
				if (result != null) {
					CurInfo curInfo = new CurInfo(result.getToken(), username, result.getMessageJson().getName(), result.getMessageJson().getStaffId(), result.getMessageJson().getEnterpriseId(), result.getMessageJson().getCompanyName());
					PrefsUtils.saveCurInfo(LoginPasswordActivity.this, curInfo);

					MainActivity.start(LoginPasswordActivity.this);
					// Finishing removes the login screen so Back from the main screen does not
					// return here.
					finish();
				}
			}

			@Override
			public void onFinish() {
				dismissProgress();
			}

			@Override
			public void onFailure(Exception e, int statusCode) {
				handleError(e, statusCode);

			}
		});
	}

	private boolean validateInput() {
		// Stores the trimmed fields that login reads, so validateInput must run before login.
		enterpriseId = enterpriseIdInput.getText().toString().trim();
		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		// Checks run in field order and only the first missing one is reported.
		if (TextUtils.isEmpty(enterpriseId)) {
			showMessage("请输入企业ID");
			return false;
		}
		else if (StringUtils.isBlank(username)) {
			showMessage("请输入用户名");
			return false;
		}
		else if (TextUtils.isEmpty(password)) {
			showMessage("请输入登录密码");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result leaves the screen open.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK)
			finish();
	}

	/**
	 * 保证view不被软键盘遮挡
	 */
	public void keepViewAboveKeyboard(final View rootView, final View mBtnView) {
		rootView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						int screenHeight = rootView.getRootView().getHeight();
						// Difference between the root view height and the visible frame bottom;
						// more than 150 pixels is taken as the keyboard being open.
						int heightDiff = screenHeight - r.bottom;

						if (heightDiff > 150) {// 键盘弹出
							int[] location = new int[2];
							// 获取按钮在窗口中的绝对坐标
							mBtnView.getLocationInWindow(location);
							// How far the button's bottom edge plus its bottom margin sits below
							// the visible frame. For example, a button bottom at 1200 with margin
							// 20 and a frame bottom of 1100 gives a scroll of 120. The cast
							// requires the button to sit in a LinearLayout.
							int y = (location[1] + mBtnView.getHeight()) + ((LinearLayout.LayoutParams) mBtnView.getLayoutParams()).bottomMargin - r.bottom;
							if (y > 0)
								rootView.scrollTo(0, y);

						} else {// 键盘隐藏
							// Restores the unscrolled position once the keyboard closes.
							rootView.scrollTo(0, 0);
						}
					}
				});

	}
}
