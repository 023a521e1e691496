/*
 * Runs the app's launcher activity under Robolectric and prints what its screens show rather than
 * asserting. The search system property is typed into the search box before the rows are printed.
 * The open property clicks that row, presses Ok on an alert if one shows, and prints the opened
 * page's title followed by each section as title and content. It reads the same view ids as the
 * tests, so renaming them in the layouts stops this run.
 */
package com.torradex.apps.medical.drug.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torradex.apps.util.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric: mvn -q test -Dtest=RunApp [-Dsearch=TEXT] [-Dopen=N].
 * Prints the list's rows, after typing TEXT into the search box when given; with N, taps row N
 * (Ok on a synonym alert) and prints the page that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher Intent from the package manager chooses the first page, so the run follows
        // the manifest instead of naming a class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> page = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity list = Robolectric.buildActivity(page, launch).setup().get();
        TestHost.settle();

        String search = System.getProperty("search");
        // An empty property counts as absent, so an empty search prints the unfiltered rows.
        if (search != null && !search.isEmpty()) {
            ((EditText) list.findViewById(R.id.search)).setText(search);
            TestHost.settle();
            System.out.println("Search: \"" + search + "\"");
        }
        ListView rows = list.findViewById(R.id.drugnameslist);
        System.out.println("Rows:");
        for (int i = 0; i < rows.getCount(); i++) {
            TextView row = (TextView) rows.getAdapter().getView(i, null, rows);
            System.out.println("  " + i + ": " + row.getText());
        }

        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            // A value that isn't a number ends the run with NumberFormatException.
            int position = Integer.parseInt(open);
            rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
            TestHost.settle();
            // Only an AlertDialog is taken as a prompt to confirm; pressing its positive button
            // makes the page start the target activity.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
                System.out.println("Alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage() + " [Ok]");
                alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                TestHost.settle();
            }
            // The details page is built from whatever component the started Intent names, so a
            // synonym's target is shown rather than the tapped row.
            Intent next = shadowOf(list).getNextStartedActivity();
            Activity details = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Page: " + ((TextView) details.findViewById(R.id.title)).getText());
            LinearLayout sections = details.findViewById(R.id.scrollpanel);
            for (int i = 0; i < sections.getChildCount(); i++) {
                System.out.println("  " + ((TextView) sections.getChildAt(i).findViewById(R.id.sectiontitle)).getText()
                        + ": " + ((TextView) sections.getChildAt(i).findViewById(R.id.sectioncontent)).getText());
            }
        }
    }
}
