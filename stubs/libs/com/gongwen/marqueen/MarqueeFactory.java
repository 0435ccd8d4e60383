// Stand-in for the marqueen library (com.gongwen.marqueen), written from the app's calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns data items into the views that a {@link MarqueeView} shows in turn. Each view carries its
 * {@link ViewHolder} as its tag; a click on it calls the item click listener.
 *
 * @param <T> the view type
 * @param <E> the data type
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    protected List<E> dataList = new ArrayList<>();
    protected List<T> mViews = new ArrayList<>();
    private OnItemClickListener<T, E> onItemClickListener;
    private MarqueeView attachedView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    /** Builds the view for one data item. */
    protected abstract T generateMarqueeItemView(E data);

    /** Replaces the items; the attached MarqueeView shows the new views at once. */
    public void resetData(List<E> data) {
        dataList = data == null ? new ArrayList<E>() : new ArrayList<>(data);
        mViews = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            final E item = dataList.get(i);
            final T view = generateMarqueeItemView(item);
            final ViewHolder<T, E> holder = new ViewHolder<>(view, item, i);
            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(holder);
                    }
                }
            });
            mViews.add(view);
        }
        if (attachedView != null) {
            attachedView.refresh();
        }
    }

    public List<E> getData() {
        return Collections.unmodifiableList(dataList);
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.onItemClickListener = listener;
    }

    void attachTo(MarqueeView view) {
        if (attachedView != null && attachedView != view) {
            attachedView.detachFactory(this);
        }
        attachedView = view;
    }

    void detach() {
        attachedView = null;
    }

    public interface OnItemClickListener<V extends View, D> {
        void onItemClickListener(ViewHolder<V, D> holder);
    }

    /** An item's view, its data and its position in the list given to resetData. */
    public static class ViewHolder<V extends View, D> {
        public V mView;
        public D data;
        public int position;

        public ViewHolder(V view, D data, int position) {
            this.mView = view;
            this.data = data;
            this.position = position;
        }
    }
}
