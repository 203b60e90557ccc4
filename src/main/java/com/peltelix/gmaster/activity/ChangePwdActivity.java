/*
 * Changes the user's password. validateInput reads the three fields into oldPwd, newPwd and
 * confirmPwd and checks them, and must run before submitChange, which sends MD5 hashes of the old
 * and new passwords. On a parsed response the token is saved and the screen closes.
 */
package com.peltelix.gmaster.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.BaseEntity;
import com.peltelix.gmaster.helper.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {
	private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	private Button submitButton;
	/**
	 * Filled by validateInput; submitChange relies on these values.
	 */
	private String oldPwd, newPwd, confirmPwd;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_changepwd;
	}

	@Override
	protected void initViews() {
		new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("修改密码").build();
		oldPwdEdit = findViewById(R.id.et_old_changepwd);
		newPwdEdit = findViewById(R.id.et_new_changepwd);
		confirmPwdEdit = findViewById(R.id.et_renew_changepwd);
		submitButton = findViewById(R.id.btn_update_changepwd);
	}

	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetConnected()) {
					if (validateInput() && checkNetwork()) submitChange();
				}
			}
		});
	}

	private void submitChange() {
		showProgress();
		Map<String, String> params = new HashMap<>();
		// Only the hashes are sent; the confirmation never leaves the device.
		params.put("OldPassWord", NetUtils.md5(oldPwd));
		params.put("NewPassWord", NetUtils.md5(newPwd));
		NetUtils.post(this, 502, ApiUrls.getChangePwdUrl(), params, this, new NetUtils.NetCallback() {
			@Override
			public void onSuccess(String res) {
				BaseEntity entity = parseResponse(res, BaseEntity.class);
				if (entity != null) {
					saveToken(entity.getToken());
					showMessage("修改成功");
					// Closes only when the response parses; otherwise the user stays on the form
					// with their input.
					finish();
				}
			}

			@Override
			public void onFinish() {
				dismissProgress();
			}

			@Override
			public void onFailure(Exception e, int code) {
				handleError(e, code);
			}
		});
	}

	/**
	 * Checks run in order and the first failure shows its message. Length is measured after
	 * trimming and must be 6 to 12 inclusive, so 5 characters fail and 12 pass.
	 */
	private boolean validateInput() {
		oldPwd = oldPwdEdit.getText().toString().trim();
		newPwd = newPwdEdit.getText().toString().trim();
		confirmPwd = confirmPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			showMessage("请输入旧密码");
			return false;
		} else if (TextUtils.isEmpty(newPwd)) {
			showMessage("请输入新密码");
			return false;
		} else if (newPwd.length() < 6 || newPwd.length() > 12) {
			showMessage("密码长度应为6-12位");
			return false;
		} else if (TextUtils.isEmpty(confirmPwd)) {
			showMessage("请输入确认密码");
			return false;
		} else if (!newPwd.equals(confirmPwd)) {
			showMessage("新密码与确认密码不一致，请重新输入");
			return false;
		} else return true;
	}
}
