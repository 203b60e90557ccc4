/*
 * Shows a static contact page with a fixed title in the title bar and a back image; it adds no
 * listeners.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.TitleBuilder;

public class ContactUsActivity extends BaseActivity {
	public static void start(Context context, String title) {
		Intent intent = new Intent(context, ContactUsActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contactus;
	}

	@Override
	protected void initViews() {
		new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("联系我们").build();
	}

	@Override
	protected void initListeners() {

	}
}
