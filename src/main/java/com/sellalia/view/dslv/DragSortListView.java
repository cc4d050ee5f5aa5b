/*
 * Lifts a row as a bitmap snapshot drawn over the list and moves the snapshot with the finger. On
 * release it works out the drop position from the snapshot's centre. A drag's state lives in
 * dragPos, dragRow and floatBitmap, which startDrag sets together and stopDrag clears together.
 * The controller calls startDrag, then dragTo on each move, then stopDrag; removeItem goes to the
 * unwrapped adapter.
 */
package com.sellalia.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows can be dragged to a new place and flung sideways to be removed. Touches come
 * from its DragSortController; a drop goes to the drop listener, a removal to the adapter when it
 * is a RemoveListener.
 */
public class DragSortListView extends ListView {

    public interface RemoveListener {
        void remove(int which);
    }

    private m dropListener;
    private DragSortController floatViewManager;
    private boolean dragEnabled = true;
    /**
     * Adapter position of the lifted row, header rows included, or -1 when no row is lifted.
     */
    private int dragPos = -1;
    private View dragRow;
    private Bitmap floatBitmap;
    private int floatTop;
    private int touchOffset;
    private final Paint floatPaint = new Paint();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFloatViewManager(DragSortController manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDropListener(m listener) {
        dropListener = listener;
    }

    public boolean isDragging() {
        return dragPos >= 0;
    }

    /** Lifts the row at adapter position to follow the finger at y. */
    public boolean startDrag(int position, int y) {
        View row = getChildAt(position - getFirstVisiblePosition());
        // A row that is off screen or has zero size cannot be lifted, and a second drag cannot
        // start during one.
        if (!dragEnabled || dragPos >= 0 || row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return false;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        // Keeps the finger's distance from the row top so the snapshot does not jump; for example,
        // y 130 on a row with top 100 gives 30.
        touchOffset = y - row.getTop();
        floatTop = row.getTop();
        dragPos = position;
        dragRow = row;
        row.setAlpha(0.3f);
        floatPaint.setAlpha(200);
        invalidate();
        return true;
    }

    public void dragTo(int y) {
        if (floatBitmap == null) {
            return;
        }
        // Clamped so the snapshot stays inside the list: with height 500, a bitmap of 60 and y
        // minus touchOffset of 470, floatTop becomes 440.
        floatTop = Math.max(0, Math.min(getHeight() - floatBitmap.getHeight(), y - touchOffset));
        invalidate();
    }

    /** Drops the lifted row where its centre is and tells the drop listener. */
    public void stopDrag() {
        if (floatBitmap == null) {
            return;
        }
        int centre = floatTop + floatBitmap.getHeight() / 2;
        int to = pointToPosition(getWidth() / 2, centre);
        if (to == INVALID_POSITION) {
            // When the centre falls in a gap or outside the rows, it takes the first visible
            // position if above the first row, otherwise the last visible position, unless the
            // loop finds a lower row.
            to = getChildCount() > 0 && centre < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
            for (int i = 0; i < getChildCount(); i++) {
                if (centre < getChildAt(i).getTop()) {
                    to = getFirstVisiblePosition() + i;
                    // When moving down, the target counts after the dragged row is removed:
                    // dragPos 2 with the gap before child 5 (first visible position 0) gives 4.
                    if (i > 0 && dragPos < to) {
                        to--;
                    }
                    break;
                }
            }
        }
        int from = dragPos;
        dragRow.setAlpha(1f);
        dragRow = null;
        floatBitmap = null;
        dragPos = -1;
        invalidate();
        int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        from -= getHeaderViewsCount();
        // Positions become data indexes without header rows; to is clamped to the range 0 to
        // count-1, while a from outside the data skips the listener.
        to = Math.max(0, Math.min(count - 1, to - getHeaderViewsCount()));
        if (dropListener != null && from >= 0 && from < count) {
            dropListener.drop(from, to);
        }
    }

    /** Removes the row at adapter position through the adapter's RemoveListener. */
    public void removeItem(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        // Header rows are subtracted so that which indexes the adapter's own data.
        int which = position - getHeaderViewsCount();
        if (adapter instanceof RemoveListener && which >= 0 && which < adapter.getCount()) {
            ((RemoveListener) adapter).remove(which);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // Drawn after the children, so the snapshot sits on top of the rows at the left edge.
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
