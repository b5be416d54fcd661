/*
 * Lays the adapter's item views in one row at the view's full height and scrolls them with
 * horizontal drags. Adapter changes, whether through setAdapter or the data observer, set
 * dataChanged and request a layout. The next onLayout then drops all children, asks the adapter
 * for a fresh view per item with no recycled view, and places them left to right. Touch handling
 * takes over a gesture once a move passes 10 pixels from the down point, so shorter taps reach
 * each item's click listener.
 */
package com.brisaro.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list of the adapter's items side by side, scrolled by dragging; a tap on an item reaches the
 * item click listener. The item views are built again only when the adapter or its data changes.
 */
public class HorizonListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private float lastX;
    private float downX;
    private boolean dataChanged;
    /**
     * A data change only flags a rebuild; the views are made again in the next onLayout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter first stops its later changes from triggering
        // rebuilds here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is never a selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            for (int position = 0; adapter != null && position < adapter.getCount(); position++) {
                final View child = adapter.getView(position, null, this);
                final int itemPosition = position;
                // itemPosition is a copy made per iteration, so each click reports its own
                // position and the adapter's id for it.
                child.setOnClickListener(v -> performItemClick(v, itemPosition, adapter.getItemId(itemPosition)));
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            }
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is unbounded so each child takes its natural width, while the height is
            // forced to this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
        }
        // For example, a down at x=100 and a move to 112 passes 10 pixels, so the move is
        // intercepted and scrolling starts from the lastX recorded at down.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            int contentWidth = getChildAt(getChildCount() - 1).getRight();
            // Clamps the scroll to the range 0 to (content width minus view width). For example,
            // with content 900, view 400 and scrollX 480, a 40-pixel drag left asks for 520 and is
            // clamped to 500.
            int target = (int) Math.max(0, Math.min(getScrollX() + lastX - event.getX(), Math.max(0, contentWidth - getWidth())));
            scrollTo(target, 0);
        }
        // lastX is updated on every event, so each move scrolls by the distance since the previous
        // one.
        lastX = event.getX();
        return true;
    }
}
