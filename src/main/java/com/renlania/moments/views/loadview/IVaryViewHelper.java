/*
 * Declares how a view can be swapped for another in place: a replacement layout is inflated by
 * resource ID, shown in its spot, and the earlier view brought back later.
 */
package com.renlania.moments.views.loadview;

import android.content.Context;
import android.view.View;

/**
 * 服务纯粹的View,对外提供view显示隐藏切换方法
 *
 */
public interface IVaryViewHelper {

    /**
     * 恢复view层叠之前的View
     */
    public void restoreView();
    
    /**
     * 将View布局中的某个视图显示出来
     * @param targe
     */
    public void showLayout(View targe);
    
    /**
     * 加载给定资源ID的布局
     * @param layoutId
     * @return 
     */
    public View inflate(int layoutId);

    
    /**
     * 该视图当前使用的布局
     * @return
     */
    public View getCurrentLayout();

    public View getView();
    
    public Context getContext();
    
}
