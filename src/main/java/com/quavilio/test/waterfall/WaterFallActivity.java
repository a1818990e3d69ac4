/*
 * Shows a two-column staggered list of images fetched page by page, with each cell's height
 * following its picture's proportions. onCreate builds a GenericRefreshAdapter whose DataLoader
 * fetches and parses a page synchronously. Its mapPageData wraps each Waterfall in a tag-1
 * AdapterItem, and that item's binder sizes the image view from columnWidth and the picture's
 * stored size before loading the image. onCreate then attaches the adapter and calls loadPage for
 * page 1. loadPage fetches asynchronously, maps items the same way, appends them, and either
 * advances the adapter's page or marks the list complete. Page size 20 appears in both requests,
 * in attach and in the completion check.
 */
package com.quavilio.test.waterfall;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quavilio.ResourceIds;
import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.GenericRefreshAdapter;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.quavilio.ui.adapterview.RefreshRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterFallActivity extends Activity {

    /**
     * Not final, but inspirationListUrl is built from it once when the class initializes, so
     * reassigning it later leaves the list URL unchanged.
     */
    public static String apiBaseUrl = "http://inspiration.example/api.php?s=";

    public static final String inspirationListUrl = apiBaseUrl + "/inspiration/inspirationImgList";

    /**
     * Read only for the first loadPage call; later pages are tracked by the adapter through
     * advancePage.
     */
    private int page = 1;

    GenericRefreshAdapter adapter;

    int columnWidth = 0;

    RefreshRecycleView recycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.waterfall);

        int screen_width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Half the screen width, to match the two staggered spans; for example, 1080 px gives 540.
        // bindViewHolder sizes every image from this value.
        columnWidth = screen_width / 2;

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(ResourceIds.id.swipeRefresh);
        recycleView = (RefreshRecycleView) findViewById(ResourceIds.id.rv);

        //设置布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // A staggered layout lets each cell keep its own height, which the per-item sizing in
        // bindViewHolder depends on.
        recycleView.setLayoutManager(layoutManager);
        // With no item animator, added or changed items appear without animation.
        recycleView.setItemAnimator(null);
        // loadData runs the blocking HttpClient.get and parses the whole body as a JSON array of
        // Waterfall. It always sends count as 20, whatever count the adapter passes in.
        adapter = new GenericRefreshAdapter(this, new GenericRefreshAdapter.DataLoader() {

            @Override
            public Object loadData(int page, int count) throws Exception {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("count", "20");
                params.put("page", String.valueOf(page));
                String result = HttpClient.getInstance().get(inspirationListUrl, params);

                ArrayList<Waterfall> items = new Gson().fromJson(result,
                        new TypeToken<ArrayList<Waterfall>>() {
                        }.getType());
                return items;
            }
        })
        {

            @Override
            protected void onLoadPage(int page) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
                // Routes RecyclerView's holder creation through createItemViewHolder, so the type
                // check below applies.
                return createItemViewHolder(parent, layout);
            }

            @Override
            public ItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
                ItemViewHolder viewHolder = null;
                // Type 1 is the tag every AdapterItem here carries; other types fall back to the
                // adapter's default holder.
                if (type == 1) {
                    // Inflating with a null parent drops the XML root's layout params, so params
                    // are set on the view explicitly below.
                    View view = LayoutInflater.from(getContext()).inflate(
                            ResourceIds.layout.waterfall_item, null);
                    SimpleDraweeView contentView = (SimpleDraweeView) view.findViewById(ResourceIds.id.item_img);
                    viewHolder = new ItemViewHolder(view, contentView);
                    // WRAP_CONTENT height lets the cell take whatever height bindViewHolder later
                    // sets on the image view.
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                } else {
                    viewHolder = super.createItemViewHolder(parent, type);
                }

                return viewHolder;
            }

            @Override
            protected Object[] mapPageData(int page, int count, Object pageData) {

                // Unchecked cast: pageData must be the ArrayList<Waterfall> that loadData returns.
                ArrayList<Waterfall> datas = (ArrayList<Waterfall>) pageData;
                List<AdapterItem> items = new ArrayList<AdapterItem>();
                int datasize = datas.size();
                for (final Waterfall waterfall : datas) {
                    AdapterItem item = new AdapterItem(waterfall, 1) {

                        @Override
                        public void bindViewHolder(Context context,
                                ItemViewHolder holder, int position,
                                Object data) {
                            System.out.println("onBindViewonBindViewonBindViewonBindViewonBindView");
                            // The cast relies on the holder's first view being the
                            // SimpleDraweeView that createItemViewHolder passed to ItemViewHolder.
                            SimpleDraweeView con = (SimpleDraweeView) holder
                                    .getViews()[0];
                            Waterfall wf = (Waterfall) data;
                            // The cell's proportions come from picture, while the image actually
                            // loaded comes from wf.image.
                            Waterfall.Picture picture = wf.picture;
                            // scale the height to the column width, kept between half and twice the width
                            int height = 0;
                            // A stored width of zero leaves the height at 0, which the lower bound
                            // then raises to half the column.
                            if (picture.getSize().getWidth() != 0){
                                // Multiplying before dividing keeps precision under integer
                                // division. With columnWidth 540, an 800x1200 picture gives
                                // 540*1200/800 = 810, which is inside 270..1080 and kept. A
                                // 1000x3000 picture gives 1620, cut to 1080. A 1200x400 picture
                                // gives 180, raised to 270.
                                height = columnWidth * picture.getSize().getHeight()
                                        / picture.getSize().getWidth();
                            }

                            if (height > columnWidth * 2)
                                height = columnWidth * 2;
                            if (height < columnWidth/2)
                                height = columnWidth/2;

                            ViewGroup.LayoutParams layoutParams = con
                                    .getLayoutParams();
                            // The height is set on every bind because a recycled holder still
                            // carries the previous item's height.
                            layoutParams.height = height;

                            // setLayoutParams makes the view request a new layout with the updated
                            // height.
                            con.setLayoutParams(layoutParams);
                            // Fresco's SimpleDraweeView loads the image from this URI
                            // asynchronously.
                            con.setImageURI(Uri.parse(wf.image.getUrl()));

                        }

                        @Override
                        public ItemViewHolder createViewHolder(Context context) {
                            return null;
                        }
                    };
                    items.add(item);
                }
                // Element 0 is the number of parsed entries and element 1 the mapped items; each
                // entry yields one item, so the two match.
                return new Object[]{datasize, items};
            }
        };
        // 20 matches the count that both requests send.
        adapter.attach(swipeRefresh, recycleView, 20);
        recycleView.setAdapter(adapter);


        try {
            // The request is asynchronous, so this catch only sees exceptions thrown while
            // starting it.
            loadPage(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPage(int page) throws Exception {
        // Same query as loadData, but sent through getAsync with a callback instead of blocking.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("count", "20");
        params.put("page", String.valueOf(page));
        HttpClient.getInstance().getAsync(inspirationListUrl, params,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The items come from the response's data field; Gson parses that field's
                        // array text into Waterfall objects.
                        String dataJsonStr = json.optString("data");
                        ArrayList<Waterfall> data = new Gson().fromJson(
                                dataJsonStr,
                                new TypeToken<ArrayList<Waterfall>>() {
                                }.getType());

                        List<AdapterItem> items = new ArrayList<AdapterItem>();
                        int datasize = data.size();
                        for (final Waterfall waterfall : data) {
                            AdapterItem item = new AdapterItem(waterfall, 1) {

                                @Override
                                public void bindViewHolder(Context context,
                                        ItemViewHolder holder, int position,
                                        Object data1) {
                                    System.out.println("onBindViewonBindViewonBindViewonBindViewonBindView");
                                    SimpleDraweeView con = (SimpleDraweeView) holder
                                            .getViews()[0];
                                    // The parameter is named data1 because data already names the
                                    // parsed list in the enclosing onSuccess.
                                    Waterfall wf = (Waterfall) data1;
                                    Waterfall.Picture picture = wf.picture;
                                    // scale the height to the column width, kept between half and twice the width
                                    int height = 0;
                                    // Same sizing as the mapPageData binder; for example, a 540 px
                                    // column and a 600x300 picture give 540*300/600 = 270, exactly
                                    // the lower bound.
                                    if (picture.getSize().getWidth() != 0) {
                                        height = columnWidth * picture.getSize().getHeight()
                                                / picture.getSize().getWidth();
                                    }

                                    if (height > columnWidth * 2)
                                        height = columnWidth * 2;
                                    if (height < columnWidth/2)
                                        height = columnWidth/2;

                                    ViewGroup.LayoutParams layoutParams = con
                                            .getLayoutParams();
                                    layoutParams.height = height;

                                    con.setLayoutParams(layoutParams);
                                    con.setImageURI(Uri.parse(wf.image.getUrl()));

                                }

                                @Override
                                public ItemViewHolder createViewHolder(Context context) {
                                    return null;
                                }
                            };
                            items.add(item);
                        }

                        // Appends after the items already shown.
                        adapter.addItems(items);
                        // A full page of 20 advances the adapter's page. A shorter page
                        // marks the list complete and shows the end footer.
                        if (datasize == 20) {
                        	adapter.advancePage(1);
                            adapter.setAllLoaded(false);
                        } else {
                            adapter.setAllLoaded(true);
                            adapter.showLoadEnd();
                        }

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

    }

}
