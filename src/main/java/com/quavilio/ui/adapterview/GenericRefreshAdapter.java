/*
 * Loads data into the list page by page: attach hooks up a pull-to-refresh that reloads page 1 and
 * replaces the items, and a scroll listener that asks for the next page once the list cannot
 * scroll further down. Each load runs loadData and then mapPageData on a background thread and
 * applies the result on the main thread. A count below the page size ends paging and shows an
 * end-of-list row after the items. The loading flag allows only one load at a time.
 */
package com.quavilio.ui.adapterview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilio.util.AppUtils;
import com.quavilio.util.WeakTargetAsyncTask;

import java.util.List;

/**
 * A BaseListAdapter that loads page after page through a DataLoader: the next page when the list
 * reaches its end, page 1 afresh when the SwipeRefreshLayout refreshes. The page counter starts at
 * 0, so the first load asks page 1; a caller that loaded page 1 itself calls advancePage(1).
 */
public abstract class GenericRefreshAdapter extends BaseListAdapter {
    /**
     * This type stays apart from item view types only as long as no item uses Integer.MIN_VALUE.
     */
    private static final int TYPE_LOAD_END = Integer.MIN_VALUE;

    public interface DataLoader {
        /**
         * Runs off the main thread.
         */
        Object loadData(int page, int size) throws Exception;
    }

    private final DataLoader dataLoader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int pageSize;
    private int page = 0;
    private boolean loading = false;
    private boolean allLoaded = false;
    private boolean loadEndShown = false;

    public GenericRefreshAdapter(Context context, DataLoader dataLoader) {
        super(context);
        this.dataLoader = dataLoader;
    }

    /**
     * Maps what loadData returned to {count, List<AdapterItem>}; null means nothing. Runs off the
     * main thread. A count below the page size marks the last page.
     */
    protected abstract Object[] mapPageData(int page, int size, Object data);

    /**
     * Called after the page was loaded and its items added.
     */
    protected void onLoadPage(int page) {
    }

    public void attach(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, int pageSize) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.pageSize = pageSize;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh during a load only stops the spinner; the running load carries on.
                    if (loading) {
                        GenericRefreshAdapter.this.swipeRefreshLayout.setRefreshing(false);
                    } else {
                        load(1, true);
                    }
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // An empty list waits for its first page (the caller's or a refresh).
                if (!loading && !allLoaded && !getItems().isEmpty() && !rv.canScrollVertically(1)) {
                    // canScrollVertically(1) being false means the bottom has been reached; with
                    // page 2 applied and pageSize 10, this asks for page 3 with 10 rows.
                    load(page + 1, false);
                }
            }
        });
    }

    public void advancePage(int count) {
        // Adds to the counter, so advancePage(2) after page 1 makes the next load ask for page 4.
        page += count;
    }

    public void setAllLoaded(boolean allLoaded) {
        // Setting it to true stops end-of-list loads until a successful load works it out again.
        this.allLoaded = allLoaded;
    }

    /**
     * Shows the end-of-list row after the items.
     */
    public void showLoadEnd() {
        // Stays set until the next successful load sets it from that page's count.
        loadEndShown = true;
        notifyDataSetChanged();
    }

    private void load(final int newPage, final boolean refresh) {
        // Set before the task starts so that scroll events during the load cannot start another
        // one.
        loading = true;
        // The adapter is the task's weak target, so a collected adapter gets neither callback.
        new WeakTargetAsyncTask<Object, Object, Object[]>(this) {
            @Override
            protected Object runInBackground(Object[] params) throws Exception {
                // Both the loading and the mapping run on the background thread; any exception
                // from either goes to onFailure.
                return mapPageData(newPage, pageSize, dataLoader.loadData(newPage, pageSize));
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object[] targets, Object[] result) {
                // The state is set before the list hears of the change.
                int count = result == null ? 0 : ((Number) result[0]).intValue();
                if (refresh) {
                    // Clearing only here, after the new page has arrived, keeps the old rows on
                    // screen throughout the refresh.
                    getItems().clear();
                }
                page = newPage;
                // With pageSize 10, a page of 7 rows ends paging and shows the end row; a page of
                // 10 rows lets the next end of list ask for more.
                allLoaded = count < pageSize;
                loadEndShown = allLoaded;
                finishLoad();
                if (result != null) {
                    addItems((List<AdapterItem>) result[1]);
                } else {
                    // With no new items the list must still hear about cleared rows or a changed
                    // end row.
                    notifyDataSetChanged();
                }
                onLoadPage(newPage);
            }

            @Override
            protected void onFailure(Object[] targets, Exception e) {
                // The items stay; the page is asked again at the next end or refresh.
                finishLoad();
                e.printStackTrace();
            }
        }.execute();
    }

    private void finishLoad() {
        loading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_LOAD_END) {
            return super.createItemViewHolder(parent, viewType);
        }
        // The end row is a plain centred text view as wide as the list, with 12 dp above and
        // below.
        TextView endView = new TextView(getContext());
        endView.setText("没有更多了");
        endView.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(getContext(), 12);
        endView.setPadding(0, padding, 0, padding);
        endView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(endView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The end row sits at the position equal to the item count and has no AdapterItem, so it
        // is left unbound.
        if (position < getItems().size()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size() + (loadEndShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItems().size() ? TYPE_LOAD_END : super.getItemViewType(position);
    }
}
