/*
 * Plain holder of device, app and SDK descriptors plus a list of entries; the scalar fields start
 * null.
 */
package com.dordevo.adx.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class StatisticsInfo {
    public String host;
    public String dpi;
    public String lang;
    public String tzone;
    public String content;
    public String terminalId;
    public String model;
    public String ver;
    public String appv;
    public String sdkv;
    public String osv;
    public String reg;
    public String utype;
    /**
     * Starts as an empty raw list, so callers can add entries without a null check.
     */
    public List infos = new ArrayList<>();
}
