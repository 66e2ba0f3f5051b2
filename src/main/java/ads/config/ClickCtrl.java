/*
 * Holder filled while a click rule is parsed. put stores one action weight as text under its key,
 * and a later put of the same key replaces it.
 */
package ads.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The click rule picked for one ad type: action weights by key, and when the close button shows.
 */
public class ClickCtrl {
    public Map<String, String> values = new HashMap<>();
    public Map showClose;
    public String hideClose;
    public String clickCtrl;

    public void put(String key, String value) {
        values.put(key, value);
    }
}
