/*
 * Connects each field marked with @BindView in CustomerAfterSaleDetailActivity to its view and
 * clears those fields again. ButterKnife.bind(this) in the activity creates this binder with the
 * activity's content view as source; the constructor looks up every id there and writes the typed
 * view into the matching field. unbind sets every field back to null and drops the target, so it
 * can run only once per binder.
 */
package com.b22b.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravimex.global2buy.R;
import com.example.view.MyListView;

import me.shihao.library.XRadioGroup;

/**
 * The type parameter lets the same binder fill the fields of an instance of any subclass of the
 * activity.
 */
public class CustomerAfterSaleDetailActivity_ViewBinding<T extends CustomerAfterSaleDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * Runs on the UI thread because it reads the view tree.
   */
  @UiThread
  public CustomerAfterSaleDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw, naming the field
    // from the given text, so the layout must contain every id below with the declared type.
    target.mAboutFh = Utils.findRequiredViewAsType(source, R.id.about_fh, "field 'mAboutFh'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", RelativeLayout.class);
    target.mImageRefundStatue = Utils.findRequiredViewAsType(source, R.id.image_refund_statue, "field 'mImageRefundStatue'", ImageView.class);
    target.mTexviewRefundStatue = Utils.findRequiredViewAsType(source, R.id.texview_refund_statue, "field 'mTexviewRefundStatue'", TextView.class);
    target.mTextviewHit = Utils.findRequiredViewAsType(source, R.id.textview_hit, "field 'mTextviewHit'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", RadioButton.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", RadioButton.class);
    target.mBtnIntervention = Utils.findRequiredViewAsType(source, R.id.btn_intervention, "field 'mBtnIntervention'", RadioButton.class);
    target.mBtnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'mBtnConsult'", RadioButton.class);
    target.mBtnProcess = Utils.findRequiredViewAsType(source, R.id.btn_process, "field 'mBtnProcess'", RadioButton.class);
    // The radio group is bound like the other views, so its id must also exist in the layout.
    target.mOnlySelecteOne = Utils.findRequiredViewAsType(source, R.id.only_selecte_one, "field 'mOnlySelecteOne'", XRadioGroup.class);
    target.mMessageListview = Utils.findRequiredViewAsType(source, R.id.message_listview, "field 'mMessageListview'", MyListView.class);
    target.mHitTextviewRefundReason = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_reason, "field 'mHitTextviewRefundReason'", TextView.class);
    target.mTextviewRefundReason = Utils.findRequiredViewAsType(source, R.id.textview_refund_reason, "field 'mTextviewRefundReason'", TextView.class);
    target.mHitTextviewRefundHowMunch = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_how_munch, "field 'mHitTextviewRefundHowMunch'", TextView.class);
    target.mTextviewRefundHowMunch = Utils.findRequiredViewAsType(source, R.id.textview_refund_how_munch, "field 'mTextviewRefundHowMunch'", TextView.class);
    target.mHitTextviewRefundTime = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_time, "field 'mHitTextviewRefundTime'", TextView.class);
    target.mTextviewRefundTime = Utils.findRequiredViewAsType(source, R.id.textview_refund_time, "field 'mTextviewRefundTime'", TextView.class);
    target.mHitTextviewRefundMunber = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_munber, "field 'mHitTextviewRefundMunber'", TextView.class);
    target.mTextviewRefundMunber = Utils.findRequiredViewAsType(source, R.id.textview_refund_munber, "field 'mTextviewRefundMunber'", TextView.class);
    target.mRefund_message = Utils.findRequiredViewAsType(source, R.id.textview_refund_message, "field 'mRefund_message'", TextView.class);
    // The root layout id is required too, which ties this binder to layouts that keep that id.
    target.mActivityProducterRefundDetail = Utils.findRequiredViewAsType(source, R.id.activity_producter_refund_detail, "field 'mActivityProducterRefundDetail'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are released too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the activity from holding views after the binding is released.
    target.mAboutFh = null;
    target.mTvTitle = null;
    target.mHead = null;
    target.mImageRefundStatue = null;
    target.mTexviewRefundStatue = null;
    target.mTextviewHit = null;
    target.mBtnConfirm = null;
    target.mBtnDelete = null;
    target.mBtnIntervention = null;
    target.mBtnConsult = null;
    target.mBtnProcess = null;
    target.mOnlySelecteOne = null;
    target.mMessageListview = null;
    target.mHitTextviewRefundReason = null;
    target.mTextviewRefundReason = null;
    target.mHitTextviewRefundHowMunch = null;
    target.mTextviewRefundHowMunch = null;
    target.mHitTextviewRefundTime = null;
    target.mTextviewRefundTime = null;
    target.mHitTextviewRefundMunber = null;
    target.mTextviewRefundMunber = null;
    target.mRefund_message = null;
    target.mActivityProducterRefundDetail = null;

    // Dropping the target is what makes the next unbind call throw.
    this.target = null;
  }
}
