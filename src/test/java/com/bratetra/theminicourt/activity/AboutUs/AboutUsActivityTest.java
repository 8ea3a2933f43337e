/*
 * Checks the about screen: the version text, and that its send mail and more apps controls start a
 * mail chooser and a link view, or show a toast when no app can take them. The first test reads
 * started intents through the activity's shadow. The second turns on Robolectric's activity check,
 * so that intents with no resolving activity throw ActivityNotFoundException, and then checks the
 * screen's fallback messages.
 */
package com.bratetra.theminicourt.activity.AboutUs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.theminicourt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** The send mail control, which the layout binds after the query text. */
    private static View sendMail(AboutUsActivity activity) {
        // The mail control is found by position rather than by id: it is the child directly after
        // the query text in the same parent, so a layout change that reorders these children
        // breaks this helper.
        View query = activity.findViewById(R.id.about_us_query_static_info);
        ViewGroup root = (ViewGroup) query.getParent();
        return root.getChildAt(root.indexOfChild(query) + 1);
    }

    @Test
    public void showsTheVersionAndOpensMailAndMoreApps() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0",
                ((TextView) activity.findViewById(R.id.about_us_app_version_info)).getText().toString());

        sendMail(activity).performClick();
        // The mail intent is wrapped in a chooser, so the real intent is read from the chooser's
        // EXTRA_INTENT before its action and data are checked.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@example.com", mail.getDataString());

        activity.findViewById(R.id.about_us_more_apps_and_games_text).performClick();
        // The more apps link is started directly, without a chooser, so its action and data are
        // read from the started intent itself.
        Intent moreApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://example.com/apps", moreApps.getDataString());
    }

    @Test
    public void withNoAppToTakeThemEachShowsItsMessage() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves, which is the path that must end in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        sendMail(activity).performClick();
        // Only the latest toast is read, so each click's message is checked before the next click
        // replaces it.
        assertEquals("No mail app found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.about_us_more_apps_and_games_text).performClick();
        assertEquals("No app can open the link", ShadowToast.getTextOfLatestToast());
    }
}
