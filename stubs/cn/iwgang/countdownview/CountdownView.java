// Stand-in for cn.iwgang.countdownview.CountdownView (CountdownView, an AAR): shows the time left as
// HH:MM:SS and counts it down once a second.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Built on TextView in this stub; the library's CountdownView is a plain View that draws its own
 * time, so TextView methods work only here.
 */
public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer timer;
    private long remainTime;
    private OnCountdownEndListener endListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(long millis) {
        stop();
        show(millis);
        if (millis <= 0) return;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (endListener != null) endListener.onEnd(CountdownView.this);
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    private void show(long millis) {
        remainTime = Math.max(0, millis);
        long s = remainTime / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
