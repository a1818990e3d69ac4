// Stand-in for the support library's PagerAdapter: the members its subclasses override or call.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    // Whether the page view belongs to the item object
    public abstract boolean isViewFromObject(View view, Object object);

    // Creates the page for the position and returns its item object
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException();
    }

    // Removes the page of the item object
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException();
    }

    // New position of the item object, or POSITION_NONE when it is gone
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    // Data changed; no pager view stands behind this adapter here to hear it
    public void notifyDataSetChanged() {
    }
}
