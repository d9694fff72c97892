package com.brarelix.house.ads.model;

/**
 * A house interstitial: the icon (imgUrl), a landscape (imgUrlL) and a portrait (imgUrlP) image.
 * orientation: 1 portrait only, 2 landscape only, 3 both.
 */
public class InterstitialCustom extends BannerCustom {

    private String imgUrlL;
    private String imgUrlP;
    private int orientation;

    public String getImgUrlL() {
        return imgUrlL;
    }

    public void setImgUrlL(String imgUrlL) {
        this.imgUrlL = imgUrlL;
    }

    public String getImgUrlP() {
        return imgUrlP;
    }

    public void setImgUrlP(String imgUrlP) {
        this.imgUrlP = imgUrlP;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
