/*
 * Base of the slide types; a subclass builds the slide's view and reports its image loading
 * through the listener.
 */
package com.quavilio.common.uimodule.slider.SliderTypes;

import android.view.View;

/**
 * One slide of a SliderAdapter. A slide type builds its view, reports its image load to the
 * listener and sets removedOnError when a failed load should drop the slide.
 */
public abstract class BaseSliderView {
    /**
     * Null until setLoadListener runs, so a subclass must check it before reporting.
     */
    protected LoadListener loadListener;
    /**
     * Stays false unless a subclass sets it.
     */
    protected boolean removedOnError = false;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public abstract View getView();

    public boolean isRemovedOnError() {
        return removedOnError;
    }

    public interface LoadListener {
        void onLoadStart(BaseSliderView slider);

        void onLoadEnd(boolean success, BaseSliderView slider);
    }
}
