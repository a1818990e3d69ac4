/*
 * A RecyclerView that adds only two constructors, one for use from code and one for XML inflation
 * with attributes.
 */
package com.quavilio.ui.adapterview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the library's paging lists (see GenericRefreshAdapter.attach).
 */
public class RefreshRecycleView extends RecyclerView {
    public RefreshRecycleView(Context context) {
        super(context);
    }

    public RefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
