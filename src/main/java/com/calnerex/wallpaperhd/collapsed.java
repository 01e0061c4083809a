package com.calnerex.wallpaperhd;

/**
 * Plain holder for one long and one copenhagen record, no behaviour.
 */
public class collapsed {

    public long wolves;
    public copenhagen kung;

}
