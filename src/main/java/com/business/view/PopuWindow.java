/*
 * Keeps one static PopupWindow and shows it below an anchor view. showWindow reuses the popup when
 * the content view is the same and otherwise dismisses it and builds a new one. It calls
 * showAsDropDown only if the popup is not already showing. dissPopuWindow dismisses the popup and
 * clears the field, so the next showWindow call builds a fresh one.
 */
package com.business.view;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Holds one shared popup; a later call with a different view replaces it.
 */
public class PopuWindow {
    public static  PopupWindow  popu;
    /**
     * @param view  要显示的弹窗
     * @param anchor  弹窗显示在其下方的控件
     */
    public static void  showWindow(View view,View anchor){

        if (popu != null && popu.getContentView() != view) {
            dissPopuWindow();
        }
        if (popu == null) {
            popu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            //设置PopupWindow外部区域可触摸
            popu.setOutsideTouchable(true);
            // This overrides the focusable flag of true passed to the constructor.
            popu.setFocusable(false);
            popu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // 显示弹出窗口
        if (!popu.isShowing()) {
            popu.showAsDropDown(anchor);
        }

    }
    public static  void  dissPopuWindow(){
        if (popu != null) {
            if (popu.isShowing()) {
                popu.dismiss();
            }
            // Clearing the field makes the next showWindow call construct a new popup, even for
            // the same view.
            popu = null;
        }
    }
}
