package com.dortaria.universal.util;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView adapter that asks its LoadMoreListener for more rows once the last row is bound,
 * once for each length of the list, until setHasMore(false) says the last page came.
 */
public abstract class InfiniteRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LoadMoreListener listener;
    private boolean hasMore = true;
    /**
     * The row count at the last request, -1 before any. If a load adds no rows, the count stays
     * the same, so binding the last row does not ask again.
     */
    private int requestedAtCount = -1;

    public InfiniteRecyclerViewAdapter(Context context, LoadMoreListener listener) {
        this.listener = listener;
    }

    protected abstract int getViewType(int position);

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    protected abstract void doBindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getCount();

    /** True for a row that shows an ad between the items; ad rows come on top of getCount(). */
    protected boolean isAdRow(int position) {
        return false;
    }

    /** The index of a row's item: its position less the ad rows above it. */
    protected int itemIndex(int position) {
        // E.g. with ad rows at 2 and 5, position 6 gives item 4.
        int index = position;
        for (int row = 0; row < position; row++) {
            if (isAdRow(row)) index--;
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        doBindViewHolder(holder, position);
        int rows = getItemCount();
        // Only binding the last row asks for more, once per row count. After setHasMore(false) it
        // never asks again.
        if (listener != null && hasMore && position == rows - 1 && requestedAtCount != rows) {
            // Set before the call, so a bind during onMoreRequested does not ask twice.
            requestedAtCount = rows;
            listener.onMoreRequested();
        }
    }

    @Override
    public int getItemCount() {
        // The bound grows as ad rows are found, so ads are counted among the rows. With 4 items
        // and isAdRow true only at row 2, this gives 5 rows.
        int rows = getCount();
        for (int row = 0; row < rows; row++) {
            if (isAdRow(row)) rows++;
        }
        return rows;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Only has an effect under a StaggeredGridLayoutManager.
     */
    protected void requestFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public interface LoadMoreListener {
        void onMoreRequested();
    }
}
