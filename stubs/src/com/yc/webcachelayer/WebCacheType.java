package com.yc.webcachelayer;

/**
 * Stand-in for the web resource cache library (not served by any registry): its cache strategies.
 */
public enum WebCacheType {
    NORMAL,
    FORCE
}
