// Stand-in for the support library's PagerAdapter (ae in the code): the members its subclasses override or call.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class ae {

    // Number of pages
    public abstract int b();

    // Whether the page view belongs to the item object
    public abstract boolean a(View view, Object object);

    // Creates the page for the position and returns its item object
    public Object a(ViewGroup container, int position) {
        throw new UnsupportedOperationException();
    }

    // Removes the page of the item object
    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException();
    }

    // New position of the item object: -1 unchanged, -2 gone
    public int a(Object object) {
        return -1;
    }

    // Data changed; no pager view stands behind this adapter here to hear it
    public void c() {
    }
}
