/*
 * Base activity for ad-supported screens: it loads an adaptive banner into a holder the subclass
 * names, gates interstitials before each pending navigation, and turns consent answers into ad
 * settings. Ad state lives in static fields shared by every page in the process, such as showAds,
 * NPA, launchCount and the skip and display counters, so one page's consent answer or interstitial
 * affects all others. Once pendingIntent is set, checkAndDisplayInterstitialOrLaunchPendingIntent
 * tags it with whether an interstitial was shown and starts it, either at once or from an ad
 * callback. The class also offers about and privacy dialogs and forwards pause, resume and destroy
 * to the banner.
 */
package com.torradex.apps.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

public abstract class AdEnabledPage extends Activity {
    /**
     * Boolean extra added to the pending intent, true only when an interstitial was displayed and
     * then dismissed before navigation.
     */
    protected static final String INTERSTITIAL_WAS_SHOWN = "INTERSTITIAL_WAS_SHOWN";
    /**
     * Preference key for the launch count that the entry page reads and increments.
     */
    protected static final String LAUNCH_COUNT = "launch_counter";
    /**
     * Interstitials are only requested while adDisplayCount is below this cap.
     */
    protected static final int INTERSTITIAL_MAX = 5;
    /**
     * Calls per interstitial attempt: with 4, three calls are skipped and the fourth tries to load
     * one.
     */
    protected static final int INTERSTITIAL_GAP = 4;
    protected static final String APP_MESSAGE_TEMPLATE = "Sample Studio built the \"{0}\" app as an Ad Supported app. This SERVICE is provided by Sample Studio at no cost and is intended for use as is.";
    /**
     * Static counters shared by every page: adSkipCount counts calls since the last attempt and
     * adDisplayCount counts interstitials actually shown in this process.
     */
    public static int adSkipCount = 0;
    public static int adDisplayCount = 0;
    /**
     * True sends npa=1 with each ad request for non-personalized ads; consent handling and the
     * families about dialog change it.
     */
    protected static boolean NPA = true;
    /**
     * Switch checked before banners, interstitials and the rate prompt; the entry page clears it
     * on first launch until consent is answered.
     */
    protected static boolean showAds = true;
    /**
     * Earlier launches as read by the entry page; stays 0 until that page has run.
     */
    protected static int launchCount;
    /**
     * The current banner, replaced on each load and given the activity's pause, resume and destroy
     * calls.
     */
    protected AdView adView;
    /**
     * When true, launchPendingIntent uses startActivityForResult with getRequestCode instead of
     * startActivity.
     */
    protected boolean isIntentForResult = false;
    protected Intent pendingIntent = null;
    protected int requestCode = 0;
    protected boolean exitProcess = false;
    /**
     * Kept in a field so the load callback can show the form it belongs to.
     */
    private ConsentForm form = null;


    protected abstract String getBannerAdCode();

    protected abstract int getAdHolder();

    protected abstract String getInterstitialAdCode();

    protected abstract String getPrivacyURL();

    protected void handleInterstitialDisposed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The banner decision is made before Activity.onCreate; isAdsEnabled lets a subclass turn
        // off all ads for the page.
        if (isAdsEnabled()) {
            checkAndShowBanner();
        } else {
            Log.d(getPackageName(), getClass().getSimpleName() + " ," + "Ads are not loaded because the app has disabled it");
        }
        super.onCreate(savedInstanceState);
    }

    protected void checkAndShowBanner() {
        // With the default threshold 0 any launch count passes, so showAds alone decides unless a
        // subclass raises getLaunchCountForBanner.
        if (showAds && launchCount >= getLaunchCountForBanner()) {
            loadBannerAd();
        } else {
            Log.d(getPackageName(), "Skipped Banner: " + getClass().getSimpleName() + " Launch Count=" + launchCount);
        }
    }

    protected void loadBannerAd() {
        System.out.println("Loaded Banner: " + launchCount);
        final ViewGroup adBanner = findViewById(getAdHolder());
        // The work is posted to the holder's message queue, so it runs on the UI thread after the
        // current work finishes.
        adBanner.post(new Runnable() {
            @Override
            public void run() {
                adBanner.setVisibility(View.VISIBLE);
                // A banner loaded before, as after a consent update, is replaced, not stacked.
                if (adView != null) {
                    adBanner.removeView(adView);
                    adView.destroy();
                }
                adView = new AdView(AdEnabledPage.this);
                adBanner.addView(adView);
                adView.setAdUnitId(getBannerAdCode());
                Bundle extras = new Bundle();
                // NPA is read when the request is built, so a later consent change applies only to
                // the next load.
                extras.putString("npa", NPA ? "1" : "0");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adBanner.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d("AdEnabledPage", getClass().getSimpleName() + " ," + " Banner ad failed to load " + adError.toString());
                    }
                });

                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                // The holder is sized to the adaptive banner's pixel height before loadAd, so its
                // space is reserved while the ad loads.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(AdEnabledPage.this));
                Log.d("Banner_Height",  adSize.getHeightInPixels(AdEnabledPage.this)+" or "+adSize.getHeight());
                adBanner.setMinimumHeight(adSize.getHeightInPixels(AdEnabledPage.this));
                Log.d("AdEnabledPage", "Setting AdHolder Height to: " + adSize.getHeightInPixels(AdEnabledPage.this));
                adBanner.setLayoutParams(layoutParams);
                adView.loadAd(adRequest);
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels: 1080 px at density 2.625 gives 411 after
        // truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    protected int getLaunchCountForBanner() {
        return 0;
    }

    protected int getLaunchCountForInterstitial() {
        return 0;
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    protected boolean isInterstitialRequired() {
        return true; // Override this in lower layers
    }

    protected void launchPendingIntent() {
        // The field is cleared before starting, so each pending intent is launched at most once
        // even if several callbacks reach here; with none pending nothing happens.
        Intent intent = pendingIntent;
        pendingIntent = null;

        if (intent != null) {
            if (isIntentForResult)
                startActivityForResult(intent, getRequestCode());
            else
                startActivity(intent);
        }
    }

    protected int getRequestCode() {
        return requestCode;
    }

    protected void showAboutDialog() {
        // The full dialog shows the other apps link and the ad preference link; the families
        // variant below hides both.
        showAboutDialog(getAppLabel(this), true, true);
    }

    protected void showAboutDialogForFamilies() {
        showAboutDialog(getAppLabel(this), false, false);
    }

    protected void showAboutDialog(String app_name, boolean showOtherApps, boolean showAdsSection) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.about_dialog);

        ((TextView) dialog.findViewById(R.id.app_name)).setText(app_name);
        ((ImageView) dialog.findViewById(R.id.app_icon)).setImageDrawable(getPackageManager().getApplicationIcon(getApplicationInfo()));

        TextView personalizedAdsLink = dialog.findViewById(R.id.ad_preference_link);

        personalizedAdsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectConsent();
            }
        });

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The personalized ads link is offered only when the consent library places the user in
        // the EEA or cannot tell.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            personalizedAdsLink.setVisibility(View.VISIBLE);
        } else {
            personalizedAdsLink.setVisibility(View.GONE);
        }
        // Without the ads section no consent choice is offered, so ads are forced on as
        // non-personalized and the banner is reloaded.
        if (!showAdsSection) {
            personalizedAdsLink.setVisibility(View.GONE);
            NPA=true;
            showAds = true;
            checkAndShowBanner();
            Log.d("AdEnabledPage", "showAboutDialog: Assuming interest free ads");
        }
        ((TextView) dialog.findViewById(R.id.privacy_link)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        TextView moreAppsLink = dialog.findViewById(R.id.more_apps_link);
        moreAppsLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's search first and falls back to a web page when no
                    // activity handles the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
            }
        });
        if (!showOtherApps) {
            moreAppsLink.setVisibility(View.GONE);
            Log.d("AdEnabledPage", "showAboutDialog: Hiding other app.");
        }
        ((Button) dialog.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo()
                    .packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
            // Handled by the ternary if
        }
        // Falls back to Unknown when the package lookup fails.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    protected void showPrivacyPolicy() {
        // Reads the policy HTML from the assets and joins its lines without separators. If the
        // asset is missing or any step throws, the exception is swallowed and no dialog appears.
        try (InputStream file = getAssets().open("raw/privacy_policy");
             BufferedReader reader = new BufferedReader(new InputStreamReader(file))) {
            StringBuilder r = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                r.append(line);
            }
            // The label gets APP_MESSAGE_TEMPLATE with {0} replaced by the app label, and the web
            // view renders the joined HTML.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.privacy_policy_dialog);
            ((Button) dialog.findViewById(R.id.privacy_close))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            ((TextView) dialog.findViewById(R.id.privacy_label))
                    .setText(MessageFormat.format(APP_MESSAGE_TEMPLATE, AdEnabledPage.getAppLabel(this)));
            ((WebView) dialog.findViewById(R.id.privacy_text))
                    .loadDataWithBaseURL(null, r.toString(), "text/html", "UTF-8", null);
            dialog.setTitle("Privacy Policy");
            dialog.show();
        } catch (Exception ex) {
        }

    }

    protected void collectConsent() {
        URL privacyUrl = null;
        try {
            // If getPrivacyURL is malformed the stack trace is printed and privacyUrl stays null
            // when passed to the builder.
            privacyUrl = new URL(getPrivacyURL());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Loading is asynchronous: load triggers onConsentFormLoaded, which shows the form, and
        // closing it passes the chosen status to handleConsentUpdated. Both personalized and
        // non-personalized options are offered.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        System.out.println("Consent Form Loaded");
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        System.out.println("Consent Form Displayed");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        handleConsentUpdated(consentStatus);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        System.out.println("Consent Form Error :"+errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    protected void handleConsentUpdated(ConsentStatus consentStatus) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(AdEnabledPage.this);
        // Inside the EEA or an unknown region the status decides personalization, and UNKNOWN
        // reopens the consent form, whose close calls back here; elsewhere ads are enabled and
        // personalized without asking. Each enabling branch asks checkAndShowBanner to reload the
        // banner.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            switch (consentStatus) {
                case PERSONALIZED:
                    NPA = false;
                    showAds = true; // Show ads for personalized case
                    checkAndShowBanner();
                    break;
                case NON_PERSONALIZED:
                    NPA = true;
                    showAds = true; // Show ads for non-personalized case
                    checkAndShowBanner();
                    break;
                case UNKNOWN:
                    collectConsent();
                    break;
                default:
                    break;
            }
        } else {
            showAds=true;
            NPA=false;
            checkAndShowBanner();
        }
    }

    /**
     * Overridable gap; the check below compares adSkipCount with this value minus one.
     */
    protected int getInterstitialGap() {
        return INTERSTITIAL_GAP;
    }

    // Shows an interstitial when due, otherwise launches the pending intent right away
    protected void checkAndDisplayInterstitialOrLaunchPendingIntent() {
        if (isAdsEnabled() && isInterstitialRequired()) {
            // With the default gap 4, calls one to three skip and raise adSkipCount from 0 to 3,
            // and the fourth attempts a load and resets it to 0. Once five interstitials have been
            // shown in this process, every call skips.
            if (showAds && launchCount >= getLaunchCountForInterstitial()
                    && adSkipCount >= (getInterstitialGap() - 1)
                    && adDisplayCount < INTERSTITIAL_MAX) {
                // The counter is reset when the load starts, so a failed load still waits a full
                // gap before the next attempt.
                adSkipCount = 0;
                Log.d(getPackageName(), getClass().getSimpleName() + " ," + "Creating interstitial ad " + adSkipCount);
                // A non-cancelable spinner covers the screen until the ad shows, fails to load or
                // fails to show.
                final ProgressDialog mProgressDialog = new ProgressDialog(AdEnabledPage.this);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setTitle("Loading...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                Bundle extras = new Bundle();
                extras.putString("npa", NPA ? "1" : "0");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                InterstitialAd.load(this, getInterstitialAdCode(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        mProgressDialog.dismiss();
                                        updateIntentWithInterstitialShownInfo(false);
                                        launchPendingIntent();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        updateIntentWithInterstitialShownInfo(true);
                                        // Navigation happens only after the user closes the ad.
                                        launchPendingIntent();

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mProgressDialog.dismiss();
                                        // Counted only once displayed, so failed loads do not use
                                        // up INTERSTITIAL_MAX.
                                        adDisplayCount++;
                                    }
                                });
                                interstitialAd.show(AdEnabledPage.this);
                                Log.d("AdEnabledPage", getClass().getSimpleName() + " ," + " Interstitial ad loaded ");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                Log.d("AdEnabledPage", getClass().getSimpleName() + " ," + " Interstitial ad failed to load " + loadAdError.toString());
                                mProgressDialog.dismiss();
                                updateIntentWithInterstitialShownInfo(false);
                                launchPendingIntent();
                            }
                        });


                Log.d(getPackageName(), getClass().getSimpleName() + " ," + "Displaying interstitial as launch count is sufficient" + launchCount);
            } else {
                Log.d(getPackageName(), getClass().getSimpleName() + " ," + "Skipped Interstitial onCreate as launch count is less" + launchCount);
                adSkipCount++;
                // The skip branch is the only caller of handleInterstitialDisposed, which the
                // entry page uses for its exit confirmation.
                handleInterstitialDisposed();
                updateIntentWithInterstitialShownInfo(false);
                launchPendingIntent();
            }
        } else {
            // With ads off for this page, navigation goes ahead at once and the counters are
            // untouched.
            Log.d(getPackageName(), getClass().getSimpleName() + " ," + "Interstitial are not created because the app has disabled it");
            updateIntentWithInterstitialShownInfo(false);
            launchPendingIntent();
        }
    }

    private void updateIntentWithInterstitialShownInfo(boolean ads) {
        // Must run before launchPendingIntent, which clears the field; with no pending intent it
        // does nothing.
        if (pendingIntent != null)
            pendingIntent.putExtra(INTERSTITIAL_WAS_SHOWN, ads);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private AdSize getFullWidthAdaptiveSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onPause() {
        // The banner is paused and resumed with the activity; adView stays null until a banner has
        // been loaded.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when resuming the activity after being paused/stopped or just created.
     * Resumes any paused AdView immediately.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called when the activity is being destroyed.
     * Destroys the AdView to prevent memory leaks.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
