/*
 * Connects a ProducterRefundDetailActivity to the views of its already inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id under source, casts it to
 * the declared widget type and stores it in the matching field of the target. unbind sets the same
 * 27 fields back to null and drops the target reference. The calls must come in that order, and
 * unbind may run only once: the null target it leaves behind makes any later unbind throw.
 */
package com.b22b.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravimex.global2buy.R;

import me.shihao.library.XRadioGroup;

/**
 * T lets one binding serve the activity and its subclasses. Because it writes the target's fields
 * directly, those fields cannot be private.
 */
public class ProducterRefundDetailActivity_ViewBinding<T extends ProducterRefundDetailActivity> implements Unbinder {
  /**
   * Held from construction until unbind. Null afterwards is the signal that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread because it touches views. Each lookup searches source for the id and
   * throws, naming the quoted field, if the view is absent or of another type. A layout change
   * that removes or retypes one of these ids therefore fails at bind time rather than later.
   */
  @UiThread
  public ProducterRefundDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTextview_hit = Utils.findRequiredViewAsType(source, R.id.textview_hit, "field 'mTextview_hit'", TextView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", RelativeLayout.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", RadioButton.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", RadioButton.class);
    target.mBtnIntervention = Utils.findRequiredViewAsType(source, R.id.btn_intervention, "field 'mBtnIntervention'", RadioButton.class);
    target.mBtnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'mBtnConsult'", RadioButton.class);
    target.mBtnProcess = Utils.findRequiredViewAsType(source, R.id.btn_process, "field 'mBtnProcess'", RadioButton.class);
    target.mOnlySelecteOne = Utils.findRequiredViewAsType(source, R.id.only_selecte_one, "field 'mOnlySelecteOne'", XRadioGroup.class);
    target.mMessageListview = Utils.findRequiredViewAsType(source, R.id.message_listview, "field 'mMessageListview'", ListView.class);
    // The screen's root layout is bound like any child view, so source must be that view itself or
    // contain it.
    target.mActivityProducterRefundDetail = Utils.findRequiredViewAsType(source, R.id.activity_producter_refund_detail, "field 'mActivityProducterRefundDetail'", LinearLayout.class);
    target.mImageRefundStatue = Utils.findRequiredViewAsType(source, R.id.image_refund_statue, "field 'mImageRefundStatue'", ImageView.class);
    target.mTexviewRefundStatue = Utils.findRequiredViewAsType(source, R.id.texview_refund_statue, "field 'mTexviewRefundStatue'", TextView.class);
    target.mAboutFh = Utils.findRequiredViewAsType(source, R.id.about_fh, "field 'mAboutFh'", LinearLayout.class);
    target.mHitTextviewRefundReason = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_reason, "field 'mHitTextviewRefundReason'", TextView.class);
    target.mTextviewRefundReason = Utils.findRequiredViewAsType(source, R.id.textview_refund_reason, "field 'mTextviewRefundReason'", TextView.class);
    target.mHitTextviewRefundStyle = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_style, "field 'mHitTextviewRefundStyle'", TextView.class);
    target.mTextviewRefundStyle = Utils.findRequiredViewAsType(source, R.id.textview_refund_style, "field 'mTextviewRefundStyle'", TextView.class);
    target.mHitTextviewRefundHowMunch = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_how_munch, "field 'mHitTextviewRefundHowMunch'", TextView.class);
    target.mTextviewRefundHowMunch = Utils.findRequiredViewAsType(source, R.id.textview_refund_how_munch, "field 'mTextviewRefundHowMunch'", TextView.class);
    target.mHitTextviewRefundTime = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_time, "field 'mHitTextviewRefundTime'", TextView.class);
    target.mTextviewRefundTime = Utils.findRequiredViewAsType(source, R.id.textview_refund_time, "field 'mTextviewRefundTime'", TextView.class);
    target.mHitTextviewRefundMunber = Utils.findRequiredViewAsType(source, R.id.hit_textview_refund_munber, "field 'mHitTextviewRefundMunber'", TextView.class);
    target.mTextviewRefundMunber = Utils.findRequiredViewAsType(source, R.id.textview_refund_munber, "field 'mTextviewRefundMunber'", TextView.class);
    target.mHitTextviewBeizhu = Utils.findRequiredViewAsType(source, R.id.hit_textview_beizhu, "field 'mHitTextviewBeizhu'", TextView.class);
    target.mTextviewBeizhu = Utils.findRequiredViewAsType(source, R.id.textview_beizhu, "field 'mTextviewBeizhu'", TextView.class);
    // The id and the field name do not match here, so the link between them exists only in this
    // line.
    target.mTextView_message = Utils.findRequiredViewAsType(source, R.id.textview_refund_message, "field 'mTextView_message'", TextView.class);
  }

  /**
   * CallSuper requires subclass bindings that clear extra fields to still run this clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the guard and the clearing below use one reference.
    T target = this.target;
    // A second call finds null here and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be released even if the activity object itself stays
    // reachable.
    target.mTitle = null;
    target.mTextview_hit = null;
    target.mHead = null;
    target.mBtnConfirm = null;
    target.mBtnDelete = null;
    target.mBtnIntervention = null;
    target.mBtnConsult = null;
    target.mBtnProcess = null;
    target.mOnlySelecteOne = null;
    target.mMessageListview = null;
    target.mActivityProducterRefundDetail = null;
    target.mImageRefundStatue = null;
    target.mTexviewRefundStatue = null;
    target.mAboutFh = null;
    target.mHitTextviewRefundReason = null;
    target.mTextviewRefundReason = null;
    target.mHitTextviewRefundStyle = null;
    target.mTextviewRefundStyle = null;
    target.mHitTextviewRefundHowMunch = null;
    target.mTextviewRefundHowMunch = null;
    target.mHitTextviewRefundTime = null;
    target.mTextviewRefundTime = null;
    target.mHitTextviewRefundMunber = null;
    target.mTextviewRefundMunber = null;
    target.mHitTextviewBeizhu = null;
    target.mTextviewBeizhu = null;
    target.mTextView_message = null;

    // Cleared last, after the fields, so the guard above only trips once clearing has finished.
    this.target = null;
  }
}
