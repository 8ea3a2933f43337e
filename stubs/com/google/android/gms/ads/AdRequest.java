/*
 * Stand-in for the ads SDK, which no registry here serves: an ad request with no options.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /**
     * The answer to every load: there is no ad to fill the request.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Answers a load later on the main looper, as a real load would, with no ad to fill it; the
     * listener is read when the answer comes, so one set after loadAd still hears it.
     */
    static void answer(final Loader loader) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = loader.getAdListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface Loader {
        AdListener getAdListener();
    }
}
