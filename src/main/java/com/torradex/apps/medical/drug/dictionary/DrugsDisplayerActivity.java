/*
 * Shows the stored details of one drug on a single page, using the drug name passed in the
 * starting intent as both the page title and the lookup key for DrugsHelper. Up to eight sections
 * are built, each from an inflated section layout added in a fixed order to the scroll panel, and
 * any section whose text is null is left out. The lifecycle overrides pause, resume and destroy
 * the banner view when one is held, and the remaining overrides supply ad and privacy settings to
 * the ad-enabled base page.
 */
package com.torradex.apps.medical.drug.dictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torradex.apps.util.AdEnabledLastPage;
import com.google.android.gms.ads.AdView;

public class DrugsDisplayerActivity extends AdEnabledLastPage {


    /**
     * Intent extra key under which the list screen passes the name to look up.
     */
    public static final String DRUG_NAME = "drugname";
    private DrugsHelper helper;
    private AdView adView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tempdrugdisplayerpage);
        String drugName = getIntent().getExtras().getString(DRUG_NAME);
        TextView title = findViewById(R.id.title);
        title.setText(drugName);
        helper = DrugsHelper.getInstance(this);
        // The array is read by position in a fixed order (about, uses, how to take, side effects,
        // precaution, interactions, missed dose, storage), so it must have at least eight entries
        // even when some are null.
        String[] content = helper.getDrugDetails(drugName);
        int i = 0;
        LinearLayout scrollView = findViewById(R.id.scrollpanel);

        String text = content[i++];
        if (text != null) {
            text = text.trim();
            // When the trimmed text ends in "more", its last ten characters are cut and the rest
            // trimmed again, so a 50-character text keeps only its first 40 characters.
            if (text.endsWith("more")) {
                text = text.substring(0, text.length() - 10).trim();
            }
            scrollView.addView(createSectionView("About", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("Uses", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("How to Take", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("Side Effects", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("Precaution", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("Drug Interactions", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("Missed Dose", text));
        }

        text = content[i++];
        if(text != null) {
            scrollView.addView(createSectionView("Storage", text));
        }

        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates one title-and-body block with no parent, so the caller decides where it goes and
     * the order of addView calls sets the order on screen.
     */
    private View createSectionView(String aTitle, String aContent) {
        LayoutInflater inflater = getLayoutInflater();
        View sectionContent = inflater.inflate(R.layout.itemholder, null);
        TextView title = sectionContent.findViewById(R.id.sectiontitle);
        title.setText(aTitle);
        TextView content = sectionContent.findViewById(R.id.sectioncontent);
        content.setText(aContent);
        return sectionContent;
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass pause and resumed only after the superclass
        // resume, and both steps are skipped while no banner view is held.
        if (adView != null){
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null){
            adView.resume();
        }

    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Releases the banner before the superclass teardown when one is held.
        if(adView!=null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Id of the panel in this page's layout that is handed over as the ad holder.
     */
    protected int getAdHolder() {
        return R.id.adpanel;
    }

    @Override
    protected String getPrivacyURL() {
        return "http://apps-publisher.example/p/drugs-dictionary.html";
    }

    @Override
    protected String getInterstitialAdCode() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    @Override
    protected boolean shouldCreateInterstitial() {
        // Returns false, so this page reports that no interstitial is to be created.
        return false;
    }


    @Override
    protected String getBannerAdCode() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }
}
