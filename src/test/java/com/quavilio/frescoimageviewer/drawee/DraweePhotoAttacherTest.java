/*
 * Checks how DraweePhotoAttacher answers calls on its view. It tells the view's parent whether to
 * keep out of touch events, and it passes scale changes to its listener. The FrameLayout subclass
 * records every requestDisallowInterceptTouchEvent value in told. The scale listener adds its
 * arguments to the same list, so one list shows the order of both kinds of call.
 */
package com.quavilio.frescoimageviewer.drawee;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.FrameLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraweePhotoAttacherTest {
    @Test
    public void dragKeepsParentOffOnlyWhenZoomed() {
        Context ctx = RuntimeEnvironment.getApplication();
        final List<Object> told = new ArrayList<>();
        FrameLayout parent = new FrameLayout(ctx) {
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                told.add(disallow);
            }
        };
        DraweeView<GenericDraweeHierarchy> view = new DraweeView<>(ctx);
        parent.addView(view);
        DraweePhotoAttacher attacher = new DraweePhotoAttacher(view);
        attacher.setOnScaleChangeListener((s, x, y) -> told.add(Arrays.asList(s, x, y)));
        // The first two-argument call must tell the parent false, and the three-argument call must
        // reach the listener as (2, 10, 20). The same two-argument call repeated afterwards must
        // then tell the parent true.
        attacher.a(5f, 3f);
        attacher.a(2f, 10f, 20f);
        attacher.a(5f, 3f);
        assertEquals(Arrays.asList(false, Arrays.asList(2f, 10f, 20f), true), told);
    }
}
