// Stand-in for the support library's FragmentPagerAdapter: each page is a fragment, added once and then detached/attached.
package android.support.v4.app;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends ae {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    // The fragment of the position
    public abstract Fragment a(int position);

    // Item id of the position
    public long b(int position) {
        return position;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + b(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        } else {
            fragment = a(position);
            fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().detach((Fragment) object).commitAllowingStateLoss();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
