/*
 * Checks the help dialog, opened from the start menu's help button and from the game screen's top
 * bar. The dialog has four pages. Its arrows step through them and wrap around at both ends, each
 * page sets its header and greys only its own tab, and the close button dismisses the dialog. The
 * open helper clicks, runs the main looper and keeps Robolectric's latest dialog in a field that
 * the other helpers read, so it must be called first.
 */
package com.bratetra.theminicourt.activity.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.login.LoginActivity;
import com.bratetra.theminicourt.activity.play.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {

    /**
     * Tab layouts in page order, so TABS[i] is the tab of page i in assertPage.
     */
    private static final int[] TABS = {R.id.help_dialog_static_header_1_layout, R.id.help_dialog_static_header_2_layout,
            R.id.help_dialog_static_header_3_layout, R.id.help_dialog_static_header_4_layout};

    private Dialog dialog;

    private void open(View helpControl) {
        helpControl.performClick();
        // Running the looper lets any posted work that shows the dialog finish before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Checks the page's header and that its tab alone is grey. */
    private void assertPage(int page, String header) {
        assertEquals(header, ((TextView) dialog.findViewById(R.id.help_dialog_dynamic_text_view_header)).getText().toString());
        for (int i = 0; i < TABS.length; i++) {
            ColorDrawable background = (ColorDrawable) dialog.findViewById(TABS[i]).getBackground();
            if (i == page) {
                // The selected tab's background must be a ColorDrawable of the grey colour; every
                // other tab must have no background at all, so a tab left grey from the previous
                // page fails the assertNull.
                assertEquals(dialog.getContext().getColor(R.color.grey), background.getColor());
            } else {
                assertNull(background);
            }
        }
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void fourPagesWrapAroundBothWaysAndCloseDismisses() {
        open(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_activity_help_button));
        // The first page's body text must be the overview string resource, not just its header.
        assertEquals(dialog.getContext().getString(R.string.help_dialog_overview_text),
                ((TextView) dialog.findViewById(R.id.help_dialog_dynamic_text_view)).getText().toString());
        assertPage(0, "Overview");
        click(R.id.help_dialog_navigation_right_arrow);
        assertPage(1, "Trump");
        // Left twice from page 1 goes to page 0 and then wraps to page 3, the last one.
        click(R.id.help_dialog_navigation_left_arrow);
        click(R.id.help_dialog_navigation_left_arrow);
        assertPage(3, "Bonus");
        // Right from the last page wraps back to the first.
        click(R.id.help_dialog_navigation_right_arrow);
        assertPage(0, "Overview");

        click(R.id.help_dialog_close_button);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGameScreenOpensHelpToo() {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // The help control is not looked up by id: it is the last child of the parent that holds
        // the sound icon.
        ViewGroup bar = (ViewGroup) play.findViewById(R.id.play_activity_sound_icon).getParent();
        open(bar.getChildAt(bar.getChildCount() - 1));
        assertPage(0, "Overview");
    }
}
