/*
 * Lets the user reorder image thumbnails by long-pressing and dragging them, and opens a chooser
 * or a photo viewer on a tap. A long press on any item other than the "ADD_IMG" entry copies the
 * cell into an enlarged floating ImageView added to the WindowManager, and asks PublishImgAdapter
 * to hide the original. Move events then reposition that image and swap adapter items as the
 * finger crosses new cells. Lifting or cancelling removes the floating image and asks the adapter
 * to show items again. The adapter must be a PublishImgAdapter.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.renlania.moments.adapters.AlbumAdapter;
import com.renlania.moments.adapters.PublishImgAdapter;
import com.renlania.moments.moments.ShowAllPhotoActivity;
import com.renlania.moments.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 可拖去的GridView
 */
public class DragGridView extends GridView {

    /**
     * Tag values kept on dragImageView to record whether it is currently added to the
     * WindowManager, so it is neither added twice nor removed when absent.
     */
    private static final int DRAG_IMG_NOT_SHOW = 0;
    /**
     * GridView当前的是否处于拖动状态
     */
    private boolean isViewOnDrag = false;
    private static final int DRAG_IMG_SHOW = 1;
    /**
     * Scale applied to the snapshot so the dragged image looks lifted; for example, a 200x200 cell
     * becomes a 240x240 floating image.
     */
    private static final float AMP_FACTOR = 1.2f;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to place the floating image when the
     * long press fires.
     */
    private int downRawX;
    private int downRawY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragImageViewParams;
    private ImageView dragImageView;
    /**
     * 上一次拖动遇到的GridView的位置的位置(index)
     */
    private int preDraggedOverPositon = -1;

    /**
     * Pixel amount subtracted from the width spec value in onMeasure; initView replaces it with 30
     * dp.
     */
    private int padding = 100;

    /**
     * Points at the adapter's item list. It is re-read on each click and long press, and
     * onTouchEvent uses the one read at the latest long press.
     */
    private ArrayList<String> datas = new ArrayList<String>();

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragGridView(Context context) {
        this(context, null);
    }


    public void initView(final Context context) {
        padding = CommonUtils.dp2px(context, 30);
        //view长按监听
        setOnItemLongClickListener(onLongClickListener);
        dragImageView = new ImageView(context);
        dragImageView.setTag(DRAG_IMG_NOT_SHOW);
        dragImageViewParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //单击操作
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                datas = ((PublishImgAdapter) getAdapter()).datas;
                if (datas.get(position).equals("ADD_IMG")) {
                    CommonUtils.onShowChooseDialog(context, false);
                } else {
                    //将会显示的图片路径
                    if (AlbumAdapter.mSelectedImage != null && AlbumAdapter.mSelectedImage.size() > 0) {
                        ArrayList<String> lists = new ArrayList<>();
                        lists.addAll(0, AlbumAdapter.mSelectedImage);
                        Intent i = new Intent(context, ShowAllPhotoActivity.class);
                        i.putExtra("pos", position);
                        i.putStringArrayListExtra("imagePaths", lists);
                        context.startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * 网格大小的改变的回掉,在这个控件中，我们主要关注其高度的改变
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. With AT_MOST, it
        // lets the grid measure tall enough for every row instead of scrolling; while a drag is
        // active, the parent's height spec is used instead.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        if (isViewOnDrag) {
            super.onMeasure(widthMeasureSpec - padding, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec - padding, expandSpec);
        }
    }

    /**
     * 处理拖动的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        //获取抬起或落下或滑动时的x,y坐标
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isViewOnDrag) {
            // The floating image is centred on the finger using raw screen coordinates, while
            // pointToPosition below needs coordinates local to this grid.
            dragImageViewParams.x = (int) (ev.getRawX() - dragImageView.getWidth() / 2);
            dragImageViewParams.y = (int) (ev.getRawY() - dragImageView.getHeight() / 2);
            windowManager.updateViewLayout(dragImageView, dragImageViewParams);
            int currDraggedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A swap happens only when the finger enters a different valid cell, and
            // preDraggedOverPositon then follows the dragged item. For example, dragging item 0
            // over cell 2 calls swapView(0, 2) and sets it to 2, so a later move to cell 1 swaps 2
            // and 1.
            if (currDraggedPosition != INVALID_POSITION && currDraggedPosition != preDraggedOverPositon) {
                // The "ADD_IMG" cell is never swapped into, so it keeps its place.
                if (!datas.get(currDraggedPosition).equals("ADD_IMG")) {
                    ((PublishImgAdapter) getAdapter()).swapView(preDraggedOverPositon, currDraggedPosition);
                    preDraggedOverPositon = currDraggedPosition;
                }
            }
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && isViewOnDrag) {
            ((PublishImgAdapter) getAdapter()).showHideView();
            // Removes the floating image only if it was added, then marks it as detached.
            if ((Integer) dragImageView.getTag() == DRAG_IMG_SHOW) {
                windowManager.removeView(dragImageView);
                dragImageView.setTag(DRAG_IMG_NOT_SHOW);
            }
            isViewOnDrag = false;
        }
        // The base class still receives every event, so ordinary scrolling and item click handling
        // continue.
        return super.onTouchEvent(ev);
    }

    //长按响应事件
    private OnItemLongClickListener onLongClickListener = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            //如果点的是添加图标，就不做任何处理
            datas = ((PublishImgAdapter) getAdapter()).datas;
            if (!datas.get(position).equals("ADD_IMG")) {
                //position就是第几个被拖动
                preDraggedOverPositon = position;
                //clears the cache before starting a new drawing cache
                view.destroyDrawingCache();
                //enable the drawing cache
                view.setDrawingCacheEnabled(true);
                //create a bitmap from the drawing cache
                Bitmap dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
                dragImageViewParams.gravity = Gravity.TOP | Gravity.LEFT;
                dragImageViewParams.width = (int) (AMP_FACTOR * dragBitmap.getWidth());
                dragImageViewParams.height = (int) (AMP_FACTOR * dragBitmap.getHeight());
                // The image is centred on the press point; for example, a width of 240 and a down
                // x of 500 give a window x of 380.
                dragImageViewParams.x = downRawX - dragImageViewParams.width / 2; // 在手指按下的时候设置ImageView的横坐标
                dragImageViewParams.y = downRawY - dragImageViewParams.height / 2; // 在手指按下的时候设置ImageView的纵坐标
                // The floating window takes neither focus nor touches, so events keep reaching
                // this grid and its onTouchEvent can move the image.
                dragImageViewParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                dragImageViewParams.format = PixelFormat.TRANSLUCENT;
                dragImageViewParams.windowAnimations = 0;
                // Removes a floating image left over from an earlier drag before adding the new
                // one.
                if ((Integer) dragImageView.getTag() == DRAG_IMG_SHOW) {
                    windowManager.removeView(dragImageView);
                    dragImageView.setTag(DRAG_IMG_NOT_SHOW);
                }
                dragImageView.setImageBitmap(dragBitmap);
                windowManager.addView(dragImageView, dragImageViewParams);
                dragImageView.setTag(DRAG_IMG_SHOW);
                isViewOnDrag = true;
                ((PublishImgAdapter) getAdapter()).hideView(position);
            }
            // Returning true consumes the long press, so the item click listener does not also run
            // for this press.
            return true;
        }
    };

}
