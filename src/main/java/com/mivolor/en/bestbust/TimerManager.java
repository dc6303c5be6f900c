package com.mivolor.en.bestbust;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * One shared countdown for the workout's pause pages; callers reach it through getInstance().
 */
public class TimerManager {
    /**
     * Created lazily without synchronization, so it is used from the main thread.
     */
    private static TimerManager aInstance = null;
    private CountDownTimer timer;

    public static TimerManager getInstance() {
        if (aInstance == null) {
            aInstance = new TimerManager();
        }
        return aInstance;
    }

    /**
     * Shows the seconds left in the page's counter each second, then moves the pager to the page
     * after position.
     */
    public void startCounter(long millis, View view, final ViewPager pager, final int position, Context ctxt) {
        final TextView counter = (TextView) view.findViewById(R.id.counter);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up. The first tick arrives just under millis, so 9,990 ms left shows
                // "10", not "9"; 400 ms left shows "1".
                counter.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // No tick comes for the last interval, so the zero is written here.
                counter.setText("0");
                pager.setCurrentItem(position + 1);
            }
        }.start();
    }

    public void killTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
