/*
 * Shows images from a paged HTTP API in a single-column RecyclerView with swipe refresh. Records
 * arrive by two paths. The adapter's DataLoader fetches a page synchronously and parses the whole
 * body as a Waterfall array, which mapPageData turns into items. loadPage is called once from
 * onCreate; it fetches asynchronously, reads the array from the response's "data" field and
 * appends the items itself. Both paths ask for 19 records per page, the same size passed to
 * attach, and both build type 1 items that bind each record's display picture URL into a
 * SimpleDraweeView.
 */
package com.quavilio.test;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quavilio.ResourceIds;
import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.quavilio.test.waterfall.Waterfall;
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

public class ListViewActivity extends Activity {

    /**
     * Assigned in the static block below, which runs before INSPIRATION_LIST_URL is initialized
     * because static initializers run in source order.
     */
    public static String apiBaseUrl;
    static {
        apiBaseUrl = "http://api.example/api.php?s=";
    }
    /**
     * Joined once at class load, so the path, which starts with "/", follows the base's trailing
     * "s=". Assigning apiBaseUrl later does not change this constant.
     */
    public static final String INSPIRATION_LIST_URL = apiBaseUrl + "/inspiration/inspirationImgList";

    RefreshRecycleView recyclerView;
    GenericRefreshAdapter adapter;
    /**
     * Passed only to the first loadPage call in onCreate; later page numbers are moved on through
     * adapter.advancePage, not here.
     */
    private int currentPage = 1;
    int columnWidth = 0;
    private boolean loading = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.waterfall);

        // Half the display width in whole pixels, by integer division: a 1081 px display gives
        // 540.
        columnWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.id.swipeRefresh);
        recyclerView = (RefreshRecycleView) findViewById(ResourceIds.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);

        adapter = new GenericRefreshAdapter(this, new GenericRefreshAdapter.DataLoader() {
            // The size argument is not used. Each request asks for 19 records, the same number
            // passed to attach below. Exceptions go back to the adapter.
            @Override public Object loadData(int page, int size) throws Exception {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("count", "19");
                params.put("page", String.valueOf(page));
                String string = HttpClient.getInstance().get(INSPIRATION_LIST_URL, params);
                // The whole response body is read as a JSON array of Waterfall records.
                ArrayList<Waterfall> waterfalls = new Gson().fromJson(string, new TypeToken<ArrayList<Waterfall>>() {
                }.getType());
                return waterfalls;
            }
        }) {
            @Override public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

                ItemViewHolder itemViewHolder = null;
                System.out.println("onCreateViewHolderonCreateViewHolderonCreateViewHolder" + viewType);
                // Type 1 is the type given to every item built in mapPageData and loadPage; any
                // other type falls through to the base adapter.
                if (viewType == 1) {
                    View view = LayoutInflater.from(getContext())
                            .inflate(ResourceIds.layout.waterfall_item, null);
                    SimpleDraweeView itemImg = (SimpleDraweeView) view.findViewById(ResourceIds.id.item_img);

                    // The image view is the holder's first view, which bindViewHolder reads back
                    // as getViews()[0].
                    itemViewHolder = new ItemViewHolder(view, itemImg);
                    // Inflated with a null parent, so the layout root's own size attributes are
                    // dropped. The height is a fixed 340 px.
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 340));
                } else {
                    itemViewHolder = super.createItemViewHolder(parent, viewType);
                }
                return itemViewHolder;
            }


            // Returns a two-element array: the number of records received, then one item per
            // record. So 19 records give 19 followed by a list of 19 items.
            @Override protected Object[] mapPageData(int page, int total, Object data) {
                ArrayList<Waterfall> waterfalls = (ArrayList<Waterfall>) data;
                List<AdapterItem> items = new ArrayList<AdapterItem>();
                final int loadedSize = waterfalls.size();
                for (final Waterfall waterfall : waterfalls) {

                    AdapterItem item = new AdapterItem(waterfall, 1) {
                        @Override public ItemViewHolder createViewHolder(Context context) {
                            return null;

                        }

                        @Override public void bindViewHolder(Context context, ItemViewHolder
                                holder, int position, Object data) {
                            System.out.println("onBindViewonBindViewonBindViewonBindViewonBindView");
                            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getViews()[0];
                            Waterfall waterfall = (Waterfall) data;
                            // Uses the data argument, not the captured loop variable; a null
                            // displayPicture throws NullPointerException here.
                            draweeView.setImageURI(Uri.parse(waterfall.displayPicture.getUrl()));
                        }
                    };
                    items.add(item);
                }
                return new Object[]{loadedSize, items};
            }

            @Override protected void onLoadPage(int total) {

            }
        };
        // 19 matches the count parameter sent in both requests.
        adapter.attach(swipeRefreshLayout, recyclerView, 19);
        recyclerView.setAdapter(adapter);


        // Only getAsync declares the exception here; it is printed, and onCreate still returns
        // normally.
        try {
            loadPage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one page to the adapter without blocking; the result comes back through the
     * callback.
     */
    private void loadPage(int page) throws Exception {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("count", "19");
        params.put("page", String.valueOf(page));
        HttpClient.getInstance().getAsync(INSPIRATION_LIST_URL, params, new ResponseCallback() {

            // A failed request is dropped: no items are added, and the adapter's page and load-end
            // state stay as they were.
            @Override public void onError(Exception e) {

            }

            @Override public void onSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the loader, this path takes the records from the "data" field of a JSON
                // object rather than from the whole body.
                String dataString = jsonObject.optString("data");
                ArrayList<Waterfall> waterfalls = new Gson().fromJson(dataString, new TypeToken<ArrayList<Waterfall>>() {
                }.getType());
                List<AdapterItem> items = new ArrayList<AdapterItem>();
                final int loadedSize = waterfalls.size();
                for (final Waterfall waterfall : waterfalls) {

                    AdapterItem item = new AdapterItem(waterfall, 1) {
                        @Override public ItemViewHolder createViewHolder(Context context) {
                            return null;

                        }

                        @Override public void bindViewHolder(Context context, ItemViewHolder
                                holder, int position, Object data) {
                            System.out.println("onBindViewonBindViewonBindViewonBindViewonBindView");
                            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getViews()[0];
                            Waterfall waterfall = (Waterfall) data;
                            draweeView.setImageURI(Uri.parse(waterfall.displayPicture.getUrl()));
                        }
                    };
                    items.add(item);
                }
                // Appended after the adapter's existing items. They are built the same way as in
                // mapPageData, so both paths bind rows alike.
                adapter.addItems(items);
                // A full page of 19 means more may follow, so the page advances and loading stays
                // open. Fewer, such as 7, marks everything loaded and shows the end. A last page
                // of exactly 19 is only detected when the next request returns fewer.
                if (loadedSize == 19) {
                    adapter.advancePage(1);
                    adapter.setAllLoaded(false);
                } else {
                    adapter.setAllLoaded(true);
                    adapter.showLoadEnd();
                }

            }

        });
    }


}
