/*
 * Lists every drug name from DrugsHelper and narrows the list as the user types in the search box.
 * Tapping an entry builds an intent for the detail page and stores it as the inherited pending
 * intent, and the inherited check method then decides whether to show an interstitial or launch
 * it. An entry holding a '|' carries a second name after the bar; that name is sent as the lookup
 * key, and a dialog naming it must be confirmed before the launch. The floating button opens the
 * inherited about dialog, and the preference name and key are supplied to the base page through
 * overrides.
 */
package com.torradex.apps.medical.drug.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.torradex.apps.util.AdEnabledEntryPage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class DrugsListActivity extends AdEnabledEntryPage implements AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Preference file name and key handed to the base page through getPrefName and getPrefKey.
     */
    private static final String PREFS_NAME = "drugdetails";
    private static final String PREF_KEY = "shownever";

    private ListView drugNamesListView;
    private ArrayAdapter<String> adaptor;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tempdrugnameslistpage);
        drugNamesListView = findViewById(R.id.drugnameslist);

        DrugsHelper helper = DrugsHelper.getInstance(this);
        List<String> drugs = helper.getDrugNames();
        adaptor = new DrugsNameListAdaptor(this, R.id.storytitle, drugs);

        drugNamesListView.setAdapter(adaptor);
        // Each divider is a one-pixel horizontal gradient running from blue to white and back to
        // blue.
        drugNamesListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFF00457F,0xFFFFFFFF,0xFF00457F}));
        drugNamesListView.setDividerHeight(1);
        drugNamesListView.setOnItemClickListener(this);
        drugNamesListView.requestFocusFromTouch();
        EditText edit = findViewById(R.id.search);
        edit.addTextChangedListener(this);

        FloatingActionButton aButton = findViewById(R.id.fab);
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }


        });
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DrugsDisplayerActivity.class);
        // The adapter is asked for the item, not the full list, so after filtering the position
        // still matches the row the user tapped.
        String item = adaptor.getItem(position);
        // For "Alpha|Beta" the bar sits at index 5, giving drugName "Alpha" and synonym "Beta";
        // the details are then looked up under "Beta" while the dialog title shows "Alpha".
        int index = item.lastIndexOf('|');
        if (index != -1) {
            String synonym = item.substring(index + 1).trim();
            String drugName = item.substring(0, index);
            intent.putExtra(DrugsDisplayerActivity.DRUG_NAME, synonym);
            showAlert(drugName, drugName + " is also known as " + synonym + ".", intent);
        } else {
            intent.putExtra(DrugsDisplayerActivity.DRUG_NAME, item);
            deferLaunchIntent(intent);
        }
    }

    /**
     * Stores the intent in the inherited pendingIntent field first, because the base check method
     * decides from there whether to show an ad or start the next screen.
     */
    private void deferLaunchIntent(Intent anIntent) {
        pendingIntent = anIntent;
        checkAndDisplayInterstitialOrLaunchPendingIntent();
    }

    protected int getAdHolder() {
        return R.id.adpanel;
    }

    private void showAlert(String title, String msg, final Intent intent) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deferLaunchIntent(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }


    @Override
    protected String getPrefKey() {
        return PREF_KEY;
    }

    @Override
    protected String getPrefName() {
        return PREFS_NAME;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters on the trimmed text, so leading or trailing spaces in the search box do not
        // change the result.
        adaptor.getFilter().filter(s.toString().trim());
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
    protected String getBannerAdCode() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }
}
