/*
 * Checks the start menu's share and rate controls and its back handling. Share starts a chooser
 * around a send intent whose text carries the store link, and rate opens that same link. With
 * Robolectric's activity check on, each shows a toast when no app resolves its intent. Back needs
 * two presses in a row: the first only shows a hint toast and the second finishes the activity.
 */
package com.bratetra.theminicourt.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bratetra.theminicourt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The store link both controls use: share puts it at the end of the message text and rate
     * opens it as the intent data.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.bratetra.theminicourt";

    /** Share, then rate: the two controls the layout binds below the menu. */
    private static View control(LoginActivity activity, int index) {
        // Found by layout position: the last child of the about button's parent is a group whose
        // child 0 is share and child 1 is rate.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.login_activity_about_us_button).getParent();
        return ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(index);
    }

    @Test
    public void shareSendsTheMessageWithTheLinkAndRateOpensTheLink() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        control(activity, 0).performClick();
        // Share is wrapped in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play The Mini Court with me: " + LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        control(activity, 1).performClick();
        assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoAppToTakeThemShareAndRateShowTheirMessages() {
        // With checkActivities on, an intent that no registered activity resolves throws
        // ActivityNotFoundException, so each control must catch it and show its message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        control(activity, 0).performClick();
        assertEquals("No app can share the link", ShadowToast.getTextOfLatestToast());
        control(activity, 1).performClick();
        assertEquals("No app can open the link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnceShowsTheHintAndAgainAtOnceLeaves() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only warns: the activity keeps running.
        assertFalse(activity.isFinishing());

        // The second press comes with no clock advance in between, so it finishes the activity; a
        // toast count of 1 shows that no second hint appeared.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
