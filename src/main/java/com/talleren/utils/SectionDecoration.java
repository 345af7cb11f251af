/*
 * Reserves a strip above every row that starts a group and paints a grey band with the group's
 * text in it. getItemOffsets makes the gap and onDraw fills it for the rows currently laid out.
 * Both rely on isFirstInGroup, which compares the group ids of neighbouring positions through the
 * callback. dataList is used only to bound positions, so it must be the adapter's own list and
 * change with it.
 */
package com.talleren.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Draws a header line above the first row of each group of a RecyclerView. The callback names the
 * group of a row and the text of its header; a row whose group differs from the row before it
 * starts a new group.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    public interface DecorationCallback {
        String getGroupId(int position);

        String getGroupFirstLine(int position);
    }

    private final List<?> dataList;
    private final DecorationCallback callback;
    private final Paint textPaint;
    private final Paint backgroundPaint;
    private final int topGap;
    private final int padding;

    public SectionDecoration(List<?> dataList, Context context, DecorationCallback callback) {
        this.dataList = dataList;
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the strip is 64 px tall, and the text starts 24 px in from the left
        // padding.
        topGap = (int) (32 * density);
        padding = (int) (12 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#F2F2F2"));
    }

    /**
     * Only the current row's id has equals called on it. getGroupId must therefore not return null
     * for a row being checked, while a null id on the row above simply counts as a different
     * group.
     */
    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }
        String prev = callback.getGroupId(position - 1);
        String current = callback.getGroupId(position);
        return !current.equals(prev);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A position of -1, as for a view being removed, or one past the list's end gets no gap.
        // Without the size check, the callback could be asked about rows the list no longer holds.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        if (isFirstInGroup(position)) {
            // Only the top offset grows, so the row keeps its own height and the band fits exactly
            // into this added space.
            outRect.top = topGap;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position < 0 || position >= dataList.size() || !isFirstInGroup(position)) {
                continue;
            }
            // The band spans from the row's top up by topGap, which is the space that
            // getItemOffsets added. Because it is recomputed on every draw, it follows the row as
            // the list scrolls.
            float bottom = view.getTop();
            float top = bottom - topGap;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text in the band. fm.top is negative and fm.bottom positive, so with
            // topGap 64, top -30 and bottom 8 the baseline lands 43 px down. The glyph box then
            // runs from 13 to 51, and its middle is 32.
            float baseline = top + (topGap - fm.bottom - fm.top) / 2;
            c.drawText(callback.getGroupFirstLine(position), left + padding, baseline, textPaint);
        }
    }
}
