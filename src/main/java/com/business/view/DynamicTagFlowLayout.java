/*
 * Lays out attribute tags in left-to-right lines that wrap at the view's width. Each setTags
 * variant copies names and price strings out of its own bean type and hands two parallel lists to
 * addTags, which rebuilds every tag and keeps the prices for the click handler. onMeasure and
 * onLayout apply one wrapping rule with a fixed 8dp gap, so tags land where they were measured.
 * All children must stay TextViews, since setColor casts them.
 */
package com.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b22b.bean.B2bProductAttributesBean;
import com.business.entity.Attributes;
import com.talleren.bean.AttributesBean;
import com.talleren.bean.ServiceDtailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute choices of a product as tags that wrap onto new lines. Each setTags form takes
 * the attribute list of one kind of product: the tag shows the attribute's name and a tap hands
 * the attribute's price and position to the OnTagItemClickListener. setColor marks the chosen tag.
 */
public class DynamicTagFlowLayout extends ViewGroup {

	public interface OnTagItemClickListener {
		void onClick(View v, String result, int position);
	}

	private OnTagItemClickListener onTagItemClickListener;
	/**
	 * This list runs parallel to the child order: the tag at index i reports prices.get(i).
	 * addTags replaces it on every call.
	 */
	private final List<String> prices = new ArrayList<String>();
	private final int spacing;

	public DynamicTagFlowLayout(Context context) {
		this(context, null);
	}

	public DynamicTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = dp(8);
	}

	public void setOnTagItemClickListener(OnTagItemClickListener l) {
		this.onTagItemClickListener = l;
	}

	/** Local shop service attributes. */
	public void setTags(List<Attributes> list) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		// A null list leaves both lists empty, so addTags clears all tags instead of keeping the
		// old ones. The same holds in every setTags variant.
		if (list != null) {
			for (Attributes a : list) {
				names.add(a.getShop_product_attribute_name());
				values.add(a.getPrice());
			}
		}
		addTags(names, values);
	}

	/** B2B product attributes. */
	public void setTags1(List<com.b22b.bean.AttributesBean> list) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		if (list != null) {
			for (com.b22b.bean.AttributesBean a : list) {
				names.add(a.getName());
				values.add(a.getPriceString());
			}
		}
		addTags(names, values);
	}

	/** Attributes of a purchase agent cart row. */
	public void setTags2(List<AttributesBean> list) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		if (list != null) {
			for (AttributesBean a : list) {
				names.add(a.getName());
				values.add(a.getPriceString());
			}
		}
		addTags(names, values);
	}

	/** Attributes of a purchase agent product. */
	public void setTags3(List<ServiceDtailBean.PurchasingAgentProductBean.AttributesBean> list) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		if (list != null) {
			for (ServiceDtailBean.PurchasingAgentProductBean.AttributesBean a : list) {
				names.add(a.getName());
				values.add(a.getPrice());
			}
		}
		addTags(names, values);
	}

	/** Attributes of a B2B cart row. */
	public void setTags4(List<B2bProductAttributesBean> list) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		if (list != null) {
			for (B2bProductAttributesBean a : list) {
				names.add(a.getName());
				values.add(String.valueOf(a.getPrice()));
			}
		}
		addTags(names, values);
	}

	private void addTags(List<String> names, List<String> values) {
		// Old tags and old prices are cleared together, so a position from an earlier list can
		// never reach the new prices.
		removeAllViews();
		prices.clear();
		prices.addAll(values);
		for (int i = 0; i < names.size(); i++) {
			final int position = i;
			final TextView tag = new TextView(getContext());
			tag.setText(names.get(i));
			tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tag.setGravity(Gravity.CENTER);
			tag.setPadding(dp(10), dp(5), dp(10), dp(5));
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagItemClickListener != null) {
						// position is fixed when the tag is created. The listener receives the tag
						// view, its price string and that 0-based position, which a caller can
						// pass back to setColor.
						onTagItemClickListener.onClick(v, prices.get(position), position);
					}
				}
			});
			addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// -1 matches no child, so a fresh set of tags starts with none chosen.
		setColor(-1);
	}

	/** Marks the tag at position as chosen and the others as not. */
	public void setColor(int position) {
		// Every tag's background is rebuilt on each call: the tag at position gets the chosen
		// stroke and text color, and all others get the plain ones. Any position outside
		// 0..count-1, such as -1, clears the choice.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tag = (TextView) getChildAt(i);
			boolean chosen = i == position;
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(dp(4));
			bg.setStroke(dp(1), chosen ? Color.parseColor("#FD4A2E") : Color.parseColor("#D9D9D9"));
			bg.setColor(Color.WHITE);
			tag.setBackgroundDrawable(bg);
			tag.setTextColor(chosen ? Color.parseColor("#FD4A2E") : Color.parseColor("#595959"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, tags never wrap, and the view takes the width of one long line.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// measureChild passes the parent specs minus this view's padding, so a wrap-content
			// tag is limited to the space inside the padding.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A tag wraps when it would pass the right edge, counting the gap already added after
			// the previous tag. The x > 0 test keeps a tag wider than the line on a line of its
			// own, instead of leaving an empty line above it. Example: with width 300, gap 16 and
			// tags of 120, 120 and 80, x is 272 after two tags, and 272 + 80 > 300, so the third
			// tag starts a new line.
			if (!unbounded && x > 0 && x + w > maxWidth) {
				// The finished line adds its tallest tag plus one gap; the last line is added
				// after the loop.
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += w + spacing;
			// Subtracting the trailing gap keeps widest at the true right edge of the longest
			// line, which is 256 in the example above.
			widest = Math.max(widest, x - spacing);
			lineHeight = Math.max(lineHeight, h);
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// When bounded, the view takes the full given width whatever the tags use, and resolveSize
		// fits the height to its spec.
		int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same width and wrapping rule as onMeasure places each tag on the line it was counted
		// on.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				y += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}
}
