/*
 * Reuses the premium upgrade screen with its own layout and starts a countdown from the time left
 * in the discount window.
 */
package com.valrarix.notepad;

import android.os.Bundle;

import cn.iwgang.countdownview.CountdownView;

import com.valrarix.notes.rate.AppDataCounter;

/**
 * The 24-hour discount paywall: the discounted offer screen on the activity_go_premium_24h_offer
 * layout, with a countdown to the end of the discount window AppDataCounter keeps.
 */
public class UpgradePremiumActivityDiscount24h extends UpgradePremiumActivityV2 {

    @Override
    public int getViewResId() {
        return R.layout.activity_go_premium_24h_offer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountdownView countdown = findViewById(R.id.countdown);
        if (countdown != null) {
            // Expiry time minus now. Example: an expiry 5000 ms away gives 5000; a window already
            // past gives a negative value, clamped to 0.
            long left = AppDataCounter.getInstance().discountProgramExpireTime - System.currentTimeMillis();
            countdown.start(Math.max(0L, left));
        }
    }
}
