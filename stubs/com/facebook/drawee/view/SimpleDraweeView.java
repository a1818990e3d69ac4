// Stand-in for the image library's SimpleDraweeView: an ImageView that downloads and decodes nothing.
// Given an address, it shows one plain solid shape filling the view in place of the image; given null, nothing.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends DraweeView<GenericDraweeHierarchy> {

    /** Warm tan: stands apart from the white pages and the blue header, with dark text readable beside it. */
    private static final int PLACEHOLDER_COLOR = 0xFFE0A060;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageDrawable(uri == null ? null : new ColorDrawable(PLACEHOLDER_COLOR));
    }
}
