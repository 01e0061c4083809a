package com.calnerex.wallpaperhd;

/**
 * One ad rule, parsed from a config string of eight fields split on ";":
 * network;adUnitId;showsPerDay;clicksPerDay;startFrom;interval;maxPerDay;wait.
 * The empty string gives a rule whose caps are 0, so it never passes.
 */
public class hymn {
    public long wears, advertised;
    public Long hotel = 0L, nishad = 0L, vogue = 0L, falling = 0L;
    public String appl = "", faculties = "";

    public hymn(String rule) {
        if (rule.isEmpty()) {
            return;
        }
        String[] fields = rule.split(";");
        appl = fields[0];
        faculties = fields[1];
        wears = Long.parseLong(fields[2]);
        advertised = Long.parseLong(fields[3]);
        hotel = Long.parseLong(fields[4]);
        nishad = Long.parseLong(fields[5]);
        vogue = Long.parseLong(fields[6]);
        falling = Long.parseLong(fields[7]);
    }
}
