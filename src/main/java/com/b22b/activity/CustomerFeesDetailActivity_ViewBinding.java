/*
 * Fills and clears the three view fields of a CustomerFeesDetailActivity. The constructor looks
 * each view up in the given root and assigns it straight to the activity's fields, so those fields
 * must not be private. unbind sets them to null and drops the target, so it can run only once per
 * binding.
 */
package com.b22b.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravimex.global2buy.R;

/**
 * The view binding ButterKnife.bind looks up for CustomerFeesDetailActivity: its three @BindView
 * fields (the fee list, the title and the toolbar of activity_customer_fees_detail).
 */
public class CustomerFeesDetailActivity_ViewBinding<T extends CustomerFeesDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerFeesDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is of another type; the
    // quoted field name is what its error message names.
    target.mDetailListview = Utils.findRequiredViewAsType(source, R.id.detail_listview, "field 'mDetailListview'", ListView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind ends here with an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDetailListview = null;
    target.mTitleTv = null;
    target.mToolbar = null;

    // Dropping the target last means this binding keeps no reference to the activity once it is
    // unbound.
    this.target = null;
  }
}
