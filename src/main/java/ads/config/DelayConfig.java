/*
 * Plain holder of the delay rule; InterstitialManager reads delayTime values by scene as numeric
 * strings of milliseconds.
 */
package ads.config;

import java.util.Map;

/**
 * The interstitial delay rule picked from the config: maps are keyed by scene.
 */
public class DelayConfig {
    public Map posWeight;
    public Map delayTime;
    public Map delayType;
    public boolean startBefore;
    public int startPos;
}
