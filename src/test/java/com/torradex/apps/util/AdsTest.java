/*
 * Checks the ad behavior of the shared util pages through DrugsListActivity and
 * DrugsDisplayerActivity: launch counting, SDK start and consent, one banner per page that tracks
 * its lifecycle, and interstitial pacing. Each test resets static state with TestHost.newProcess
 * and seeds launch_counter at 2 in the "drugdetails" preferences, so the first page built is
 * launch 3. SDK and AdView events are read from ShadowLog, keeping the first word of each message
 * as the event name.
 */
package com.torradex.apps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.torradex.apps.medical.drug.dictionary.DrugsDisplayerActivity;
import com.torradex.apps.medical.drug.dictionary.DrugsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private SharedPreferences prefs;

    @Before
    public void newProcess() throws ReflectiveOperationException {
        TestHost.newProcess();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("drugdetails", Activity.MODE_PRIVATE);
        // commit stores the value at once, before the page built next reads it.
        prefs.edit().putInt("launch_counter", 2).commit();
    }

    /**
     * Keeps only the first space-separated word of each message under the tag, so entries compare
     * as bare event names such as loadAd.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg.split(" ")[0]);
        }
        return messages;
    }

    @Test
    public void firstLaunchCountsStartsAdsAndTurnsPersonalizedAdsOnOutsideTheEea() {
        DrugsListActivity page = Robolectric.buildActivity(DrugsListActivity.class).setup().get();
        // The stored counter goes from 2 to 3, while AdEnabledPage.launchCount holds 2, the value
        // read before the increment.
        assertEquals(3, prefs.getInt("launch_counter", 0));
        assertEquals(2, AdEnabledPage.launchCount);
        TestHost.settle();
        // Initialization completes on posted work, so the log is checked only after settle.
        assertTrue(logs("AdEnabledEntryPage").contains("onInitializationComplete"));
        assertTrue(AdEnabledPage.showAds);
        // The default locale is outside the EEA, so no consent is asked and NPA stays false.
        assertFalse(AdEnabledPage.NPA);
        TestHost.banner(page);
        Robolectric.buildActivity(DrugsListActivity.class).setup();
        // AdEnabledEntryPage's static launched flag stops a second page in the same process from
        // counting another launch.
        assertEquals("a second page in the process is no new launch", 3, prefs.getInt("launch_counter", 0));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaUnknownConsentOpensTheFormAndItsChoiceSetsNpa() {
        DrugsListActivity page = Robolectric.buildActivity(DrugsListActivity.class).setup().get();
        TestHost.settle();
        assertFalse(AdEnabledPage.showAds);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(form).clickOnItem(1);
        TestHost.settle();
        assertTrue(AdEnabledPage.showAds);
        assertTrue(AdEnabledPage.NPA);
        TestHost.banner(page);
    }

    @Test
    public void eachPageGetsABannerThatFollowsItsLifecycle() {
        ActivityController<DrugsListActivity> list = Robolectric.buildActivity(DrugsListActivity.class).setup();
        TestHost.settle();
        AdView listBanner = TestHost.banner(list.get());
        float density = list.get().getResources().getDisplayMetrics().density;
        // The banner's panel is 50 dp high, that is round(50 × density) pixels, for example 100 at
        // a density of 2.0.
        assertEquals(Math.round(50 * density), ((LinearLayout) listBanner.getParent()).getLayoutParams().height);
        list.pause().resume().destroy();
        // Setup logs loadAd, and the banner's pause, resume and destroy follow the controller's
        // own calls.
        assertEquals(List.of("loadAd", "pause", "resume", "destroy"), logs("AdView"));

        Intent details = new Intent().putExtra(DrugsDisplayerActivity.DRUG_NAME, "Ibuprofen");
        ActivityController<DrugsDisplayerActivity> page = Robolectric.buildActivity(DrugsDisplayerActivity.class, details).setup();
        TestHost.settle();
        TestHost.banner(page.get());
        page.pause().destroy();
        // The log spans both pages, so the details page's loadAd, pause and destroy are appended
        // after the list page's four entries.
        assertEquals(List.of("loadAd", "pause", "resume", "destroy", "loadAd", "pause", "destroy"), logs("AdView"));
    }

    @Test
    public void everyFourthNavigationShowsAnInterstitialUpToTheCap() {
        DrugsListActivity page = Robolectric.buildActivity(DrugsListActivity.class).setup().get();
        TestHost.settle();
        ListView list = page.findViewById(R.id.drugnameslist);
        List<Integer> shown = new ArrayList<>();
        // Runs one block of four navigations past the cap, so the last block showing no
        // interstitial is what checks INTERSTITIAL_MAX.
        for (int navigation = 1; navigation <= 4 * (AdEnabledPage.INTERSTITIAL_MAX + 1); navigation++) {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // On the fourth navigation a ProgressDialog is showing and no activity has started
            // yet; the start comes only after settle runs the posted work.
            if (navigation == 4) {
                assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                assertNull(shadowOf(page).peekNextStartedActivity());
            }
            TestHost.settle();
            // The started Intent's INTERSTITIAL_WAS_SHOWN extra tells which navigations showed an
            // ad: every fourth, up to the cap.
            if (shadowOf(page).getNextStartedActivity().getBooleanExtra(AdEnabledPage.INTERSTITIAL_WAS_SHOWN, false)) {
                shown.add(navigation);
            }
        }
        assertEquals(List.of(4, 8, 12, 16, 20), shown);
        // The progress dialog is dismissed once the last interstitial has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
