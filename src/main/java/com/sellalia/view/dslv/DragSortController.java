/*
 * Watches touches on one DragSortListView and finds the row whose drag handle was pressed. It then
 * drives the list's drag through startDrag, dragTo and stopDrag. With ON_DOWN the drag starts at
 * the press; otherwise it starts only after the finger moves past the touch slop, and the row is
 * lifted from the press's y. While no drag runs and removal is on, events go to a gesture
 * detector, and a sideways fling there removes the row where the fling began.
 */
package com.sellalia.view.dslv;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on a DragSortListView into drags (started on the row's drag handle) and, when
 * removal is on, sideways flings into removals.
 */
public class DragSortController implements View.OnTouchListener {
    /**
     * Drag start modes: ON_DOWN lifts the row at the press; any other value, such as ON_DRAG,
     * waits for a vertical move past touchSlop.
     */
    public static final int ON_DOWN = 0, ON_DRAG = 1;

    private final DragSortListView listView;
    private final GestureDetector detector;
    private final int touchSlop;
    private int dragHandleId;
    private boolean removeEnabled;
    private int dragInitMode = ON_DOWN;
    /**
     * Adapter position found at ACTION_DOWN, or -1 when no handle was hit; it is reset on up or
     * cancel.
     */
    private int downPos = -1;
    private int downY;

    public DragSortController(DragSortListView dslv) {
        listView = dslv;
        touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
        detector = new GestureDetector(dslv.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling counts only when it is mostly horizontal and covers at least a quarter
                // of the list's width; for example, a width of 800 needs 200 px.
                if (e1 == null || Math.abs(vx) <= Math.abs(vy) || Math.abs(e2.getX() - e1.getX()) < listView.getWidth() / 4) {
                    return false;
                }
                int pos = listView.pointToPosition((int) e1.getX(), (int) e1.getY());
                if (pos != DragSortListView.INVALID_POSITION) {
                    listView.removeItem(pos);
                }
                return true;
            }
        });
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = handlePosition(x, y);
                downY = y;
                if (downPos >= 0 && dragInitMode == ON_DOWN) {
                    listView.startDrag(downPos, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!listView.isDragging() && downPos >= 0 && dragInitMode != ON_DOWN && Math.abs(y - downY) > touchSlop) {
                    listView.startDrag(downPos, downY);
                }
                // dragTo returns at once while no row is lifted, so every move can call it.
                listView.dragTo(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPos = -1;
                if (listView.isDragging()) {
                    listView.stopDrag();
                    return true;
                }
                break;
        }
        if (listView.isDragging()) {
            return true;
        }
        // During a drag the events are consumed above, so the fling detector never sees them.
        return removeEnabled && detector.onTouchEvent(ev);
    }

    /** Adapter position of the row whose drag handle is under (x, y), or -1. */
    private int handlePosition(int x, int y) {
        int pos = listView.pointToPosition(x, y);
        View row = pos == DragSortListView.INVALID_POSITION ? null : listView.getChildAt(pos - listView.getFirstVisiblePosition());
        // With no handle id set, the whole row acts as the handle.
        View handle = row == null || dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null || !listView.isDragEnabled()) {
            return -1;
        }
        Rect r = new Rect();
        handle.getDrawingRect(r);
        listView.offsetDescendantRectToMyCoords(handle, r);
        // The handle's bounds are mapped into the list's coordinates before the touch point is
        // tested.
        return r.contains(x, y) ? pos : -1;
    }
}
