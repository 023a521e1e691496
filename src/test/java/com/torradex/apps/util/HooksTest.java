/*
 * Tests the overridable hooks of AdEnabledEntryPage through a local subclass, the way another
 * app's entry page would use them. Page supplies its layout, preference file and key, ad codes, ad
 * holder and privacy URL. Its navigate sets pendingIntent and runs the base's interstitial check,
 * then settles. AdsOffPage switches ads off by clearing shouldInitializeAds and returning false
 * from isAdsEnabled. The tests cover the families about dialog, exit confirmation, starting for a
 * result, and a page with ads off.
 */
package com.torradex.apps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The util pages' hooks, reached through subclasses as other apps' pages would. */
@RunWith(RobolectricTestRunner.class)
public class HooksTest {

    public static class Page extends AdEnabledEntryPage {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.tempdrugnameslistpage);
            super.onCreate(savedInstanceState);
        }

        void navigate() {
            // pendingIntent is what the base starts, either straight away or after an
            // interstitial; settle runs whatever part of that is posted.
            pendingIntent = new Intent(this, Page.class);
            checkAndDisplayInterstitialOrLaunchPendingIntent();
            TestHost.settle();
        }

        @Override
        protected String getPrefName() {
            // Its own preference file keeps this page's launch counter apart from the app's
            // "drugdetails" file.
            return "hooks";
        }

        @Override
        protected String getPrefKey() {
            return "never";
        }

        @Override
        protected String getBannerAdCode() {
            return "banner";
        }

        @Override
        protected int getAdHolder() {
            return R.id.adpanel;
        }

        @Override
        protected String getInterstitialAdCode() {
            return "interstitial";
        }

        @Override
        protected String getPrivacyURL() {
            return "http://localhost/privacy.html";
        }
    }

    public static class AdsOffPage extends Page {
        {
            shouldInitializeAds = false;
        }

        @Override
        protected boolean isAdsEnabled() {
            return false;
        }
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        TestHost.newProcess();
    }

    private static <T extends Page> T launch(Class<T> type) {
        T page = Robolectric.buildActivity(type).setup().get();
        TestHost.settle();
        return page;
    }

    @Test
    public void familyAboutDialogHidesLinksAndTurnsNonPersonalizedAdsOn() {
        AdEnabledPage.showAds = false;
        Page page = launch(AdsOffPage.class); // no consent at launch: only the dialog turns ads on
        // The families variant hides the more-apps and ad-preference links, and turns ads on with
        // NPA true, so a banner appears afterwards.
        page.showAboutDialogForFamilies();
        TestHost.settle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, about.findViewById(R.id.more_apps_link).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.ad_preference_link).getVisibility());
        assertTrue(AdEnabledPage.showAds);
        assertTrue(AdEnabledPage.NPA);
        TestHost.banner(page);
    }

    @Test
    public void exitingAsksForConfirmationOnASkippedInterstitial() {
        Page page = launch(Page.class);
        // The interstitial is skipped on this navigation, and with exiting set the base clears the
        // flag and asks to confirm instead of leaving; Ok then finishes the page.
        page.exiting = true;
        page.navigate();
        assertFalse(page.exiting);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm Exit", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pendingIntentCanBeLaunchedForAResult() {
        Page page = launch(Page.class);
        // With isIntentForResult and requestCode set, pendingIntent is started for a result
        // carrying that code.
        page.isIntentForResult = true;
        page.requestCode = 7;
        page.navigate();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The default of true means the test passes only if the extra is present and false.
        assertFalse(started.intent.getBooleanExtra(AdEnabledPage.INTERSTITIAL_WAS_SHOWN, true));
    }

    @Test
    public void adsSwitchedOffStartNoSdkBannerOrInterstitial() {
        Page page = launch(AdsOffPage.class);
        // With ads off no launch is counted in the "hooks" file and the ad panel gets no banner.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("hooks", Activity.MODE_PRIVATE)
                .getInt(AdEnabledPage.LAUNCH_COUNT, 0));
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.adpanel)).getChildCount());
        // A full INTERSTITIAL_GAP of navigations still shows no interstitial, and each started
        // Intent carries the extra set to false.
        for (int navigation = 1; navigation <= AdEnabledPage.INTERSTITIAL_GAP; navigation++) {
            page.navigate();
            assertFalse(shadowOf(page).getNextStartedActivity().getBooleanExtra(AdEnabledPage.INTERSTITIAL_WAS_SHOWN, true));
        }
    }
}
