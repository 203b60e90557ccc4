/*
 * Countdown that shows the remaining whole seconds with an S suffix on a TextView and blocks
 * clicks while it runs, then restores a fixed retry label and re-enables clicks.
 */
package com.peltelix.gmaster.cusview;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {
	private TextView tv;
	
	public MyCountDownTimer(long millisInFuture, long countDownInterval,TextView tv) {
		super(millisInFuture, countDownInterval);
		this.tv=tv;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tv.setClickable(false);
		tv.setText(millisUntilFinished/1000 + "S");
	}

	@Override
	public void onFinish() {
		tv.setText("重新获取");
		tv.setClickable(true);
	}

}
