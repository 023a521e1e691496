package com.torradex.apps.medical.drug.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.torradex.apps.util.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        page = Robolectric.buildActivity(DrugsListActivity.class).setup().get();
        TestHost.settle();
        list = page.findViewById(R.id.drugnameslist);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void startListsEveryDrugStripedWithSynonymsByFirstName() {
        assertEquals(Arrays.asList("Acetaminophen", "Amoxicillin", "Ibuprofen", "Metformin", "Omeprazole",
                "Paracetamol"), rows());
        int even = ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor();
        assertEquals(0x33FFFFFF, even);
        assertNull(list.getAdapter().getView(1, null, list).getBackground());
    }
}
