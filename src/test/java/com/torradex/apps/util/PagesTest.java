/*
 * Tests the non-ad parts of the shared util pages through DrugsListActivity: the about dialog and
 * its links, the privacy views, the consent link in the EEA, the options menu, the rate prompt,
 * and the launch counter after back. Each test resets static state with TestHost.newProcess. The
 * launch helper keeps the ActivityController so a test can recreate the page within the same
 * process. Tests seed or read launch_counter and shownever in the app's "drugdetails" preferences.
 */
package com.torradex.apps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torradex.apps.medical.drug.dictionary.DrugsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private SharedPreferences prefs;
    private ActivityController<DrugsListActivity> controller;

    @Before
    public void start() throws ReflectiveOperationException {
        TestHost.newProcess();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("drugdetails", Activity.MODE_PRIVATE);
    }

    private DrugsListActivity launch() {
        controller = Robolectric.buildActivity(DrugsListActivity.class).setup();
        TestHost.settle();
        return controller.get();
    }

    private static Dialog aboutDialog(DrugsListActivity page) {
        // The floating button opens the about dialog, which is then the latest dialog shown.
        page.findViewById(R.id.fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutDialogShowsTheAppAndItsLinks() {
        DrugsListActivity page = launch();
        Dialog about = aboutDialog(page);
        assertEquals("Drug Dictionary", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.app_icon)).getDrawable());
        // The default locale is outside the EEA, so the ad preference link stays hidden.
        assertEquals("no ad preference outside the EEA", View.GONE, about.findViewById(R.id.ad_preference_link).getVisibility());

        // The privacy link opens a second dialog with a label and a WebView filled by
        // loadDataWithBaseURL; its close button dismisses only that dialog.
        about.findViewById(R.id.privacy_link).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) privacy.findViewById(R.id.privacy_label)).getText().toString()
                .startsWith("Sample Studio built the \"Drug Dictionary\" app as an Ad Supported app."));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_text)).getLastLoadDataWithBaseURL().data
                .contains("supported by ads"));
        privacy.findViewById(R.id.privacy_close).performClick();
        assertFalse(privacy.isShowing());

        about.findViewById(R.id.more_apps_link).performClick();
        // The first click targets the market: scheme, which Robolectric records without checking.
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(page).getNextStartedActivity().getDataString());
        // Once checkActivities is on, starting an Intent that no activity resolves throws, so the
        // page must fall back; registering an https VIEW filter on the page makes the web address
        // the only resolvable target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(page.getComponentName(), web);
        about.findViewById(R.id.more_apps_link).performClick();
        assertEquals("no market app: the web page", "https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(page).getNextStartedActivity().getDataString());

        about.findViewById(R.id.close_button).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void inTheEeaTheAboutDialogOpensTheConsentForm() {
        DrugsListActivity page = launch();
        // In a French locale the consent form opens at launch; item 1 sets NPA.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        TestHost.settle();
        assertTrue(AdEnabledPage.NPA);
        Dialog about = aboutDialog(page);
        assertEquals(View.VISIBLE, about.findViewById(R.id.ad_preference_link).getVisibility());
        about.findViewById(R.id.ad_preference_link).performClick();
        TestHost.settle();
        // Item 0 of the form, reached again through the about link, clears NPA and keeps ads on.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertFalse("personalized ads chosen", AdEnabledPage.NPA);
        assertTrue(AdEnabledPage.showAds);
        TestHost.settle();
        TestHost.banner(page); // the new banner replaces the old
    }

    @Test
    public void optionsMenuOpensThePrivacyPolicyPage() {
        DrugsListActivity page = launch();
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        assertEquals("Privacy Policy", menu.findItem(1).getTitle().toString());
        // Menu item id 1 opens a dialog whose WebView loads the bundled privacy page; its negative
        // button closes it.
        page.onOptionsItemSelected(menu.findItem(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratePromptEveryThirdLaunchUntilRatedOrRefused() {
        // AdsTest shows that a launch reads the count before the increment, so a stored 3 makes
        // this the third launch, the one on which the prompt is due.
        prefs.edit().putInt("launch_counter", 3).commit();
        launch();
        // recreate rebuilds the page in the same process, and the prompt is checked on the rebuilt
        // page.
        controller.recreate();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate us!", shadowOf(rate).getTitle().toString());
        CheckBox never = rate.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, never.getVisibility());
        // The positive button is Rate Later: it stores the checkbox, still unchecked, as shownever
        // false, so the next recreate asks again.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertFalse("Rate Later stores the unchecked box", prefs.getBoolean("shownever", true));

        controller.recreate();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("asked again after Rate Later", rate.isShowing());
        // The negative button rates: it stores shownever true and opens the app's store page by
        // package name.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.settle();
        assertTrue(prefs.getBoolean("shownever", false));
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.torradex.apps.medical.drug.dictionary",
                store.getDataString());

        controller.recreate();
        // No newer dialog was created, so the latest dialog is still the old prompt.
        assertSame("no prompt once rated", rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noRatePromptOnOtherLaunchCounts() {
        // A stored 4 makes this the fourth launch, and neither the launch nor the recreate shows
        // any dialog.
        prefs.edit().putInt("launch_counter", 4).commit();
        launch();
        controller.recreate();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backLeavesAndTheNextStartIsANewLaunch() {
        DrugsListActivity page = launch();
        // Back finishes the page, and the next build counts as a new launch, so the counter starts
        // empty and reaches 2.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        DrugsListActivity next = launch();
        assertNotSame(page, next);
        assertEquals(2, prefs.getInt("launch_counter", 0));
    }
}
