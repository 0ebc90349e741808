/*
 * Counts down an offer's remaining time in the home header, rewriting its timer text as HH:MM:SS
 * on each tick and showing an expiry message at the end.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class OfferCountDownTimer extends CountDownTimer {
    final HomeAdapter adapter;
    final HeaderViewHolder holder;

    OfferCountDownTimer(HomeAdapter homeAdapter, long totalTime, long tickTime,HeaderViewHolder viewHolder) {
        super(totalTime, tickTime);
        adapter = homeAdapter;
        holder = viewHolder;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTick(long millisUntilFinished) {

        // Minutes and seconds subtract the whole hours and minutes already counted. E.g. 3723000
        // ms gives 1 h, 62 − 60 = 2 min and 3723 − 3720 = 3 s, shown as 01:02:03; hours past 99
        // print more digits.
        holder.timerText.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }

    @Override
    public void onFinish() {

        holder.timerText.setText("Offer Expired!");
        adapter.cancelTimer();
    }
}
