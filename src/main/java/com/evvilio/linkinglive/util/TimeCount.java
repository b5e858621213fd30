/*
 * Counts down on a CountDownTimer, writing the remaining time into a TextView each tick and
 * disabling it while it runs. On finish it either restores that text view as a get-code-again
 * control or re-enables a separate button set through changeButtonStatus. It then calls the
 * optional TimerListener. The onTick flag records that at least one tick has run.
 */
package com.evvilio.linkinglive.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evvilio.linkinglive.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 计时器工具类
 */

public class TimeCount extends CountDownTimer {
    public static final int SHOW_NORMAL = 1;
    public static final int SHOW_DETAIL = 0;
    private Context context;
    private boolean onTick = false;
    private TextView timerText;
    private TextView textButton;
    /**
     * Formats the remaining milliseconds as a clock; for SHOW_DETAIL the constructor sets UTC so
     * no zone offset shifts the hours.
     */
    private SimpleDateFormat detailsf = new SimpleDateFormat("HH:mm:ss");
    private TimerListener timerListener;
    private int type;

    public interface TimerListener {
        void onFinished();
    }

    /**
     * @param millisInFuture    持续时间
     * @param countDownInterval 间隔时间
     * @param type              0 = 00:00:00样式 1 = 1s样式
     */
    public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView timerText, int type) {//参数依次为总时长n秒,和“时间单位（millisInFuture单位，隔一段时间回调一次onTick()方法）”,例如：TimeCount（n * 1000,1000）表示总时长n秒，每隔1秒回调一次TimeCount类中的onTick()方法
        super(millisInFuture, countDownInterval);
        this.timerText = timerText;
        this.context = context;
        this.type = type;
        if (type == SHOW_DETAIL) {
            detailsf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    public TimeCount changeButtonStatus(TextView textButton) {
        this.textButton = textButton;
        return this;
    }

    public TimeCount setTimerListener(TimerListener listener) {
        this.timerListener = listener;
        return this;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        // Without a button, the text view is reset only after at least one tick.
        if (textButton == null) {
            if (onTick) {
                timerText.setText(context.getString(R.string.get_code_again));
                timerText.setEnabled(true);
                onTick = false;
            }
        } else {
            if (!textButton.isEnabled()) {
                textButton.setEnabled(true);
            }
        }

        if (timerListener != null) timerListener.onFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程中触发

        if (timerText != null) {
            if (timerText.isEnabled()) {
                timerText.setEnabled(false);
            }
        }
        String time = null;
        // A type other than the two constants leaves time null.
        switch (type) {
            case SHOW_DETAIL:
                // E.g. 3,725,000 ms formats as 01:02:05.
                Date date = new Date(millisUntilFinished);
                time = detailsf.format(date);
                break;
            case SHOW_NORMAL:
                // Integer division rounds down, e.g. 5,999 ms shows 5s.
                time = millisUntilFinished / 1000 + "s";
                break;
        }
        onTick = true;
        timerText.setText(time);
    }

    public boolean isOnTick() {
        return onTick;
    }
}
