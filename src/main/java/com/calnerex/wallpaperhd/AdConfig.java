package com.calnerex.wallpaperhd;

/**
 * The ad and screen config, cached as JSON under "treat" and kept in the remote node. The field
 * names are the names that the cache and the node store.
 */
public class AdConfig {
    public long mohnish;
    public long layup;
    public long jeeves;
    public long commit;
    public long organizing;


    public String legendary;
    public String bazaar;
    public String kulbhushan11;
    public String kulbhushan12;

    public String kulbhushan21;
    public String kulbhushan22;

    public String kulbhushan31;
    public String kulbhushan32;

    public String kulbhushan41;
    public String kulbhushan42;

    public String seaside;

    public String usability;
}
