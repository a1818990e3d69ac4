// Stand-in for the support library's Fragment: a framework android.app.Fragment whose callbacks reach the short names the code overrides.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // Makes the fragment's view; null for none
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    // The view has been made
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        b(savedInstanceState);
    }

    // The host activity has been created
    public void b(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    // Save state
    public void e(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        j();
    }

    // The fragment is destroyed
    public void j() {
    }

    // arguments
    public final Bundle n() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    // The host activity
    public final FragmentActivity r() {
        return (FragmentActivity) getActivity();
    }

    public final Resources t() {
        return getResources();
    }

    // The fragment manager for child fragments
    public final FragmentManager v() {
        return new FragmentManager(getChildFragmentManager());
    }

    // The parent fragment, or null
    public final Fragment x() {
        android.app.Fragment parent = getParentFragment();
        return parent instanceof Fragment ? (Fragment) parent : null;
    }

    // isAdded
    public final boolean y() {
        return isAdded();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
