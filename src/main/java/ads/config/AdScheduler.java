/*
 * Keeps the map of ad type to AdUnit array last passed to schedule and draws one unit from it by
 * weight.
 */
package ads.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Holds each ad type's weighted units from the last parsed strategy and draws one by weight.
 */
public class AdScheduler {
    private static final AdScheduler instance = new AdScheduler();
    private Map units = new HashMap();

    public static AdScheduler getInstance() {
        return instance;
    }

    public void schedule(Map adCtrlMap) {
        units = adCtrlMap;
    }

    /**
     * A unit of this type drawn by weight, or null when the type has none.
     */
    public AdUnit pick(String adType) {
        AdUnit[] list = (AdUnit[]) units.get(adType);
        if (list == null || list.length == 0) {
            return null;
        }
        int total = 0;
        for (AdUnit unit : list) {
            total += Math.max(unit.weight, 0);
        }
        // Draws a number below the sum of non-negative weights, then walks the list subtracting
        // each weight until the number goes below zero. With weights 1 and 3 and a draw of 2, the
        // result is 1 and then -2, so the second unit wins. An all-zero total falls through to
        // list[0].
        int num = total > 0 ? new Random().nextInt(total) : 0;
        for (AdUnit unit : list) {
            num -= Math.max(unit.weight, 0);
            if (num < 0) {
                return unit;
            }
        }
        return list[0];
    }
}
