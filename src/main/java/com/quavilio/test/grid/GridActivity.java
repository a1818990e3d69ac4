/*
 * Shows a two-column grid of images fetched page by page from the inspiration list endpoint.
 * onCreate builds a GenericRefreshAdapter whose DataLoader fetches and parses a page
 * synchronously, and whose mapPageData wraps each Waterfall in an AdapterItem with tag 1. onCreate
 * then attaches the adapter to the swipe layout and the list, and calls loadPage for page 1.
 * loadPage fetches the same endpoint asynchronously, maps the items the same way and appends them.
 * It then either advances the adapter's page or marks the list complete, depending on whether 19
 * items came back.
 */
package com.quavilio.test.grid;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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

public class GridActivity extends Activity {

	/**
	 * Not final, but inspirationListUrl is built from it once when the class initializes, so
	 * reassigning it later leaves the list URL unchanged.
	 */
	public static String apiBaseUrl = "http://inspiration.example/api.php?s=";

	public static final String inspirationListUrl = apiBaseUrl
			+ "/inspiration/inspirationImgList";

	/**
	 * Read only for the first loadPage call; later pages are tracked by the adapter through
	 * advancePage.
	 */
	private int page = 1;

	GenericRefreshAdapter adapter;

	int columnWidth = 0;

	RefreshRecycleView recycleView;

	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.waterfall);

		int screen_width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// Integer division drops an odd pixel; for example, 1081 px gives 540.
		columnWidth = screen_width / 2;

		SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(ResourceIds.id.swipeRefresh);
		recycleView = (RefreshRecycleView) findViewById(ResourceIds.id.rv);

		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		recycleView.setLayoutManager(layoutManager);
		// With no item animator, added or changed items appear without animation.
		recycleView.setItemAnimator(null);
		// loadData runs the blocking HttpClient.get and parses the whole response body as a JSON
		// array of Waterfall. It always sends count as 19, whatever count the adapter passes in.
		adapter = new GenericRefreshAdapter(this, new GenericRefreshAdapter.DataLoader() {

			@Override
			public Object loadData(int page, int count) throws Exception {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("count", "19");
				params.put("page", String.valueOf(page));
				String result = HttpClient.getInstance().get(
						inspirationListUrl, params);

				ArrayList<Waterfall> items = new Gson().fromJson(result,
						new TypeToken<ArrayList<Waterfall>>() {
						}.getType());
				return items;
			}
		}) {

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
				System.out.println("onCreateViewHolderonCreateViewHolderonCreateViewHolder"
						+ type);
				ItemViewHolder viewHolder = null;
				// Type 1 is the tag that every AdapterItem in this activity carries; other types
				// fall back to the adapter's default holder.
				if (type == 1) {
					// Inflating with a null parent drops the XML root's layout params, so params
					// are set on the view explicitly below.
					View view = LayoutInflater.from(getContext()).inflate(
							ResourceIds.layout.waterfall_item, null);
					SimpleDraweeView contentView = (SimpleDraweeView) view
							.findViewById(ResourceIds.id.item_img);
					viewHolder = new ItemViewHolder(view, contentView);
					// Every cell is a fixed 340 px tall and fills its column's width, whatever the
					// image's proportions.
					view.setLayoutParams(new RecyclerView.LayoutParams(
							RecyclerView.LayoutParams.MATCH_PARENT, 340));
				} else {
					viewHolder = super.createItemViewHolder(parent, type);
				}

				return viewHolder;
			}

			@Override
			protected Object[] mapPageData(int page, int count, Object pageData) {
				
				// Unchecked cast: pageData must be the ArrayList<Waterfall> that loadData returns.
				ArrayList<Waterfall> datas = (ArrayList<Waterfall>) pageData;
				List<AdapterItem> mapperItems = new ArrayList<AdapterItem>();
				int datasize = datas.size();
				for (final Waterfall waterfall : datas) {
					AdapterItem item = new AdapterItem(waterfall, 1) {

						@Override
						public void bindViewHolder(Context context, ItemViewHolder holder,
								int position, Object data) {
							System.out.println("onBindViewonBindViewonBindViewonBindViewonBindView");
							// The cast relies on the holder's first view being the
							// SimpleDraweeView that createItemViewHolder passed to ItemViewHolder.
							SimpleDraweeView con = (SimpleDraweeView) holder
									.getViews()[0];
							Waterfall wf = (Waterfall) data;
							con.setImageURI(Uri.parse(wf.image.getUrl()));

						}

						@Override
						public ItemViewHolder createViewHolder(Context viewGroup) {
							return null;
						}
					};
					mapperItems.add(item);
				}
				// Element 0 is the number of parsed entries and element 1 the mapped items; each
				// entry yields one item, so the two match.
				return new Object[] { datasize, mapperItems };
			}
		};
		// 19 matches the count that both requests send.
		adapter.attach(swipeRefresh, recycleView, 19);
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
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("count", "19");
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
						ArrayList<Waterfall> items = new Gson().fromJson(
								dataJsonStr,
								new TypeToken<ArrayList<Waterfall>>() {
								}.getType());

						List<AdapterItem> mapperItems = new ArrayList<AdapterItem>();
						int datasize = items.size();
						for (final Waterfall waterfall : items) {
							AdapterItem item = new AdapterItem(waterfall, 1) {

								@Override
								public void bindViewHolder(Context context,
										ItemViewHolder holder, int position,
										Object data) {
									System.out.println("onBindViewonBindViewonBindViewonBindViewonBindView");
									SimpleDraweeView con = (SimpleDraweeView) holder
											.getViews()[0];
									Waterfall wf = (Waterfall) data;
									con.setImageURI(Uri.parse(wf.image.getUrl()));

								}

								@Override
								public ItemViewHolder createViewHolder(Context context) {
									return null;
								}
							};
							mapperItems.add(item);
						}

						adapter.addItems(mapperItems);
						// Exactly 19 items is a full page, so the adapter's page moves on by one
						// and loading stays enabled. Fewer, for example 7, marks everything loaded
						// and calls showLoadEnd.
						if (datasize == 19) {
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
