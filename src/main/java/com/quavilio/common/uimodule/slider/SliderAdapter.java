/*
 * Backs a pager with a list of slides. Each added slide gets this adapter as its load listener,
 * and each change to the list calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, the pager rebuilds its pages from the list after every change. instantiateItem
 * adds a slide's own view to the container and returns that view as the page key. A slide whose
 * load fails while it is flagged to be removed on error drops out of the list.
 */
package com.quavilio.common.uimodule.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quavilio.common.uimodule.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.Iterator;

public class SliderAdapter extends PagerAdapter implements BaseSliderView.LoadListener {

    private ArrayList<BaseSliderView> slides;
    private Context context;

    public SliderAdapter(Context context) {
        this.context = context;
        this.slides = new ArrayList<BaseSliderView>();
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        // Registering before adding makes this slide's load results reach onLoadEnd below.
        slider.setLoadListener(this);
        slides.add(slider);
        notifyDataSetChanged();
    }

    public BaseSliderView getSlider(int index) {
        // An out-of-range index gives null instead of throwing; with 3 slides, both 3 and -1
        // return null.
        return (index >= 0 && index < slides.size()) ? slides.get(index) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always report the item as changed so pages are recreated
        return POSITION_NONE;
    }

    public <T extends BaseSliderView> void removeSlider(T slider) {
        // notifyDataSetChanged() runs only when the slide was actually present.
        if (slides.contains(slider)) {
            slides.remove(slider);
            notifyDataSetChanged();
        }
    }

    public void removeSliderAt(int position) {
        if (position >= 0 && position < slides.size()) {
            slides.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearSliders() {
        slides.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseSliderView slider = slides.get(position);

        View view = slider.getView();
        container.addView(view);
        return view;
    }

    @Override
    public void onLoadStart(BaseSliderView slider) {

    }

    @Override
    public void onLoadEnd(boolean success, BaseSliderView slider) {
        // A failed load is ignored unless the slide asked to be removed on error, and a successful
        // load never removes it.
        if (slider.isRemovedOnError() && !success) {
            Iterator<BaseSliderView> iterator = slides.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(slider)) {
                    removeSlider(slider);
                    // Leaving the loop right after removeSlider changes the list keeps the
                    // iterator from being advanced over the modified list.
                    break;
                }
            }
        }
    }

}
