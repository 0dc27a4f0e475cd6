// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: only what AdsHelper
// uses. No network; each call is written to the Android log under the tag "Ads".
package com.google.ads;

public interface Ad {
}
