/*
 * Nine distinct int constants, 0 through 8, that name ad commands: show or hide, top or bottom
 * placement, a request to create ads, and four interstitial steps.
 */
package com.obrevio.game2d.base.ads;

public class AdsConsts {

    public static final int HIDE_ADS = 0;
    public static final int SHOW_ADS = 1;

    public static final int TOP_ADS = 2;
    public static final int BOTTOM_ADS = 3;

    public static final int CREATE_REQUEST_ADS = 4;

    public static final int LOAD_INTERSTITIAL_AD = 5;
    public static final int SHOW_INTERSTITIAL_AD = 6;
    public static final int STOP_INTERSTITIAL_AD = 7;
    public static final int DISABLE_INTERSTITIAL_AD = 8;

}
