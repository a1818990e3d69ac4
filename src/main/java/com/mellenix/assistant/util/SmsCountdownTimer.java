/*
 * Counts down on a TextView, showing the whole seconds left and keeping the view disabled, then
 * re-enables it with a retry label when the time runs out.
 */
package com.mellenix.assistant.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码的倒计时：倒计时期间显示剩余秒数且不可点击，结束后恢复可点击
 */
public class SmsCountdownTimer extends CountDownTimer {
    private final TextView view;

    public SmsCountdownTimer(long millisInFuture, long interval, TextView view) {
        super(millisInFuture, interval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setEnabled(false);
        // Rounds up: 59,001 ms shows 60 and 58,999 ms shows 59.
        view.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        view.setText("重新获取验证码");
        view.setClickable(true);
        view.setEnabled(true);
    }
}
