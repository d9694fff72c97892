package com.brarelix.house.ads.model;

/**
 * A house interstitial: the icon (imgUrl), a landscape (imgUrlL) and a portrait (imgUrlP) image.
 * orientation: 1 portrait only, 2 landscape only, 3 both.
 */
public class InterstitialCustom {

    private int id;
    private String com;
    private String title;
    private String desc;
    private String imgUrl;
    private String imgUrlL;
    private String imgUrlP;
    private int orientation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Package name of the promoted app, or a link starting with "http".
     */
    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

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
