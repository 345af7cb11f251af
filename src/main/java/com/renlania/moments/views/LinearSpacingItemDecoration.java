/*
 * A RecyclerView decoration that adds the same gap under every row. Nothing is added above the
 * first row, and the last row gets the gap too.
 */
package com.renlania.moments.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given size below every row of a vertical list.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
    }
}
