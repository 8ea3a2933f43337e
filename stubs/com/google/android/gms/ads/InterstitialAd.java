/*
 * Stand-in for the ads SDK, which no registry here serves: a full-screen ad. There is no ad
 * network, so every load is answered with onAdFailedToLoad and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.Loader {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the SDK, needs no ad unit id.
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

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show() {
    }
}
