/*
 * Robolectric tests of SDKAgent.showExit. With a self exit ad loaded, the dialog shows the ad and
 * opens it; without one, a default layout asks before exiting. The helper asserts that the latest
 * dialog is a showing ExitDialog, and a finishing activity skips the dialog and exits at once.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExitTest {
    private Activity activity;
    private int exits;

    @Before
    public void setUp() throws Exception {
        TestApp.await(() -> PathUtil.initDone);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog showExit() {
        // The callback counts exits, so tests can tell a yes from a no.
        SDKAgent.showExit(activity, () -> exits++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void theSelfExitAdShowsItsImageAndOpensTheMarket() throws Exception {
        TestApp.loadAds();
        Dialog dialog = showExit();
        assertNotNull(dialog.findViewById(ResUtil.getId("triangleImageView")));
        assertTrue(TestApp.lastEvent("show").contains("exit_one"));
        // Clicking the ad image should open the ad's market page and report a click; moreBtn opens
        // WebActivity with type "more".
        dialog.findViewById(ResUtil.getId("adImageView")).performClick();
        assertEquals("market://details?id=com.example.exitone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(TestApp.lastEvent("click").contains("exit_one"));
        dialog.findViewById(ResUtil.getId("moreBtn")).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("more", more.getStringExtra(WebActivity.AD_TYPE));
    }

    @Test
    public void withNoAdTheDefaultLayoutAsksAndNoKeepsTheApp() {
        Dialog dialog = showExit();
        // The default layout has no ad image view. It shows the tip string and hides moreBtn, and
        // no closes the dialog without exiting.
        assertNull(dialog.findViewById(ResUtil.getId("adImageView")));
        assertEquals(activity.getString(ResUtil.getStringId("dordevo_exit_tip_text")),
                ((TextView) dialog.findViewById(ResUtil.getId("exitContentTextView"))).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ResUtil.getId("moreBtn")).getVisibility());
        dialog.findViewById(ResUtil.getId("noBtn")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, exits);
    }

    @Test
    public void yesClosesTheDialogAndExits() {
        Dialog dialog = showExit();
        // Yes both dismisses the dialog and runs the exit callback once.
        dialog.findViewById(ResUtil.getId("yesBtn")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, exits);
    }

    @Test
    public void aFinishingActivityExitsAtOnce() {
        // With the activity finishing, showExit runs the callback without showing a dialog.
        activity.finish();
        SDKAgent.showExit(activity, () -> exits++);
        assertEquals(1, exits);
    }
}
