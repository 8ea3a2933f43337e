/*
 * Checks that the app's launcher entry opens the start menu and that its four menu buttons are
 * visible once the window has focus. The launch intent comes from the package manager, as the home
 * screen would get it. Its component class is resolved and built through Robolectric's full
 * lifecycle, and each button id is then checked in turn.
 */
package com.bratetra.theminicourt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bratetra.theminicourt.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchIntentStartsTheMenuWithItsFourButtons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity, so
        // that case fails here, before the class comparison runs.
        Class<? extends Activity> start =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, start);

        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        // Focus is delivered explicitly so that anything the activity does on gaining focus has
        // run before the buttons are checked.
        activity.onWindowFocusChanged(true);

        int[] buttons = {R.id.login_activity_play_button, R.id.login_activity_help_button,
                R.id.login_activity_statistics_button, R.id.login_activity_about_us_button};
        // Every one of the four ids must resolve to a view; a missing id makes findViewById return
        // null and the test fail on getVisibility.
        for (int id : buttons) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
