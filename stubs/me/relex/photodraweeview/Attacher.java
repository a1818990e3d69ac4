// Stand-in for the photo-view library's Attacher: keeps a matrix for a DraweeView (held weakly),
// moves and scales it, and applies it to the view.
package me.relex.photodraweeview;

import android.graphics.Matrix;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

public class Attacher {

    private final WeakReference<DraweeView<GenericDraweeHierarchy>> draweeView;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private OnScaleChangeListener scaleChangeListener;

    public Attacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        this.draweeView = new WeakReference<DraweeView<GenericDraweeHierarchy>>(draweeView);
    }

    // The view, or null once it is gone or released
    public DraweeView<GenericDraweeHierarchy> b() {
        return draweeView.get();
    }

    // The matrix
    public Matrix c() {
        return matrix;
    }

    // Applies the matrix to the view
    public void e() {
        DraweeView<GenericDraweeHierarchy> view = b();
        if (view != null) {
            view.setImageMatrix(matrix);
        }
    }

    public float getScale() {
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    // Drag by dx, dy
    public void a(float dx, float dy) {
        // Unlike the library, the move is not clamped to the image bounds.
        matrix.postTranslate(dx, dy);
        e();
    }

    // Scale by scaleFactor about the focus point
    public void a(float scaleFactor, float focusX, float focusY) {
        // No scale limits here; the library skips zooming past its maximum scale and keeps the
        // image within bounds.
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        e();
        if (scaleChangeListener != null) {
            scaleChangeListener.a(scaleFactor, focusX, focusY);
        }
    }

    // Release: lets go of the view
    public void a() {
        draweeView.clear();
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }
}
