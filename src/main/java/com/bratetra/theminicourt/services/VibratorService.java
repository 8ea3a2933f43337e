package com.bratetra.theminicourt.services;

import android.content.Context;
import android.os.Vibrator;

/**
 * ViberatorService class to vibrate the phone
 */
public class VibratorService {
    /**
     * Lazy singleton with no locking, meant to be used from the main thread only.
     */
    public static final long VIBRATE_SMALL = 50;
    private static VibratorService vibrateService;

    /**
     * Private constructor to make it singleton.
     */
    private VibratorService() {
    }

    /**
     * Return an instance of VibrateService
     *
     * @return
     */
    public static VibratorService getInstance() {
        if (vibrateService == null) {
            vibrateService = new VibratorService();
        }
        return vibrateService;
    }

    /**
     * start the Vibration
     *
     * @param context
     * @param time
     */
    public void vibrate(Context context, long time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }
}
