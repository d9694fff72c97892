package com.brarelix.house.ads.model;

/**
 * One entry of a weight-sorted ad list: ID is the preference key of the network and ad type (for
 * example "ii2" for the AdMob banner), Sort its weight. Gson writes and reads the lists by these
 * field names.
 */
public class PosAds {

    public String ID;
    public int Sort;

    public PosAds(String ID, int Sort) {
        this.ID = ID;
        this.Sort = Sort;
    }
}
