package com.obvovik.smartui.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.smartui.UIKit;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Smart adapter.
 */
public abstract class SmartAdapter<D, VH extends SmartViewHolder> extends RecyclerView.Adapter<VH> {

    private List<D> mData = new ArrayList<>();

    private final LayoutInflater inflater = LayoutInflater.from(UIKit.getContext());

    private OnItemClickListener<D> mOnItemClickListener;
    private OnItemLongClickListener<D> mOnItemLongClickListener;
    private OnItemChildClickListener<D> mOnItemChildClickListener;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends SmartViewHolder> clazz = getViewHolderClass(viewType);
        try {
            Constructor constructor = clazz.getConstructor(View.class);
            // The holder class must have a public constructor that takes a single View, because it
            // is looked up by reflection.
            return (VH) constructor.newInstance(inflater.inflate(getViewHolderLayoutId(viewType), parent, false));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Any reflection failure is only printed, so the adapter returns null here.
        return null;
    }

    @Override
    public final void onBindViewHolder(VH holder, final int position) {
        final D item = mData.get(position);

        onBindData(item, position);

        // The listeners are reset on every bind. This way a recycled holder reports its current
        // item and position, not the item it was first bound to.
        holder.itemView.setOnClickListener((v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onClick(item, position);
        }));
        holder.itemView.setOnLongClickListener((v -> {
            // Returning false with no listener lets the long press go unconsumed.
            if (mOnItemLongClickListener == null) return false;
            return mOnItemLongClickListener.onLongClick(item, position);
        }));

        // Only the direct children of the item root get the child-click listener. Nested
        // descendants do not.
        if (holder.itemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) holder.itemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                v.setOnClickListener(clickedView -> {
                    if (mOnItemChildClickListener != null)
                        mOnItemChildClickListener.onItemChildClick(clickedView, item, position);
                });
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param data     条目数据
     * @param position 条目位置
     */
    protected abstract void onBindData(D data, int position);

    @Override
    public int getItemCount() {
        // mData starts non-null and is only cleared, so this null check always takes the size
        // branch here.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 设置数据
     *
     * @param data 新的数据
     */
    public void setData(List<D> data) {
        // The list is copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data 追加的数据
     */
    public void addData(List<D> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取每个View的布局ID id.
     *
     * @param viewType 条目类型标识
     * @return the id
     */
    public abstract int getViewHolderLayoutId(int viewType);

    /**
     * Gets view holder class.
     *
     * @param viewType the view type
     * @return the view holder class
     */
    public abstract Class<? extends SmartViewHolder> getViewHolderClass(int viewType);

    /**
     * Sets on item click listener.
     *
     * @param onItemClickListener the on item click listener
     */
    public void setOnItemClickListener(OnItemClickListener<D> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sets on item long click listener.
     *
     * @param onItemLongClickListener the on item long click listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<D> onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Sets on item child click listener.
     *
     * @param onItemChildClickListener the on item child click listener
     */
    public void setOnItemChildClickListener(OnItemChildClickListener<D> onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * 按照网格列表，格式化列表数据
     *
     * @param list           the list
     * @param lines          the lines 行
     * @param columns        the columns 列
     */
    public void formatData(List<D> list, int lines, int columns) {
        List<D> formatList = new ArrayList<>();

        int lineItemCount = lines * columns;

        // Number of pages, rounded up. For example, 7 items with 2 lines and 3 columns is 7/6 + 1
        // = 2 pages.
        int page = list.size() / lineItemCount + (list.size() % lineItemCount == 0 ? 0 : 1);
        for (int i = 0; i < page; i++) {
            boolean isLastPage = list.size() - i * lineItemCount <= lineItemCount;
            for (int k = i * lineItemCount;
                 k < (isLastPage ? list.size() : (i + 1) * lineItemCount); k++) {
                int column = (k + 1) % columns == 0 ? columns : (k + 1) % columns;
                int line = (k % lineItemCount + 1) / columns + (column == columns ? 0 : 1);
                // The row-major input is reordered column by column within each page. With 2 lines
                // and 3 columns, k = 0,1,2,3 maps to index 0,2,4,1, so items fill down each column
                // first, and k = 6, the second page's first item, maps to index 6.
                int index = i * lineItemCount + (column - 1) * lines + (line - 1);
                // Null placeholders are added to fill the gap up to index, so that set() and add()
                // always receive a valid position.
                if (formatList.size() < index) {
                    for (int j = formatList.size(); j < index; j++) {
                        formatList.add(null);
                    }
                }
                if (index >= formatList.size()) formatList.add(list.get(k));
                else formatList.set(index, list.get(k));
            }
        }

        setData(formatList);
    }
}
