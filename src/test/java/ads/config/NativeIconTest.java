/*
 * Robolectric tests of the native ad and the icon that SDKAgent floats as views over the
 * activity's android.R.id.content layout. Each test gets a fresh activity after PathUtil.initDone,
 * and ads exist only after TestApp.loadAds. Results are read from the views added to content, the
 * market intent they start and the click event AdServerStub records.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.SelfImageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NativeIconTest {
    private Activity activity;
    private ViewGroup content;
    /**
     * Counts calls to the icon callback given to showIcon.
     */
    private int iconClicks;

    @Before
    public void setUp() throws Exception {
        TestApp.await(() -> PathUtil.initDone);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * The view added most recently; ViewGroup.getChildAt gives null when content is empty.
     */
    private View last() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void showNativeFloatsTheAdMovesOnAndHides() throws Exception {
        SDKAgent.onCreate(activity);
        TestApp.loadAds();
        assertTrue(SDKAgent.hasNative());
        SDKAgent.showNative(activity, Gravity.TOP | Gravity.RIGHT, 10, 20, 30);
        View ad = last();
        assertEquals("Native One", ((TextView) ad.findViewById(ResUtil.getId("nativeAdTitle"))).getText().toString());
        // Of the three offsets 10, 20 and 30, the second becomes topMargin in the FrameLayout
        // params.
        assertEquals(20, ((FrameLayout.LayoutParams) ad.getLayoutParams()).topMargin);
        ad.findViewById(ResUtil.getId("nativeAdCallToAction")).performClick();
        assertEquals("market://details?id=com.example.nativeone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(TestApp.lastEvent("click").contains("native_one"));
        // Thirty seconds of looper time leave a different view on top, so the shown native ad is
        // replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(ad, last());
        SDKAgent.hideNative(activity);
        // hideNative leaves content with no children at all.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void nativeAdDataHoldsANativeAdWithALandscapeImage() throws Exception {
        TestApp.loadAds();
        Object holder = SDKAgent.getNativeAdData(SDKAgent.PAGE_MAIN);
        Field data = holder.getClass().getDeclaredField("selfAdData");
        Field image = holder.getClass().getDeclaredField("imageInfo");
        data.setAccessible(true);
        image.setAccessible(true);
        assertEquals("native_one", ((SelfAdData) data.get(holder)).name);
        assertEquals("l", ((SelfImageInfo) image.get(holder)).orientation);
    }

    @Test
    public void showIconFloatsTheIconAndAClickOpensTheMarket() throws Exception {
        SDKAgent.onCreate(activity);
        TestApp.loadAds();
        assertTrue(SDKAgent.hasIcon());
        SDKAgent.showIcon(activity, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, () -> iconClicks++);
        assertTrue(last() instanceof ImageView);
        last().performClick();
        // Both the view's click and SDKAgent.iconClick run the callback, hence 2.
        SDKAgent.iconClick();
        assertEquals(2, iconClicks);
        assertEquals("market://details?id=com.example.iconone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(TestApp.lastEvent("click").contains("icon_one"));
        SDKAgent.hideIcon(activity);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void withNoAdsNothingFloats() {
        assertFalse(SDKAgent.hasNative());
        assertFalse(SDKAgent.hasIcon());
        SDKAgent.showNative(activity, Gravity.TOP, 0, 0, 0);
        SDKAgent.showIcon(activity, Gravity.TOP, 0, 0, 0, () -> iconClicks++);
        assertEquals(0, content.getChildCount());
    }
}
