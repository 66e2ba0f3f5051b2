/*
 * The constructor picks one image at random and maps its shape code, together with the current
 * screen orientation, to a layout name; isReady tells whether that worked. onCreate inflates that
 * layout, loads the image and wires the clicks, and onStart reports the show. show must follow a
 * true isReady, because onCreate relies on both the image and the layout name being set.
 */
package ads.config;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.SelfImageInfo;

/**
 * A self interstitial: one cached image of the ad in the layout AdUnitIds names for the screen's
 * orientation and the image's shape, and a close button.
 */
public class InterstitialDialog extends Dialog {
    private final SelfAdData adData;
    private final InterstitialListener listener;
    private final String adTag;
    private SelfImageInfo imageInfo;
    private String layoutName;

    public InterstitialDialog(Context context, SelfAdData adData, InterstitialListener listener, String adTag) {
        // The dialog style is looked up by name in the host's resources.
        super(context, ResUtil.getStyleId("dordevo_dialog"));
        this.adData = adData;
        this.listener = listener;
        this.adTag = adTag;
        if (adData != null) {
            imageInfo = adData.getRandomImage();
        }
        if (imageInfo != null) {
            boolean landscape = context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            // Code "l" maps to the Large layouts, "p" to the Portrait ones and "s" to the Small
            // ones, each chosen by screen orientation. Any other code, or no image at all, leaves
            // layoutName null.
            if ("l".equals(imageInfo.orientation)) {
                layoutName = landscape ? AdUnitIds.landscapeLarge() : AdUnitIds.portraitLarge();
            } else if ("p".equals(imageInfo.orientation)) {
                layoutName = landscape ? AdUnitIds.landscapePortrait() : AdUnitIds.portraitPortrait();
            } else if ("s".equals(imageInfo.orientation)) {
                layoutName = landscape ? AdUnitIds.landscapeSmall() : AdUnitIds.portraitSmall();
            }
        }
    }

    /**
     * Ready when the ad has a cached image of a known shape.
     */
    public boolean isReady() {
        return layoutName != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(layoutName));
        ImageView adImageView = (ImageView) findViewById(ResUtil.getId("adImageView"));
        // Records the chosen image path on the ad, so the show and click events carry it as res.
        adData.res = imageInfo.path;
        // The image URL joins the image base URL, the app's category and the image path.
        AppEnv.getImageLoader().display(PathUtil.buildPath(AppEnv.imageBaseUrl,
                AppEnv.getInstance().getCategory(), imageInfo.path), adImageView);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the ad but leaves the dialog open; only the close button dismisses
                // it.
                AdJumper.openMarket(getContext(), adData, AppEnv.interstitialType);
                EventReporter.getInstance().report(adTag, AppEnv.interstitialType, SDKAgent.EVENT_CLICK, adData);
                listener.onAdClicked();
            }
        });
        findViewById(ResUtil.getId("closeBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onAdClosed, so the listener sees it already gone.
                dismiss();
                listener.onAdClosed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so a dialog shown again reports the show and calls onAdShown
        // again.
        EventReporter.getInstance().report(adTag, AppEnv.interstitialType, SDKAgent.EVENT_SHOW, adData);
        listener.onAdShown();
    }
}
