/*
 * Stand-in for the ads SDK, which no registry here serves: a banner view that layouts can hold.
 * There is no ad network, so every load is answered with onAdFailedToLoad and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements AdRequest.Loader {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, needs no size or unit id.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }
}
