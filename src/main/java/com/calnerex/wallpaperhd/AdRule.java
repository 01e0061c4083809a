package com.calnerex.wallpaperhd;

/**
 * One ad rule, parsed from a config string of eight fields split on ";":
 * network;adUnitId;showsPerDay;clicksPerDay;startFrom;interval;maxPerDay;waitMillis.
 * The empty string gives a rule whose caps are 0, so it never passes.
 */
public class AdRule {
    public long showsPerDay, clicksPerDay;
    public Long startFrom = 0L, interval = 0L, maxPerDay = 0L, waitMillis = 0L;
    public String network = "", adUnitId = "";

    public AdRule(String rule) {
        if (rule.isEmpty()) {
            return;
        }
        String[] fields = rule.split(";");
        network = fields[0];
        adUnitId = fields[1];
        showsPerDay = Long.parseLong(fields[2]);
        clicksPerDay = Long.parseLong(fields[3]);
        startFrom = Long.parseLong(fields[4]);
        interval = Long.parseLong(fields[5]);
        maxPerDay = Long.parseLong(fields[6]);
        waitMillis = Long.parseLong(fields[7]);
    }
}
