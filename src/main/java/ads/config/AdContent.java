/*
 * Holds the banner's current ad view; destroy detaches that view from whatever parent holds it.
 */
package ads.config;

import android.view.View;
import android.view.ViewGroup;

/**
 * The ad view a banner shows now.
 */
class AdContent {
    private final View view;

    AdContent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void destroy() {
        // Does nothing for a view that was never attached.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
