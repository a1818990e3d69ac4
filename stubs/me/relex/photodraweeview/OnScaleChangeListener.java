// Stand-in for the photo-view library's OnScaleChangeListener: told of each scale change.
package me.relex.photodraweeview;

public interface OnScaleChangeListener {
    void a(float scaleFactor, float focusX, float focusY);
}
