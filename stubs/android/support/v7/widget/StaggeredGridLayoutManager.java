// Stand-in for the support library's StaggeredGridLayoutManager: spanCount columns, laid out as rows of
// equal cells in the RecyclerView stand-in (vertical only).
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private final int spanCount;

    /**
     * Orientation is ignored: always vertical, unlike the library.
     */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
