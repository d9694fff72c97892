package com.brarelix.house.ads.model;

/**
 * Banner positions: ATAS top, BAWAH bottom, KIRI left, KANAN right, TENGAH centre. The game passes
 * the constant name as text, so the names must stay as they are.
 */
public enum BannerPosition {
    ATAS_FULL,
    BAWAH_FULL,
    ATAS_KIRI,
    ATAS_KANAN,
    BAWAH_KIRI,
    BAWAH_KANAN,
    BAWAH_TENGAH,
    ATAS_TENGAH
}
