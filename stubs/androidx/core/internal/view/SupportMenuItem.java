// Stand-in for androidx core's SupportMenuItem (not served here): a menu item interface.
package androidx.core.internal.view;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
}
