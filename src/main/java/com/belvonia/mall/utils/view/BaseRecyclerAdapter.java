package com.belvonia.mall.utils.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器: one item layout, bound in convert, with optional head views and one foot
 * view.
 * Positions: the head views come first, then the data; convert and OnItemClickListener get the
 * index in the data list. The foot view set by addFootView follows the data. The one set by
 * addAlreadyFootView ("已经到底了") takes the place of the last data entry, so callers end the list
 * with a blank placeholder entry before they set it. Only one foot view is shown at a time.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private static final int TYPE_ITEM = 0;
    /**
     * Head and foot views get a view type each, from this value up, so a recycled holder is never
     * bound to another head or foot view.
     */
    private static final int TYPE_VIEW = 1000;

    private int layoutId;
    private LayoutInflater inflater;
    private List<T> data = new ArrayList<>();
    private List<View> headViews = new ArrayList<>();
    private View footView;
    private boolean isAlreadyFoot;
    private List<View> typeViews = new ArrayList<>();

    private RecyclerView recyclerView;
    private boolean isScrolling;
    private OnItemClickListener onItemClickListener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
    };

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * @param position    index of item in the data list
     * @param isScrolling true while the list is being dragged or flung
     */
    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    /**
     * Keeps the caller's list itself, so a caller that changes it and calls notifyDataSetChanged
     * shows the change.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 添加头部: after the head views already added
     */
    public void addHeadView(View view) {
        headViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * 添加头部: before every other head view
     */
    public void addHeadViewTop(View view) {
        headViews.add(0, view);
        notifyDataSetChanged();
    }

    /**
     * 添加尾部 (e.g. 加载中), shown after the last data entry; it replaces any foot view set before.
     */
    public void addFootView(View view) {
        footView = view;
        isAlreadyFoot = false;
        notifyDataSetChanged();
    }

    /**
     * 添加"已经到底"尾部: shown in the place of the last data entry, which is the caller's blank
     * placeholder; it replaces any foot view set before.
     */
    public void addAlreadyFootView(View view) {
        footView = view;
        isAlreadyFoot = true;
        notifyDataSetChanged();
    }

    private boolean hasExtraFoot() {
        return footView != null && !isAlreadyFoot;
    }

    private boolean isFoot(int position) {
        if (footView == null) {
            return false;
        }
        if (isAlreadyFoot) {
            return !data.isEmpty() && position == headViews.size() + data.size() - 1;
        }
        return position == headViews.size() + data.size();
    }

    private boolean isHeadOrFoot(int position) {
        return position < headViews.size() || isFoot(position);
    }

    private int viewType(View view) {
        int index = typeViews.indexOf(view);
        if (index < 0) {
            typeViews.add(view);
            index = typeViews.size() - 1;
        }
        return TYPE_VIEW + index;
    }

    @Override
    public int getItemCount() {
        return headViews.size() + data.size() + (hasExtraFoot() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headViews.size()) {
            return viewType(headViews.get(position));
        }
        if (isFoot(position)) {
            return viewType(footView);
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_VIEW) {
            View view = typeViews.get(viewType - TYPE_VIEW);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseRecyclerHolder(view);
        }
        return new BaseRecyclerHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        if (isHeadOrFoot(position)) {
            return;
        }
        final int index = position - headViews.size();
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition() - headViews.size());
                }
            });
        }
        convert(holder, data.get(index), index, isScrolling);
    }

    /**
     * Follows the scroll state for convert, and lets head and foot views take a whole row of a
     * grid. RecyclerView calls it on setAdapter; calling it again does not add a second listener.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeadOrFoot(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
