/*
 * Extends the ad page base with the work that runs once per app session on the entry screen. On
 * first creation it sets the ad request configuration, starts the Mobile Ads SDK, counts the
 * launch in shared preferences and requests consent; once a choice is known, handleConsentUpdated
 * turns ads back on. A static flag keeps this from repeating when the activity is recreated, and
 * leaving through the back button clears it. The stored launch count also paces a rate prompt
 * after creation, and the page adds a privacy policy menu and an exit confirmation tied to skipped
 * interstitials.
 */
package com.torradex.apps.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public abstract class AdEnabledEntryPage extends AdEnabledPage {
    /**
     * Static so it outlives activity recreation in the same process; it is set at the end of the
     * first-creation block and cleared only by onBackPressedFullyConfirm, so the launch is counted
     * and consent requested once per session.
     */
    private static boolean launched = false;
    /**
     * When true, the next handleInterstitialDisposed call clears it and shows the exit
     * confirmation; the No button of that dialog also clears it.
     */
    protected boolean exiting = false;
    protected boolean shouldInitializeAds = true; // Override this in subclasses to disable ad initialization

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so showAds is already false when the base class decides on
        // the banner; shouldInitializeAds is read here, so a subclass must set it in a field
        // initializer or constructor for it to count.
        if (!launched && shouldInitializeAds) {
            initializeAds();
            // Ads stay off until consent is answered: handleConsentUpdated sets showAds back to
            // true, while a failed consent request leaves it false.
            showAds = false;
            SharedPreferences prefs = getSharedPreferences(getPrefName(), MODE_PRIVATE);
            // launchCount keeps the number of earlier launches (0 on the very first), while the
            // stored value is advanced by one with commit, which writes synchronously. The base
            // class compares this count against its banner and interstitial thresholds.
            launchCount = prefs.getInt(LAUNCH_COUNT, 0);
            Log.d(this.getPackageName(), "Loaded Launch Count: " + launchCount);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(LAUNCH_COUNT, launchCount + 1);
            edit.commit();
            System.out.println("Updated LaunchCount=" + (launchCount + 1));
            ConsentInformation consentInformation = ConsentInformation.getInstance(AdEnabledEntryPage.this);
            String[] publisherIds = {"ca-app-pub-XXXXXXXXXXXXXXXX"};
            // The request is asynchronous; on success the status goes to handleConsentUpdated,
            // which enables ads and reloads the banner, and on failure only a message is printed.
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    handleConsentUpdated(consentStatus);
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    System.out.println("Error Updating Consent Information: " + errorDescription);
                }

            });
            // Set only after the whole block so later creations in this session skip it.
            launched = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies the request configuration (test devices, child/consent tags, content rating)
     * and initializes the Mobile Ads SDK.
     */
    private void initializeAds() {
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

        List<String> testDeviceIds = Arrays.asList(
                "B3EEABB8EE11C2BE770B684D95219ECB",
                "7AB6A407A7AAE8D187BDAB180E72066F",
                "35B4362C18BB8AC18369E77AA27F07C5"
        );

        // Each tag comes from an overridable getter, so subclasses change the configuration
        // without replacing this method; it is set before MobileAds.initialize so it governs the
        // requests that follow.
        builder.setTestDeviceIds(testDeviceIds)
                .setTagForChildDirectedTreatment(getTagForChildDirectedTreatment())
                .setTagForUnderAgeOfConsent(getTagForUnderAgeOfConsent())
                .setMaxAdContentRating(getMaxAdContentRating());
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(AdEnabledEntryPage.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i("AdEnabledEntryPage", "onInitializationComplete " + initializationStatus.toString());
            }
        });
    }

    /**
     * Returns the tag for child-directed treatment according to COPPA.
     * Override this method in subclasses to specify whether the request should be treated as child-directed.
     *
     * @return TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED by default
     */
    protected int getTagForChildDirectedTreatment() {
        return RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
    }

    /**
     * Returns the tag for users who are under the age of consent.
     * Override this method in subclasses to specify whether the user is under the age of consent.
     * 
     * @return TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED by default
     */
    protected int getTagForUnderAgeOfConsent() {
        return RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
    }

    /**
     * Returns the maximum ad content rating to be shown.
     * Override this method in subclasses to specify the ad rating filter.
     *
     * @return The maximum ad content rating code
     */
    protected String getMaxAdContentRating() {
        return RequestConfiguration.MAX_AD_CONTENT_RATING_T;  // Default to Teen rated ads
    }

    @Override
    public void onBackPressed() {
        // Back always leaves through onBackPressedFullyConfirm, which also resets the
        // once-per-session flag.
        onBackPressedFullyConfirm();
    }

    @Override
    protected void handleInterstitialDisposed() {
        // The base class calls this only when an interstitial is skipped; clearing exiting first
        // keeps the dialog from reappearing on the next skip.
        if (exiting) {
            exiting = false;
            showExitConfirmDialog();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The rate prompt comes on every multiple of getLaunchCountForRate, counting earlier
        // launches: with the default 3, counts 3, 6 and 9 qualify while 0, 4 and 5 do not. It also
        // needs showAds to be true at this moment.
        if (showAds && launchCount >= getLaunchCountForRate() && launchCount % getLaunchCountForRate() == 0) {
            showRateDialog(false);
        }
    }

    public void onBackPressedFullyConfirm() {
        // Clearing launched makes the next entry-page creation count a new launch and request
        // consent again.
        launched = false;
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, Menu.NONE, "Privacy Policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showPrivacyPolicyDialog();
        }
        // Returns true for every item, so each selection is reported as handled here.
        return true;
    }

    protected void showPrivacyPolicyDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Privacy Policy");
        WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        // Returning true after loading the URL in the same view keeps links followed inside the
        // policy within the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        alertDialog.setView(webView);
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void showPrivacyPolicy() {
        super.showPrivacyPolicy();
    }

    /**
     * Shows the rate prompt; manual means the user asked for it. The boolean under getPrefKey
     * records that the automatic prompt should stop.
     */
    protected void showRateDialog(final boolean manual) {
        SharedPreferences prefs = getSharedPreferences(getPrefName(), MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        boolean prefValue = prefs.getBoolean(getPrefKey(), false);
        // An automatic prompt is suppressed once the flag is set; a manual request always shows.
        if (prefValue && !manual) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.confirmcheck, null);
        final CheckBox dontShowAgain = view.findViewById(R.id.skip);
        // For a manual request the checkbox view is hidden and never attached, so the dialog has
        // only title, message and buttons.
        if (manual) {
            dontShowAgain.setVisibility(View.GONE);
        } else {
            dontShowAgain.setVisibility(View.VISIBLE);
            alertDialog.setView(view);
        }
        alertDialog.setTitle("Rate us!");
        alertDialog.setMessage(Html.fromHtml("If you like our app, support us by rating us."));
        alertDialog.setPositiveButton("Rate Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only automatic prompts store the checkbox state, so Rate Later with the box
                // ticked stops future automatic prompts.
                if (!manual) {
                    edit.putBoolean(getPrefKey(), dontShowAgain.isChecked());
                    edit.commit();
                }
            }
        });
        alertDialog.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rating now always sets the flag, so the automatic prompt does not return after
                // the store page was opened.
                edit.putBoolean(getPrefKey(), true);
                edit.commit();
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        alertDialog.show();
    }

    protected void showExitConfirmDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirm Exit");
        alertDialog.setMessage(Html.fromHtml("Do you want to exit the app?"));
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes leaves through the same path as the back button.
                onBackPressedFullyConfirm();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exiting = false;
            }
        });
        alertDialog.show();
    }

    /**
     * Name of the preferences file holding the launch count and the rate flag.
     */
    protected abstract String getPrefName();

    /**
     * Key of the boolean that stops the automatic rate prompt.
     */
    protected abstract String getPrefKey();

    /**
     * Launch interval for the rate prompt; it must be positive because onPostCreate uses it as a
     * modulo divisor.
     */
    protected int getLaunchCountForRate() {
        return 3;
    }
}
