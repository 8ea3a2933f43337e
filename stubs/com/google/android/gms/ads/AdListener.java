/*
 * Stand-in for the ads SDK, which no registry here serves: a listener for an ad's load result.
 * No ad network is reached, so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
