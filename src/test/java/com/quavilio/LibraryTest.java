/*
 * Exercises library components on their own: the paged list in ListViewActivity, SliderAdapter's
 * dropping of slides that fail to load, and TestMainAdapter's text rows. A recursive texts helper
 * gathers non-empty TextView strings in tree order for the assertions. scrollToEnd lets due
 * main-looper work run, then scrolls far enough to ask the list for its next page.
 */
package com.quavilio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mellenix.assistant.Journeys;
import com.quavilio.common.uimodule.slider.SliderAdapter;
import com.quavilio.common.uimodule.slider.SliderTypes.BaseSliderView;
import com.quavilio.test.ListViewActivity;
import com.quavilio.test.TestMainAdapter;
import com.quavilio.test.TextItem;
import com.quavilio.test.TextModel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Empty text views are skipped, so only labels that show something are compared.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Tasks due within 100 ms on the main looper run first. Then 1 << 24 (16,777,216 px)
        // scrolls far past any real list height, so the end is always reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.scrollTo(0, 1 << 24);
    }

    @Test
    public void listPagesThroughTheGallery() {
        Journeys.server();
        ListViewActivity a = Robolectric.buildActivity(ListViewActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(ResourceIds.id.rv);
        RecyclerView.Adapter ad = rv.getAdapter();
        // Pages come in steps: 19 items, then 38 after one more page, then 46 after a third page
        // adds 8.
        Journeys.waitFor(() -> ad.getItemCount() == 19);
        scrollToEnd(rv);
        Journeys.waitFor(() -> ad.getItemCount() == 38);
        // After two pages the footer must not say there is nothing more.
        assertFalse(texts(rv, new ArrayList<>()).contains("没有更多了"));
        scrollToEnd(rv);
        Journeys.waitFor(() -> ad.getItemCount() == 46);
        assertEquals(46, ((ViewGroup) rv.getChildAt(0)).getChildCount());
        // Once the list is complete, the footer text is the only non-empty text left in the list.
        assertEquals(Arrays.asList("没有更多了"), texts(rv, new ArrayList<>()));
    }

    /**
     * A minimal slide with no view. The constructor sets the inherited removedOnError, and
     * loaded() reports a load result through the inherited loadListener, which the test calls only
     * after addSlider.
     */
    static class Slide extends BaseSliderView {
        Slide(boolean drop) {
            removedOnError = drop;
        }

        public View getView() {
            return null;
        }

        void loaded(boolean ok) {
            loadListener.onLoadEnd(ok, this);
        }
    }

    @Test
    public void sliderDropsFailedSlideOnlyWhenMarked() {
        SliderAdapter slider = new SliderAdapter(ctx);
        Slide keep = new Slide(false), drop = new Slide(true);
        slider.addSlider(keep);
        slider.addSlider(drop);
        // A failed load removes only the slide marked for it. A successful load removes nothing,
        // and the unmarked slide stays at index 0.
        keep.loaded(false);
        drop.loaded(true);
        assertEquals(2, slider.getCount());
        drop.loaded(false);
        assertEquals(1, slider.getCount());
        assertSame(keep, slider.getSlider(0));
    }

    private static TextModel model(String text) {
        TextModel m = new TextModel();
        m.text = text;
        return m;
    }

    @Test
    public void testMainAdapterShowsTextRows() {
        TestMainAdapter adapter = new TestMainAdapter(ctx);
        adapter.addItem(new TextItem(model("one"), 0));
        adapter.addItem(new TextItem(model("two"), 1));
        RecyclerView rv = new RecyclerView(ctx);
        rv.setAdapter(adapter);
        // The texts are read straight from the view tree, so both rows must exist as child views
        // in adapter order.
        assertEquals(Arrays.asList("one", "two"), texts(rv, new ArrayList<>()));
    }
}
