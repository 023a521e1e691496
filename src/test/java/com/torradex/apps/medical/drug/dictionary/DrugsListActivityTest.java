/*
 * Exercises the drug list page and the details page it opens under Robolectric, using the table
 * that DrugsHelper fills from its bundled asset. Each test starts from a fresh process through
 * TestHost.newProcess and builds the list page. It then calls TestHost.settle before reading the
 * ListView, because filtering runs on a worker looper. The helpers render rows, click a row and
 * hand back the Intent it started, read section titles in panel order, and build a details page
 * straight from an Intent.
 */
package com.torradex.apps.medical.drug.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torradex.apps.util.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrugsListActivityTest {

    private DrugsListActivity page;
    private ListView list;

    @Before
    public void start() throws ReflectiveOperationException {
        TestHost.newProcess();
        // The rows are read only after settle, since the filter's work is posted and the list may
        // not yet hold its names.
        page = Robolectric.buildActivity(DrugsListActivity.class).setup().get();
        TestHost.settle();
        list = page.findViewById(R.id.drugnameslist);
    }

    /**
     * Builds each row's view from the adapter with no recycled view, so every position up to
     * getCount is listed whatever is laid out on screen; each row view is cast to TextView.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks as the ListView would, runs the posted work, then returns the next started Intent, or
     * null if the click started no activity.
     */
    private Intent tap(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestHost.settle();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Each child of the scroll panel is one section holding a sectiontitle TextView, so the list
     * comes back in display order.
     */
    private static List<String> titles(DrugsDisplayerActivity details) {
        LinearLayout panel = details.findViewById(R.id.scrollpanel);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(((TextView) panel.getChildAt(i).findViewById(R.id.sectiontitle)).getText().toString());
        }
        return titles;
    }

    private static DrugsDisplayerActivity open(Intent intent) {
        return Robolectric.buildActivity(DrugsDisplayerActivity.class, intent).setup().get();
    }

    @Test
    public void startListsEveryDrugStripedWithSynonymsByFirstName() {
        assertEquals(Arrays.asList("Acetaminophen", "Amoxicillin", "Ibuprofen", "Metformin", "Omeprazole",
                "Paracetamol"), rows());
        // Row 0 carries a ColorDrawable of 0x33FFFFFF, a white with low alpha, while row 1 has no
        // background at all, so the stripe alternates by position.
        int even = ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor();
        assertEquals(0x33FFFFFF, even);
        assertNull(list.getAdapter().getView(1, null, list).getBackground());
    }

    @Test
    public void searchFiltersOnTrimmedTextAndCanMatchNothing() {
        EditText search = page.findViewById(R.id.search);
        // Surrounding spaces are dropped before matching, so "  ib " acts as "ib" and, ignoring
        // case, keeps only Ibuprofen.
        search.setText("  ib ");
        TestHost.settle();
        assertEquals(Arrays.asList("Ibuprofen"), rows());
        search.setText("xyz");
        TestHost.settle();
        // A query matching nothing leaves the list empty rather than falling back to all names.
        assertEquals(0, list.getCount());
    }

    @Test
    public void tappingANameOpensItsSectionsInOrderWithReadMoreCut() {
        // In the sorted rows, position 2 is Ibuprofen.
        Intent intent = tap(2);
        assertEquals("Ibuprofen", intent.getStringExtra(DrugsDisplayerActivity.DRUG_NAME));
        DrugsDisplayerActivity details = open(intent);
        assertEquals("Ibuprofen", ((TextView) details.findViewById(R.id.title)).getText().toString());
        LinearLayout panel = details.findViewById(R.id.scrollpanel);
        assertEquals("Ibuprofen is a nonsteroidal anti-inflammatory drug (NSAID) that blocks the substances that"
                + " cause pain and swelling.",
                ((TextView) panel.getChildAt(0).findViewById(R.id.sectioncontent)).getText().toString());
        // All eight DrugsHelper.SECTIONS appear, titled and in the same order as that array.
        assertEquals(Arrays.asList("About", "Uses", "How to Take", "Side Effects", "Precaution",
                "Drug Interactions", "Missed Dose", "Storage"), titles(details));
    }

    @Test
    public void nullSectionsAreLeftOut() {
        // Position 3 is Metformin: getDrugDetails gives null for its NULL missed_dose column, and
        // the page leaves that section out while the rest keep their order.
        List<String> metformin = titles(open(tap(3)));
        assertEquals(Arrays.asList("About", "Uses", "How to Take", "Side Effects", "Precaution",
                "Drug Interactions", "Storage"), metformin);
        // An unknown name matches no row, so getDrugDetails returns eight nulls and the page shows
        // no sections.
        Intent unknown = new Intent(page, DrugsDisplayerActivity.class).putExtra(DrugsDisplayerActivity.DRUG_NAME, "Nothing");
        assertEquals(0, titles(open(unknown)).size());
    }

    @Test
    public void synonymAlertsThenOpensTheSynonymOnOk() {
        // Position 5 is the synonym row Paracetamol: the click shows an alert and starts nothing
        // until Ok is pressed.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Paracetamol", shadowOf(alert).getTitle().toString());
        assertEquals("Paracetamol is also known as Acetaminophen.", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Ok opens the synonym's target, so the started Intent and the new page both name
        // Acetaminophen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("Acetaminophen", intent.getStringExtra(DrugsDisplayerActivity.DRUG_NAME));
        assertEquals("Acetaminophen", ((TextView) open(intent).findViewById(R.id.title)).getText().toString());
    }
}
