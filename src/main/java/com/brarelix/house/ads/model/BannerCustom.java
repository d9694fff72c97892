package com.brarelix.house.ads.model;

/**
 * A house banner. Gson writes it for the game by these field names (imgUrl holds the cached file
 * path there).
 */
public class BannerCustom {

    private int id;
    private String com;
    private String title;
    private String desc;
    private String imgUrl;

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
}
