package androidx.core.internal.view;

import android.view.MenuItem;

import com.android.tools.r8.annotations.SynthesizedClassV2;

/**
 * The default implementations for {@link SupportMenuItem} methods.
 */
@SynthesizedClassV2(kind = 8, versionHash = "b33e07cc0d03f9f0e6c4c883743d0373fd130388f5a551bfa15ea60a927a2ecb")
public final class SupportMenuItem$_CC {
    /**
     * @see SupportMenuItem#setContentDescription(CharSequence)
     */
    public static MenuItem $default$setContentDescription(SupportMenuItem supportMenuItem, CharSequence contentDescription) {
        // As MenuItem's default, this stores nothing and hands the item back.
        return supportMenuItem;
    }

    /**
     * @see SupportMenuItem#setTooltipText(CharSequence)
     */
    public static MenuItem $default$setTooltipText(SupportMenuItem supportMenuItem, CharSequence tooltipText) {
        // As MenuItem's default, this stores nothing and hands the item back.
        return supportMenuItem;
    }
}
