package com.brarelix.house.ads.model;

/**
 * Banner sizes. The game passes the constant name as text, so the names must stay as they are.
 */
public enum TypeBanner {
    BANNER,
    MEDIUM_BANNER,
    SMART_BANNER
}
