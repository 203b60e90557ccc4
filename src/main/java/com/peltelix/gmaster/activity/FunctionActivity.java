/*
 * Returns layout id 0 and sets up no views or listeners.
 */
package com.peltelix.gmaster.activity;

public class FunctionActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}
}
