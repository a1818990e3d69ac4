// Stand-in for the support library's RecyclerView: a small working list, a ScrollView holding a vertical
// LinearLayout of rows, each row holding as many cells as the layout manager has spans.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView here, unlike the library's RecyclerView, which is a plain ViewGroup whose layout
 * manager places and scrolls the children.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final List<View> itemViews = new ArrayList<View>();
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final State state = new State();
    private Adapter adapter;
    private LayoutManager layoutManager;
    // Set by a rebuild; the next layout then tells the scroll listeners
    private boolean rebuilt;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    // Rows change without animation: nothing to keep
    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    // Adapter position of an item view, or -1
    public int getChildAdapterPosition(View child) {
        return itemViews.indexOf(child);
    }

    // Makes and binds a holder for every item and places the item views in rows of span-count cells
    @SuppressWarnings("unchecked")
    private void rebuild() {
        rows.removeAllViews();
        itemViews.clear();
        rebuilt = true;
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // Every item gets its own holder, made and bound at once, and none is recycled, unlike
            // the library, which makes holders only for items on screen.
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            itemViews.add(holder.itemView);
        }
        int spans = 1;
        if (layoutManager instanceof GridLayoutManager) {
            spans = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spans = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        LinearLayout row = null;
        Rect offsets = new Rect();
        for (int i = 0; i < itemViews.size(); i++) {
            if (i % spans == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spans);
                rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            View view = itemViews.get(i);
            // Only the height of the item view's own layout params is kept, so its margins are
            // dropped, which the library would honour.
            ViewGroup.LayoutParams own = view.getLayoutParams();
            LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0,
                    own != null ? own.height : LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, view, this, state);
                cell.leftMargin += offsets.left;
                cell.topMargin += offsets.top;
                cell.rightMargin += offsets.right;
                cell.bottomMargin += offsets.bottom;
            }
            row.addView(view, cell);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (rebuilt) {
            rebuilt = false;
            dispatchScrolled(0, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScrolled(l - oldl, t - oldt);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        // The lists showing this adapter
        private final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        // Data changed: every list showing this adapter makes and binds its rows again
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<RecyclerView>(recyclerViews)) {
                // Rebuilds at once, unlike the library, which only marks the data changed and lays
                // out again later.
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public abstract static class ItemDecoration {
        // Space around the item view, applied as its margins
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {
    }

    public static class ItemAnimator {
    }
}
