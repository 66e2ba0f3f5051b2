/*
 * select scans a list of CtrlItem rules, and matches decides whether one condition holds for the
 * given ad type, package and page, reading the area code itself. AdManager also calls matches
 * directly to filter self ads.
 */
package ads.config;

import android.text.TextUtils;

import java.util.List;

/**
 * Picks the config rule that applies here. A condition is a list of key=value clauses joined by
 * '&', all of which must hold: adtype, pkg, page and geo (the area code from GeoManager). An empty
 * condition always holds.
 */
public class CtrlSelector {

    /**
     * The index of the rule to use, or -1. Among rules whose condition holds, the highest priority
     * with a condition wins and ties keep the earlier rule; a rule with an empty condition is taken
     * only when no conditioned rule has a priority above -1.
     */
    public static int select(List list, String adType, String pkg, String page) {
        // Starting at -1 means a conditioned rule with priority -1 or lower is never chosen. For
        // example, rules [empty, "page=main" priority 2] on page main give index 1.
        int priority = -1;
        int index = -1;
        if (list == null) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            CtrlItem item = (CtrlItem) list.get(i);
            if (!matches(item.condition, adType, pkg, page)) {
                continue;
            }
            if (TextUtils.isEmpty(item.condition)) {
                if (index == -1) {
                    index = i;
                }
            } else if (item.priority > priority) {
                priority = item.priority;
                index = i;
            }
        }
        return index;
    }

    public static boolean matches(String condition, String adType, String pkg, String page) {
        if (TextUtils.isEmpty(condition)) {
            return true;
        }
        for (String clause : condition.split("&")) {
            int pos = clause.indexOf('=');
            // A clause without '=' fails the whole condition.
            if (pos == -1) {
                return false;
            }
            String key = clause.substring(0, pos).trim();
            String value = clause.substring(pos + 1).trim();
            String actual;
            if ("adtype".equals(key)) {
                actual = adType;
            } else if ("pkg".equals(key)) {
                // With no pkg given, the host's own package is compared, which needs AppEnv.init
                // to have run.
                actual = pkg != null ? pkg : AppEnv.getInstance().getApplication().getPackageName();
            } else if ("page".equals(key)) {
                actual = page;
            } else if ("geo".equals(key)) {
                actual = GeoManager.getAreaCode();
            } else {
                // An unknown key fails the condition rather than being ignored.
                return false;
            }
            // The comparison is exact and case-sensitive after trimming, and a null actual value,
            // such as page when none is passed, never matches.
            if (!value.equals(actual)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether any rule of the config's "ctrl" list applies to this app.
     */
    public static boolean check(List list) {
        // Passing nulls makes adtype and page clauses fail and pkg fall back to the host's
        // package, so only unconditioned rules or rules on pkg or geo count.
        return select(list, null, null, null) != -1;
    }
}
