// Stand-in for Google Mobile Ads (not served here): just enough for the app to run; no ads are fetched.
package com.google.ads.mediation.admob;

/** Names the AdMob network when extras are added to a request. */
public final class AdMobAdapter {
}
