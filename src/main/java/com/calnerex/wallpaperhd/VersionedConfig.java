package com.calnerex.wallpaperhd;

/**
 * The remote config node: its version (wolves) and its config (kung). The field names are the
 * names that the node stores.
 */
public class VersionedConfig {

    public long wolves;
    public AdConfig kung;

}
