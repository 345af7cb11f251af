/*
 * Contract for one item view kind: its layout id, a match test for an item at a position, and
 * binding into a ViewHolder.
 */
package com.renlania.moments.adapters.base;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
