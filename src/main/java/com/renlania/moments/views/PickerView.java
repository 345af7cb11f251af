/*
 * A vertical picker wheel over a list of strings. onDraw lays out up to seven rows around
 * mCurrentSelected, shifted by mMoveLen and scaled smaller and fainter away from the centre.
 * onTouchEvent adds each drag step to mMoveLen and moves the selection one row whenever the offset
 * passes half a row. Releasing resets the offset and reports the selected string.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: dragging up or down moves the selection, which is drawn large in the
 * middle with its neighbours above and below.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private Paint mPaint;
    private float mMaxTextSize, mMinTextSize;
    private float mLastDownY;
    /**
     * The drag offset in pixels not yet turned into a selection change; kept within half a row of
     * 0 except at the ends of the list.
     */
    private float mMoveLen = 0;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font size setting.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 20 * density;
        mMinTextSize = 14 * density;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        // The list is stored as given; the selection starts in the middle, e.g. index 2 for both 4
        // and 5 items.
        mDataList = datas;
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        // The caller must pass a valid index into the current list.
        mCurrentSelected = selected;
        invalidate();
    }

    public String getSelectedData() {
        if (mDataList == null || mDataList.isEmpty())
            return "";
        return mDataList.get(mCurrentSelected);
    }

    private float itemHeight() {
        // Row pitch of 2.8 times the small text size, e.g. 14sp gives 39.2sp per row.
        return mMinTextSize * 2.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList == null || mDataList.isEmpty())
            return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = -3; i <= 3; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size())
                continue;
            float y = cy + i * itemHeight() + mMoveLen;
            // 1 at the centre line, falling linearly to 0 half the view's height away; it drives
            // both size and alpha, from 120 to 255.
            float scale = Math.max(0f, 1 - Math.abs(y - cy) / (getHeight() / 2f));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            mPaint.setAlpha((int) (120 + 135 * scale));
            Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
            // Moves the baseline by half the font's top and bottom extents so the glyphs are
            // centred on y.
            float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
            canvas.drawText(mDataList.get(index), cx, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Down is positive, so dragging down brings earlier items toward the centre.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Example with a 40 px row: an offset of 25 exceeds 20, so the selection moves
                // back one and the offset becomes -15, leaving the drawing where it was.
                while (mMoveLen > itemHeight() / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemHeight();
                }
                // At either end of the list these loops stop, so the offset keeps growing and the
                // rows follow the finger until release.
                while (mMoveLen < -itemHeight() / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps so the selected row is centred again.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null)
                    mSelectListener.onSelect(getSelectedData());
                break;
        }
        // Always true, so the view receives the whole gesture after ACTION_DOWN.
        return true;
    }
}
