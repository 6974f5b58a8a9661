/*
 * Holds the ad unit id that PrefSettingActivity gives its interstitial.
 */
package com.belsaza.mecca;

public class UtilAds {

    public static String ADMOBINIT = "ca-app-pub-0000000000000000/0000000000";
}
