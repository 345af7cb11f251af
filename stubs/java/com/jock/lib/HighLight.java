// Stand-in for the open-source HighLight guide-mask widget (package com.jock.lib): no registry
// serves it. show() lays a mask of the mask colour over the anchor view (the screen's content when
// no anchor is given), leaving each highlighted view uncovered, and places each hint layout where
// its OnPosCallback puts it (margins within the anchor). A tap on the mask removes it and calls the
// click callback.
package com.jock.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {

    /** Places a hint: fill marginInfo from the highlighted view's rect (in the anchor). */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        final int viewId;
        final int decorLayoutId;
        final OnPosCallback callback;

        Item(int viewId, int decorLayoutId, OnPosCallback callback) {
            this.viewId = viewId;
            this.decorLayoutId = decorLayoutId;
            this.callback = callback;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<Item>();
    private View anchor;
    private int maskColor = 0xCC000000;
    private OnClickCallback clickCallback;
    private MaskView maskView;

    public HighLight(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            anchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight maskColor(int color) {
        this.maskColor = color;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback callback) {
        items.add(new Item(viewId, decorLayoutId, callback));
        return this;
    }

    public HighLight setClickCallback(OnClickCallback callback) {
        this.clickCallback = callback;
        return this;
    }

    public void show() {
        if (maskView != null || !(anchor instanceof ViewGroup)) {
            return;
        }
        ViewGroup host;
        if (anchor instanceof FrameLayout) {
            host = (ViewGroup) anchor;
        } else {
            // wrap the anchor in a FrameLayout so the mask can lie over it
            ViewGroup parent = (ViewGroup) anchor.getParent();
            if (parent == null) {
                return;
            }
            int index = parent.indexOfChild(anchor);
            ViewGroup.LayoutParams lp = anchor.getLayoutParams();
            parent.removeView(anchor);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(anchor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, lp);
            host = frame;
        }
        maskView = new MaskView(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        for (Item item : items) {
            View target = anchor.findViewById(item.viewId);
            if (target == null) {
                continue;
            }
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            RectF rect = new RectF(loc[0] - anchorLoc[0], loc[1] - anchorLoc[1],
                    loc[0] - anchorLoc[0] + target.getWidth(), loc[1] - anchorLoc[1] + target.getHeight());
            maskView.holes.add(rect);
            MarginInfo info = new MarginInfo();
            if (item.callback != null) {
                item.callback.getPos(anchor.getWidth() - rect.right, anchor.getHeight() - rect.bottom, rect, info);
            }
            View hint = inflater.inflate(item.decorLayoutId, maskView, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.LayoutParams given = hint.getLayoutParams();
            if (given != null) {
                lp.width = given.width;
                lp.height = given.height;
            }
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            lp.rightMargin = (int) info.rightMargin;
            lp.bottomMargin = (int) info.bottomMargin;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            maskView.addView(hint, lp);
        }
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        host.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the mask off the screen. */
    private void remove() {
        if (maskView != null) {
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
            maskView = null;
        }
    }

    private class MaskView extends FrameLayout {
        final List<RectF> holes = new ArrayList<RectF>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (RectF r : holes) {
                path.addRect(r, Path.Direction.CW);
            }
            paint.setColor(maskColor);
            canvas.drawPath(path, paint);
        }
    }
}
