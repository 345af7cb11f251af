/*
 * Implements a quarter-circle fan menu in which a central menu button opens and closes four child
 * buttons. After inflation, the child layout is loaded and sized from a drawable. onSizeChanged
 * fixes the vertical anchor and wires the toggle. openMenu and closeMenu slide each child along an
 * arc and, as each animation ends, move it for real by rewriting its layout margins. Tapping a
 * child plays a grow/shrink effect and reports its index through OnButtonClickListener.
 */
package com.hk.renlania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;

@SuppressLint("NewApi")
public class AnimButtons extends RelativeLayout {
	private int radius; // 菜单半径
	private RelativeLayout[] btns;
	private RelativeLayout btn_menu;
	private int buttonHeight;// 每个按钮的高
	private int buttonWidth;// 每个按钮的宽
	private int intervalTimeSpent;// 每个按钮间隔的动画时间(按钮越少，间隔越大)
	private float angle;// 每个子按钮之间的角度
	private Context context;
	private int leftMargin = 0;
	private int bottomMargin = 0;

	private final int maxTimeSpent = 200;
	private final int minTimeSpent = 80;
	private boolean isOpen = false;
	/**
	 * Evaluates to 0 at construction because nothing is measured or sized yet; the usable value is
	 * set in onSizeChanged. It serves as the children's top margin: view height minus two thirds
	 * of a button width minus the menu button's bottom margin.
	 */
	public int bottomMargins = getMeasuredHeight() - buttonWidth * 2 / 3
			- bottomMargin;
	// 按钮点击事件接口
	private OnButtonClickListener onButtonClickListener;

	/**
	 * Receives the tapped child view and its index, 0 to 3.
	 */
	public interface OnButtonClickListener {
		public void onButtonClick(View btn, int position);
	}

	public AnimButtons(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
	}

	public AnimButtons(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	// 加载完成后初始化菜单位置
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with this as root attaches the layout to this view, so the child ids are
		// looked up in the returned view.
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.custom_button, this);
		Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_shezhi);
		// The drawable's size sets the geometry; a 100-pixel-wide icon gives a radius of 250 and
		// buttons 110 wide.
		this.radius = ((int) (2.5D * localBitmap.getWidth()));
		this.buttonWidth = ((int) (1.1D * localBitmap.getWidth()));
		this.buttonHeight = ((int) (1.1D * localBitmap.getHeight()));
		initButtons(localView);
	}

	// 获取初始化菜单参数
	private void initButtons(View view) {
		this.btns = new RelativeLayout[4];
		this.btns[0] = ((RelativeLayout) view.findViewById(R.id.custom_btn_1));
		this.btns[1] = ((RelativeLayout) view.findViewById(R.id.custom_btn_2));
		this.btns[2] = ((RelativeLayout) view.findViewById(R.id.custom_btn_3));
		this.btns[3] = ((RelativeLayout) view.findViewById(R.id.custom_btn_4));
		this.btn_menu = ((RelativeLayout) view.findViewById(R.id.btn_menu));
		this.leftMargin = (((RelativeLayout.LayoutParams) this.btn_menu
				.getLayoutParams()).leftMargin);
		this.bottomMargin = (((RelativeLayout.LayoutParams) this.btn_menu
				.getLayoutParams()).bottomMargin);
		int i = 0;
		while (true) {
			if (i >= this.btns.length) {
				// With four buttons the stagger is 120/4 = 30 ms, and the angle is π/6 = 30°, so
				// the buttons sit at 0°, 30°, 60° and 90°.
				this.intervalTimeSpent = (120 / this.btns.length);
				this.angle = (3.141593F / ((this.btns.length - 1) * 2));
				return;
			}
			// Every child receives the menu button's own LayoutParams object, so all four start
			// stacked on it; the tag holds the index read back in clickListener.
			this.btns[i].setLayoutParams(this.btn_menu.getLayoutParams());
			this.btns[i].setTag(String.valueOf(i));
			this.btns[i].setOnClickListener(clickListener);
			i++;
		}
	}

	// 控件在屏幕上显示时调用
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bottomMargins = getMeasuredHeight() - buttonWidth * 2 / 3
				- bottomMargin;
		// Reassigned on every size change; the menu button toggles based on the isOpen flag.
		this.btn_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!AnimButtons.this.isOpen) {
					AnimButtons.this.openMenu();
					return;
				}
				AnimButtons.this.closeMenu();
			}
		});
	}

	// 关闭集合按钮菜单
	public void closeMenu() {
		// Acts only when open, moving each child back by its offset to the menu button's position.
		if (this.isOpen) {
			this.isOpen = false;
			for (int i = 0; i < this.btns.length; i++) {
				float x = (float) (this.radius * Math.sin(i * this.angle));// 计算每个按钮距离初始位置的xy轴偏移距离
				float y = (float) (this.radius * Math.cos(i * this.angle));
				// Durations run 200, 170, 140 and 110 ms, so the last button returns first.
				this.btns[i].startAnimation(animTranslate(-x, y, this.leftMargin, bottomMargins, this.btns[i], 200 - this.intervalTimeSpent * i));
				this.btns[i].setVisibility(INVISIBLE);
			}
		}
	}

	// 打开集合按钮菜单
	@SuppressLint("ResourceAsColor")
	public void openMenu() {
		this.isOpen = true;
		for (int i = 0; i < this.btns.length; i++) {
			// When i = 0, x = 0 and y = radius (straight up); when i = 3, x = radius and y ≈ 0
			// (straight right).
			float x = (float) (this.radius * Math.sin(i * this.angle));
			float y = (float) (this.radius * Math.cos(i * this.angle));
			// The child moves by (x, -y), and its final top-left margin becomes (leftMargin + x,
			// bottomMargins - y); durations are 80, 110, 140 and 170 ms.
			this.btns[i].startAnimation(this.animTranslate(x,
					-y,
					(int) x + this.leftMargin, bottomMargins - (int) y, this.btns[i], this.intervalTimeSpent * i + 80));
			this.btns[i].setVisibility(VISIBLE);
		}
	}

	/**
	 * Scales around the view's centre, from full size to the given factors, over 400 ms.
	 */
	private Animation animScale(float f, float g) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, f, 1f, g,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator);
		scaleAnimation.setDuration(400);
		// With fill-after off, the view returns to normal size once the animation ends.
		scaleAnimation.setFillAfter(false);
		return scaleAnimation;
	}

	// 点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		// The tapped child grows to twice its size while the others shrink to nothing; then the
		// listener, if set, receives the index.
		@Override
		public void onClick(View v) {
			// The index comes from the tag string set in initButtons.
			int position = Integer.parseInt((String) v.getTag());
			for (int i = 0; i < AnimButtons.this.btns.length; i++) {
				if (i == position) {
					AnimButtons.this.btns[i].startAnimation(animScale(2, 2));
				} else {
					AnimButtons.this.btns[i].startAnimation(animScale(0, 0));
				}
			}
			if (null != onButtonClickListener) {
				onButtonClickListener.onButtonClick(v, position);
			}
		}
	};

	// 开关按钮动画
	private Animation animTranslate(float x, float y, final int lastX,
			final int lastY, final RelativeLayout button, long timeSpent) {
		// A TranslateAnimation only moves the drawing, so onAnimationEnd makes the new position
		// real.
		TranslateAnimation animation = new TranslateAnimation(0.0F, x, 0.0F, y);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				// A fresh params object sized to buttonWidth by buttonHeight; its margins set the
				// top-left corner, which is why bottomMargins is used as a top margin.
				AnimButtons.this.params = new RelativeLayout.LayoutParams(0, 0);
				AnimButtons.this.params.height = AnimButtons.this.buttonHeight;// 设置动画完成后的按钮高
				AnimButtons.this.params.width = AnimButtons.this.buttonWidth;// 设置动画完成后的按钮宽
				AnimButtons.this.params.setMargins(lastX, lastY, 0, 0);
				button.setLayoutParams(AnimButtons.this.params);
				// Clearing the finished animation leaves only the new layout position in effect.
				button.clearAnimation();
			}
		});
		animation.setDuration(timeSpent);
		return animation;
	}

	/**
	 * Shared by every end handler, each of which assigns a new instance before using it.
	 */
	private RelativeLayout.LayoutParams params;

	public boolean isOpen() {
		return this.isOpen;
	}

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}
}
