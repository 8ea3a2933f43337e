/*
 * Seeds five statistics counters in shared preferences, opens the statistics screen, and checks
 * that each counter appears with its label. It also checks that the ad banner ends up hidden and
 * that back starts the login screen.
 */
package com.bratetra.theminicourt.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    private static final String KEY = "com.bratetra.theminicourt.constants.IActivityConstants.";

    @Test
    public void showsTheStoredCountsHidesTheBannerAndBackReturnsToTheStartMenu() {
        // Counters are written before the activity is built, so they are already in place when it
        // is set up.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(KEY + "SHARED_PREFERRENCE_FILE_NAME.MINICOURT_FILE", Context.MODE_PRIVATE).edit()
                .putInt(KEY + "STATISTICS_TOTAL_MATCHES_PLAYED", 7).putInt(KEY + "STATISTICS_TOTAL_WINS", 3)
                .putInt(KEY + "STATISTICS_TOTAL_LOSS", 2).putInt(KEY + "STATISTICS_TOTAL_OUTTAKES", 1)
                .putInt(KEY + "STATISTICS_TOTAL_DEEWALI", 4).apply();
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // Runs work posted to the main looper, including the ad load answer, before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        int[] views = {R.id.statistics_activity_total_matches_played, R.id.statistics_activity_total_win_count,
                R.id.statistics_activity_total_loss_count, R.id.statistics_activity_total_outtakes,
                R.id.statistics_activity_total_deewali};
        // Expected text for each view at the same index; the two arrays must stay in step.
        String[] texts = {"Matches played: 7", "Wins: 3", "Losses: 2", "Outtakes won: 1", "Deewali: 4"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(texts[i], ((TextView) activity.findViewById(views[i])).getText().toString());
        }
        // Since the loader answers every request with onAdFailedToLoad, the banner is expected to
        // be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.adView_statistics_activity).getVisibility());

        activity.onBackPressed();
        // Back starts the login screen and does not simply close the activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
