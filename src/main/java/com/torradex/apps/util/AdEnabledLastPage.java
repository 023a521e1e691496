/*
 * An abstract ad page that clears intentStarted on every resume and always allows an interstitial
 * to be created.
 */
package com.torradex.apps.util;

public abstract class AdEnabledLastPage extends AdEnabledPage {
    protected int locShift = 0;
    protected boolean intentStarted;

    @Override
    protected void onResume() {
        if (intentStarted) {
            intentStarted = false;
        }
        super.onResume();
    }

    protected boolean shouldCreateInterstitial() {
        return true;
    }
}
