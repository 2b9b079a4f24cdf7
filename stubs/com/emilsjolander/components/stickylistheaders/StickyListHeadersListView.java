// Stand-in for the sticky-headers list library's list view (no registry serves it as a jar): a
// ListView that shows each group's header above the group's first row, keeps the header of the
// group at the top pinned while scrolling, and reports a header tap. List positions stay the
// adapter's positions: a header is part of its group's first row, not a row of its own.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
                long headerId, boolean currentlySticky);
    }

    private OnHeaderClickListener headerClickListener;
    private StickyListHeadersAdapter stickyAdapter;
    private View pinnedHeader;
    private int pinnedPosition = -1;
    private int pinnedOffset;
    private boolean pinnedPressed;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        pinnedHeader = null;
        pinnedPosition = -1;
        super.setAdapter(adapter == null ? null : new GroupAdapter(adapter));
    }

    private boolean startsGroup(int position) {
        return position == 0
                || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    private void reportHeaderClick(View header, int position, boolean currentlySticky) {
        if (headerClickListener != null) {
            headerClickListener.onHeaderClick(this, header, position,
                    stickyAdapter.getHeaderId(position), currentlySticky);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinnedPosition = -1;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (stickyAdapter == null || getChildCount() == 0 || first < 0
                || first >= stickyAdapter.getCount()) {
            return;
        }
        int top = getPaddingTop();
        if (startsGroup(first) && getChildAt(0).getTop() >= top) {
            return; // the group's own header shows where it belongs
        }
        pinnedHeader = stickyAdapter.getHeaderView(first, pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, height);
        // The next group's header pushes the pinned one up as it arrives.
        pinnedOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < stickyAdapter.getCount() && startsGroup(position)) {
                pinnedOffset = Math.min(0, getChildAt(i).getTop() - top - height);
                break;
            }
        }
        pinnedPosition = first;
        canvas.save();
        canvas.translate(getPaddingLeft(), top + pinnedOffset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onPinned = pinnedPosition >= 0 && pinnedHeader != null
                && ev.getY() >= getPaddingTop() + pinnedOffset
                && ev.getY() < getPaddingTop() + pinnedOffset + pinnedHeader.getHeight();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pinnedPressed = onPinned;
        }
        if (!pinnedPressed) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP && onPinned) {
            reportHeaderClick(pinnedHeader, pinnedPosition, true);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pinnedPressed = false;
        }
        return true;
    }

    /** One row: the group's header (shown on a group's first row only) above the item. */
    private class Row extends LinearLayout implements OnClickListener {
        View header;
        View item;
        int position;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void bind(int position, View header, View item) {
            this.position = position;
            if (header != this.header || item != this.item) {
                removeAllViews();
                if (header != null) {
                    addView(header);
                }
                addView(item);
                this.header = header;
                this.item = item;
            }
            if (header != null) {
                boolean shown = startsGroup(position);
                header.setVisibility(shown ? VISIBLE : GONE);
                header.setOnClickListener(shown ? this : null);
                header.setClickable(shown);
            }
        }

        @Override
        public void onClick(View v) {
            reportHeaderClick(v, position, false);
        }
    }

    private class GroupAdapter implements ListAdapter {
        private final StickyListHeadersAdapter adapter;

        GroupAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            View header = row.header;
            if (startsGroup(position)) {
                header = adapter.getHeaderView(position, header, row);
            }
            row.bind(position, header, adapter.getView(position, row.item, row));
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
