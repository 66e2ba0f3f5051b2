/*
 * Test AdListener that turns each callback into one word and ignores the AdBase, so tests compare
 * sequences such as [shown, clicked, closed].
 */
package ads.config;

import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.model.AdBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records what an AdListener hears, in order.
 */
class RecordingListener implements AdListener {
    /**
     * Copy-on-write, so adding from another thread while a test reads the list throws no
     * ConcurrentModificationException.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    public void adLoadSucceeded(AdBase adBase) {
        heard.add("loaded");
    }

    @Override
    public void adClicked() {
        heard.add("clicked");
    }

    @Override
    public void adShown(AdBase adBase) {
        heard.add("shown");
    }

    @Override
    public void adClosed(AdBase adBase) {
        heard.add("closed");
    }

    @Override
    public void noAdFound() {
        heard.add("noAd");
    }
}
