package com.brarelix.house.ads.model;

/**
 * A house video ad: a landscape (videoL) and a portrait (videoP) video, the icon (imgUrl) and the
 * landscape (imgUrlL) and portrait (imgUrlP) images. orientation: 1 portrait only, 2 landscape
 * only, 3 both.
 */
public class VideoCustom extends InterstitialCustom {

    private String videoL;
    private String videoP;

    public String getVideoL() {
        return videoL;
    }

    public void setVideoL(String videoL) {
        this.videoL = videoL;
    }

    public String getVideoP() {
        return videoP;
    }

    public void setVideoP(String videoP) {
        this.videoP = videoP;
    }
}
