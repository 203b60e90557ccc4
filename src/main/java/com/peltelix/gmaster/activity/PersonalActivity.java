/*
 * Personal-center screen with three rows: change password, about, and log out. The activity itself
 * is the click listener for all three. The first two open ChangePwdActivity and AboutUsActivity.
 * The log-out row opens a two-item dialog that either logs out or finishes all activities through
 * ActivityStack.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.LeftImageTextLayout;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.helper.ActivityStack;

public class PersonalActivity extends BaseActivity implements View.OnClickListener{

    LeftImageTextLayout changePwdLayout, aboutLayout, logoutLayout;

    public static void start(Context context){
        context.startActivity(new Intent(context, PersonalActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("个人中心").build();

        changePwdLayout = findViewById(R.id.l_changepwd_personal);
        aboutLayout = findViewById(R.id.l_about_personal);
        logoutLayout = findViewById(R.id.l_logout_personal);

        // Listeners are attached here in initViews, not in initListeners, which is left empty.
        changePwdLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // A single Intent is built per click and gets a target class only in the two branches that
        // start an activity; the log-out branch does not use it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.l_changepwd_personal:
                intent.setClass(PersonalActivity.this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.l_about_personal:
                intent.setClass(PersonalActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.l_logout_personal:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PersonalActivity.this);
                // which follows the array order: 0 is the first item (退出登录, log out) and calls
                // ActivityStack.logout; 1 is the second item (退出程序, exit) and calls finishAll. The
                // dialog is dismissed before either action.
                builder.setItems(new String[]{"退出登录", "退出程序"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            ActivityStack.getInstance().logout(PersonalActivity.this);
                        } else if (which == 1) {
                            ActivityStack.getInstance().finishAll();
                        }
                    }
                });
                builder.create().show();
                break;

        }
    }
}
