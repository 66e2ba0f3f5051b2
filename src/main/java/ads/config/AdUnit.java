/*
 * One weighted entry that AdScheduler.pick draws from; negative weights count as zero there.
 */
package ads.config;

/**
 * One ad network's unit for one ad type: name is the network ("self" for the SDK's own ads).
 */
public class AdUnit {
    public String name;
    public String type;
    public String value;
    public int weight;
}
