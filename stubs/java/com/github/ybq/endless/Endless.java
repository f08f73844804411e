// Stand-in for Endless (com.github.ybq.endless): calls back when a RecyclerView is scrolled to its
// last row while more items remain, and shows a loading footer row until the page is in. Written
// from the app's callers.
package com.github.ybq.endless;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class Endless {

    public interface LoadMoreListener {
        /** page counts the load-more calls: 1 for the first, 2 for the next, ... */
        void onLoadMore(int page);
    }

    private final RecyclerView recyclerView;
    private final FooterAdapter adapter;
    private LoadMoreListener loadMoreListener;
    private int totalItemCount = Integer.MAX_VALUE;
    private int page;
    private boolean loading;

    private Endless(RecyclerView recyclerView, View loadingView) {
        this.recyclerView = recyclerView;
        adapter = new FooterAdapter(recyclerView.getAdapter(), loadingView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /**
     * Call after the RecyclerView has its adapter: it is wrapped in one that adds loadingView as
     * the last row while a page loads.
     */
    public static Endless applyTo(RecyclerView recyclerView, View loadingView) {
        return new Endless(recyclerView, loadingView);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The number of items there are in all; no more pages are asked for once the list has them. */
    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    /** The page is in: the footer goes and the next page may be asked for. */
    public void loadMoreComplete() {
        if (loading) {
            loading = false;
            adapter.notifyItemRemoved(adapter.inner.getItemCount());
        }
    }

    private void checkLoadMore() {
        int count = adapter.inner.getItemCount();
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (loading || loadMoreListener == null || count == 0 || count >= totalItemCount || last == null
                || recyclerView.getChildAdapterPosition(last) < count - 1) {
            return;
        }
        // Posted: the scroll callback also runs inside a layout pass, when the adapter can't change.
        recyclerView.post(() -> {
            if (!loading) {
                loading = true;
                adapter.notifyItemInserted(adapter.inner.getItemCount());
                loadMoreListener.onLoadMore(++page);
            }
        });
    }

    /** The app's adapter plus the footer row while loading; the app's rows keep their positions. */
    private final class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int FOOTER_TYPE = Integer.MIN_VALUE;

        @SuppressWarnings("rawtypes")
        final RecyclerView.Adapter inner;
        private final View loadingView;

        FooterAdapter(RecyclerView.Adapter<?> inner, View loadingView) {
            this.inner = inner;
            this.loadingView = loadingView;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    for (int i = 0; i < count; i++) {
                        notifyItemMoved(from + i, to + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loading ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? FOOTER_TYPE : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // The one footer view moves into each new holder (an old one may still be animating out).
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holderView.addView(loadingView);
            return new RecyclerView.ViewHolder(holderView) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() != FOOTER_TYPE) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
