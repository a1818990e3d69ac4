/*
 * Extends the photodraweeview Attacher for a DraweeView with a generic hierarchy. Each translation
 * also tells the parent view whether it may take touch events, and scale changes are passed to a
 * listener held in this class.
 */
package com.quavilio.frescoimageviewer.drawee;

import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import me.relex.photodraweeview.Attacher;
import me.relex.photodraweeview.OnScaleChangeListener;

/**
 * 对Drawee进行扩展
 */
class DraweePhotoAttacher extends Attacher {

    /**
     * Set only through setOnScaleChangeListener; while it is null, scale changes are not reported.
     */
    private OnScaleChangeListener scaleChangeListener;

    public DraweePhotoAttacher(
            DraweeView<GenericDraweeHierarchy> drawee) {
        super(drawee);
    }

    @Override public void a(float dx, float dy) {
        DraweeView<GenericDraweeHierarchy> draweeHierarchyDraweeView = b();
        if (draweeHierarchyDraweeView != null) {
            c().postTranslate(dx, dy);
            e();
            // At a scale of exactly 1 the parent may intercept touches again. At any other scale,
            // such as 2.5, it is asked not to, so drags stay with this view.
            ViewParent parent = draweeHierarchyDraweeView.getParent();
            if (parent != null) {
                float scale = getScale();
                if (scale == 1) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    @Override public void a() {
        super.a();
    }

    @Override public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.scaleChangeListener = onScaleChangeListener;
    }

    /**
     * Passes the same three arguments to the listener after super.a has run.
     */
    @Override public void a(float scale, float focalX, float focalY) {
        super.a(scale, focalX, focalY);
        if (scaleChangeListener != null) {
            scaleChangeListener.a(scale, focalX, focalY);
        }
    }


}
