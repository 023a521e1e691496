package com.torradex.apps.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.torradex.apps.medical.drug.dictionary.DrugsHelper;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Test helper: a fresh process's static state, running what the app posted, and a page's banner. */
public final class TestHost {
    private TestHost() {
    }

    /** The static state of a new process: no launch yet, ads and counters as at start. */
    public static void newProcess() throws ReflectiveOperationException {
        AdEnabledPage.adSkipCount = 0;
        AdEnabledPage.adDisplayCount = 0;
        AdEnabledPage.NPA = true;
        AdEnabledPage.showAds = true;
        AdEnabledPage.launchCount = 0;
        setStatic(AdEnabledEntryPage.class, "launched", false);
        Field helper = DrugsHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DrugsHelper) helper.get(null)).close();
        }
        helper.set(null, null);
    }

    /** Runs what is due on the worker loopers (the list filter's), then on the main looper. */
    public static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's one banner: its ad panel must hold exactly one view. */
    public static AdView banner(Activity page) {
        LinearLayout panel = page.findViewById(R.id.adpanel);
        assertEquals(1, panel.getChildCount());
        return (AdView) panel.getChildAt(0);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
