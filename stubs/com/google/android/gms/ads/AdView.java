// Stand-in for the ad SDK's banner (not served by any registry here): an empty view; no ad ever
// loads, and each request reports onAdFailedToLoad afterwards, as a load with no ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
