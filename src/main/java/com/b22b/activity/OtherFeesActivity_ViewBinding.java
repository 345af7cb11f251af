/*
 * Connects OtherFeesActivity's bound fields to the views in its layout, and sends clicks on the
 * back and save views to onViewClicked. The constructor looks up each view by id and fails with a
 * message naming the field if a view is missing or has the wrong type. unbind reverses this once,
 * clearing the fields and removing both click listeners.
 */
package com.b22b.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravimex.global2buy.R;

public class OtherFeesActivity_ViewBinding<T extends OtherFeesActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so that unbind can remove its listener; view2131625292 does the same for
   * the save view.
   */
  private View view2131624074;

  private View view2131625292;

  @UiThread
  public OtherFeesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field and method names if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.order_back, "field 'mOrderBack' and method 'onViewClicked'");
    target.mOrderBack = Utils.castView(view, R.id.order_back, "field 'mOrderBack'", LinearLayout.class);
    view2131624074 = view;
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOrderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'mOrderTitle'", TextView.class);
    target.mImgCollection = Utils.findRequiredViewAsType(source, R.id.img_collection, "field 'mImgCollection'", ImageView.class);
    target.mLayoutCollection = Utils.findRequiredViewAsType(source, R.id.layout_collection, "field 'mLayoutCollection'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_save, "field 'mToSave' and method 'onViewClicked'");
    target.mToSave = Utils.castView(view, R.id.to_save, "field 'mToSave'", TextView.class);
    view2131625292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToSavePhoto = Utils.findRequiredViewAsType(source, R.id.to_save_photo, "field 'mToSavePhoto'", RelativeLayout.class);
    target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", RelativeLayout.class);
    target.mAllFeesTitle = Utils.findRequiredViewAsType(source, R.id.all_fees_title, "field 'mAllFeesTitle'", TextView.class);
    target.mLeftKuohao = Utils.findRequiredViewAsType(source, R.id.left_kuohao, "field 'mLeftKuohao'", TextView.class);
    target.mMoneyUnit = Utils.findRequiredViewAsType(source, R.id.money_unit, "field 'mMoneyUnit'", TextView.class);
    target.mRightKuohao = Utils.findRequiredViewAsType(source, R.id.right_kuohao, "field 'mRightKuohao'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mNameEditext = Utils.findRequiredViewAsType(source, R.id.name_editext, "field 'mNameEditext'", EditText.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mPriceEditext = Utils.findRequiredViewAsType(source, R.id.price_editext, "field 'mPriceEditext'", EditText.class);
    target.mAddShuomingEdittext = Utils.findRequiredViewAsType(source, R.id.add_shuoming_edittext, "field 'mAddShuomingEdittext'", EditText.class);
    target.mActivityOtherFees = Utils.findRequiredViewAsType(source, R.id.activity_other_fees, "field 'mActivityOtherFees'", LinearLayout.class);
    target.mOtherGridView = Utils.findRequiredViewAsType(source, R.id.other_gridView, "field 'mOtherGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderBack = null;
    target.mOrderTitle = null;
    target.mImgCollection = null;
    target.mLayoutCollection = null;
    target.mToSave = null;
    target.mToSavePhoto = null;
    target.mLayoutHead = null;
    target.mAllFeesTitle = null;
    target.mLeftKuohao = null;
    target.mMoneyUnit = null;
    target.mRightKuohao = null;
    target.mTvName = null;
    target.mNameEditext = null;
    target.mTvPrice = null;
    target.mPriceEditext = null;
    target.mAddShuomingEdittext = null;
    target.mActivityOtherFees = null;
    target.mOtherGridView = null;

    // Removing the listeners stops the views from keeping the activity reachable through them
    // after unbinding.
    view2131624074.setOnClickListener(null);
    view2131624074 = null;
    view2131625292.setOnClickListener(null);
    view2131625292 = null;

    this.target = null;
  }
}
