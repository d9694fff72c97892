package com.brarelix.house.ads.model;

/**
 * A house app for the cross-promo dialog: package or link, title, description and icon.
 */
public class NativeCustom extends BannerCustom {
}
