/*
 * Abstract base for screen controllers: the Context constructor stores the context, then builds
 * the root view through the subclass's initRootView.
 */
package com.b22b.base;

import android.content.Context;
import android.view.View;

import com.b22b.activity.B2BMainActivity;

public abstract class BaseController  {
    //总类 每个controller要做的事情Context
    public Context mcontext ;
    public View mRootView;  //项目总视图
    public B2BMainActivity baseController;

    public BaseController(){

    }
    public BaseController(Context context) {
        this.mcontext = context;
        // Called from this constructor, so the override runs before any subclass field initializer
        // or constructor body.
        mRootView = initRootView(mcontext);
          // Throws ClassCastException unless the root view's context is a B2BMainActivity.
          baseController = (B2BMainActivity) mRootView.getContext();

        System.out.println("BaseController");
    }

    //初始化数据
    public void initData() {
    }

    //初始化根view
    public abstract View initRootView(Context context);

}
