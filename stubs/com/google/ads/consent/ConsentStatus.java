// Stand-in for Google's consent SDK (not served here): the choice is kept in the app's prefs.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
