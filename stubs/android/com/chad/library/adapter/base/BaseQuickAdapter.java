/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: only the members this app calls, over
 * RecyclerView (support 28). No load-more footer view: load more is asked for when the last row
 * is bound or the list is scrolled to its end.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of T whose rows are inflated from one layout and bound by {@link #convert}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int layoutResId;
    private List<T> data;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    /**
     * Starts false, and setOnLoadMoreListener leaves it that way, so requests begin only after
     * setEnableLoadMore(true). In the library, setting the listener also turns load more on.
     */
    private boolean loadMoreEnabled;
    /** A request was made and neither complete nor fail has come yet. */
    private boolean loading;
    /** loadMoreEnd was called: no more requests until the data is replaced or load more re-enabled. */
    private boolean loadMoreEnded;
    private int loadMoreRequests;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Replaces the data (null = empty) and resets the load-more state. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** Listens for load-more requests; also watches the list for being scrolled to its end. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
    }

    /** Disabling stops requests (e.g. during a refresh); enabling also clears an ended state. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        if (enable) {
            loadMoreEnded = false;
        }
    }

    /** The requested page has arrived: the next end-of-list asks again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** The request failed: the next end-of-list retries. */
    public void loadMoreFail() {
        // In the library, a failure shows a footer that the user taps to retry, and no request
        // comes on its own until then.
        loading = false;
    }

    /** No more pages. {@code gone} would hide the "no more" footer, which this stand-in has not. */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreEnded = true;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always builds a plain BaseViewHolder. The library instead builds the adapter's own K
        // subclass by reflection, so K must be BaseViewHolder itself, or the cast fails where the
        // holder is used as a K.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
        if (position == data.size() - 1) {
            requestLoadMore();
        }
    }

    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /** Asks the listener once, posted so it runs outside the current layout pass. */
    private void requestLoadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || loading || loadMoreEnded || data.isEmpty()) {
            return;
        }
        loading = true;
        final int request = ++loadMoreRequests;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Dropped if a later request superseded it or the data was replaced meanwhile.
                if (request != loadMoreRequests || !loading) {
                    return;
                }
                if (loadMoreEnabled && !loadMoreEnded) {
                    loadMoreListener.onLoadMoreRequested();
                } else {
                    loading = false;
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
