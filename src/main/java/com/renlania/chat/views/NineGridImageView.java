/*
 * Shows up to nine image URLs as a centred square grid of equal cells. setImagesData replaces the
 * child ImageViews and starts a Glide load into each. getColumns picks the column count from how
 * many URLs were kept, and both onMeasure and onLayout derive the cell size from it, so the child
 * count and mImgDataList must stay in step. Gaps of one density-scaled pixel separate the cells
 * and the border.
 */
package com.renlania.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A group avatar: up to nine member avatars laid out in a square grid (one image alone fills it;
 * 2-4 images make 2 columns, 5-9 make 3).
 */
public class NineGridImageView extends ViewGroup {

    private List<String> mImgDataList = new ArrayList<>();
    /**
     * Gap between cells and around the border, in pixels: 1 dp, so 2 px at density 2.
     */
    private int mGap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (1 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(0xffdddddd);
    }

    /**
     * Null gives an empty grid, and only the first nine entries are kept. Old children are removed
     * first, so views never pile up across calls.
     */
    public void setImagesData(List<String> lists) {
        removeAllViews();
        mImgDataList = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size() && i < 9; i++)
                mImgDataList.add(lists.get(i));
        }
        for (int i = 0; i < mImgDataList.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(iv, generateDefaultLayoutParams());
            Glide.with(getContext()).load(mImgDataList.get(i)).centerCrop().dontAnimate()
                    .placeholder(R.drawable.nopic).into(iv);
        }
        requestLayout();
    }

    private int getColumns() {
        int count = mImgDataList.size();
        if (count <= 1)
            return 1;
        if (count <= 4)
            return 2;
        return 3;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is always square; an unconstrained height (size 0) falls back to the width.
        int size = Math.min(width, height > 0 ? height : width);
        int columns = getColumns();
        // Example: size 300, gap 2 and 3 columns give (300 - 8) / 3 = 97 px; the leftover pixels
        // are absorbed by the centring in onLayout.
        int cell = (size - mGap * (columns + 1)) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0)
            return;
        int columns = getColumns();
        int size = r - l;
        int cell = (size - mGap * (columns + 1)) / columns;
        // Rounds up, so 5 images in 3 columns make 2 rows.
        int rows = (count + columns - 1) / columns;
        int top = (size - rows * cell - (rows - 1) * mGap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Only the last row can be short, and it is centred on its own. With 5 images it holds
            // 5 - 3 = 2 cells, so left = (300 - 194 - 2) / 2 = 52, while the full first row starts
            // at (300 - 291 - 4) / 2 = 2.
            int inRow = (row == rows - 1) ? count - row * columns : columns;
            int left = (size - inRow * cell - (inRow - 1) * mGap) / 2;
            int col = i % columns;
            int x = left + col * (cell + mGap);
            int y = top + row * (cell + mGap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
