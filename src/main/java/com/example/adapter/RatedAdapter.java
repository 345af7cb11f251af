/*
 * Binds a list of Rating objects into swipeable list rows. Each row shows the reviewer, the rating
 * text, up to four image grids (rating, reply, additional rating, additional reply) and three
 * action buttons. The buttons sit beside the content inside a HorizontalScrollView. getView
 * inflates or recycles a row and fills it from ratings.get(position). It also wires listeners that
 * either open PhotoActivity with the tapped grid's image URLs or forward to the BtnOnClick
 * callback set through setBtnOnClickListener. The isClose flag and the view field track swipe
 * state, which the touch and click listeners read and update.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Rating;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;

import java.util.List;

public class RatedAdapter extends BaseAdapter {
	private Context context;
	private List<Rating> ratings;
	/**
	 * One flag shared by every row, not kept per row. It is true when the row last snapped or
	 * toggled ended closed, and the click and touch-up handlers read it to pick the snap
	 * direction, then set it to match.
	 */
	private boolean isClose = true;
	/**
	 * Width in pixels given to each row's content pane so the content fills that width and the
	 * action buttons start past its right edge.
	 */
	private int mScreentWidth;
	/**
	 * Passed unchanged to every RateImageAdapter built for the four image grids.
	 */
	private LinearLayout.LayoutParams lap;
	private ListView lv;
	// 最近一次抬起手指的列表项
	private View view;

	/**
	 * Stays null until setBtnOnClickListener runs; every button listener checks for null first, so
	 * taps before then do nothing.
	 */
	public BtnOnClick onBtnClick;

	/**
	 * onBtn1 receives the order id, onBtn2 the whole Rating and onBtn3 the rating id; each fires
	 * only when the row's matching allow flag equals 1.
	 */
	public interface BtnOnClick {
		void onBtn1(String tv);

		void onBtn2(Rating rating);

		void onBtn3(String tv);
	}

	public RatedAdapter(Context context, List<Rating> ratings,
			LinearLayout.LayoutParams lap, int mScreentWidth, ListView lv) {
		this.context = context;
		this.ratings = ratings;
		this.lap = lap;
		this.mScreentWidth = mScreentWidth;
		this.lv = lv;
	}

	/**
	 * Swaps the reference rather than copying the list, then notifyDataSetChanged makes the list
	 * query getCount and getView again against the new list.
	 */
	public void setList(List<Rating> newRatings) {
		ratings = newRatings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ratings.size();
	}

	@Override
	public Object getItem(int position) {
		return ratings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids describe slots, not ratings, and shift after
		// setList.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Views are looked up only when a new row is inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			hodler = new ViewHodler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.rated_item, null);
			hodler.img_rated = (ImageView) convertView
					.findViewById(R.id.img_rated);
			hodler.btn_img = (ImageView) convertView
					.findViewById(R.id.btn_img);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			hodler.tv_model = (TextView) convertView
					.findViewById(R.id.tv_model);
			hodler.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
			hodler.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			hodler.gridview = (GridView) convertView
					.findViewById(R.id.gridview);
			// 回复图片列表
			hodler.reply_gridview = (GridView) convertView
					.findViewById(R.id.reply_gridview);
			// 追评图片列表
			hodler.comment_additional_gridview = (GridView) convertView
					.findViewById(R.id.comment_additional_gridview);
			// 追评回复图片列表
			hodler.reply_additional_gridview = (GridView) convertView
					.findViewById(R.id.reply_additional_gridview);

			hodler.hSView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			hodler.action = convertView.findViewById(R.id.ll_action);
			hodler.content = convertView.findViewById(R.id.ll_content);
			hodler.button1 = (Button) convertView.findViewById(R.id.button1);
			hodler.button2 = (Button) convertView.findViewById(R.id.button2);
			hodler.button3 = (Button) convertView.findViewById(R.id.button3);
			hodler.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			// 回复内容
			hodler.reply_tv = (TextView) convertView
					.findViewById(R.id.reply_tv);
			// 追评文字内容
			hodler.comment_additional = (TextView) convertView
					.findViewById(R.id.comment_additional);
			// 追评回复内容
			hodler.reply_additional_tv = (TextView) convertView
					.findViewById(R.id.reply_additional_tv);
			// 回复布局
			hodler.reply_layout = (LinearLayout) convertView
					.findViewById(R.id.reply_layout);
			// 追评回复布局
			hodler.reply_additional_layout = (LinearLayout) convertView
					.findViewById(R.id.reply_additional_layout);

			// Widens the content pane in place before the first layout. With a width of 1080 and
			// an action pane 300 wide, the scroll child spans 1380, so scrolling to x 300 reveals
			// the buttons.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hodler.content
					.getLayoutParams();
			lp.width = mScreentWidth;
			// The touch listener later reads this tag from the touched row to reach its scroll
			// view and action pane.
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// 判断是否有回复内容
		if (!ratings.get(position).getReply().equals("null")
				|| ratings.get(position).getOrder_product_reply_images()
						.size() != 0) {
			// The reply block shows when the reply text is anything other than the literal string
			// "null", or when reply images exist; only when both are absent is it hidden.
			hodler.reply_layout.setVisibility(View.VISIBLE);
			hodler.reply_gridview.setVisibility(View.VISIBLE);
			hodler.reply_tv.setText(ratings.get(position).getReply());
			RateImageAdapter adapter = new RateImageAdapter(context, ratings
					.get(position).getOrder_product_reply_images(), lap);
			hodler.reply_gridview.setAdapter(adapter);
		} else {
			hodler.reply_layout.setVisibility(View.GONE);
			hodler.reply_gridview.setVisibility(View.GONE);
		}

		// 是否有追评
		if (ratings.get(position).getComment_additional() != null
				&& !ratings.get(position).getComment_additional()
						.equals("null")) {
			// Builds text such as "[label]text", with the R.string.ratings label in brackets
			// before the additional comment.
			hodler.comment_additional.setText("["
					+ context.getResources().getString(R.string.ratings) + "]"
					+ ratings.get(position).getComment_additional());
			hodler.comment_additional.setVisibility(View.VISIBLE);
		} else {
			hodler.comment_additional.setVisibility(View.GONE);
		}
		// 追评图片部分

		if (ratings.get(position)
				.getOrder_product_rating_additional_images().size() == 0) {
			// An empty list of additional-rating images hides the grid; no adapter is set in that
			// case.
			hodler.comment_additional_gridview.setVisibility(View.GONE);
		} else {
			hodler.comment_additional_gridview.setVisibility(View.VISIBLE);
			RateImageAdapter adapter = new RateImageAdapter(context, ratings
					.get(position).getOrder_product_rating_additional_images(),
					lap);
			hodler.comment_additional_gridview.setAdapter(adapter);
		}

		// 判断是否有追评插入卖家回复

		if (ratings.get(position).getOrder_product_reply_additional_images()
				.size() == 0
				&& ratings.get(position).getReply_additional()
						.equals("null")) {
			// This block is hidden only when there are no images and the text is the string
			// "null"; either one alone is enough to show it.
			hodler.reply_additional_layout.setVisibility(View.GONE);
			hodler.reply_additional_gridview.setVisibility(View.GONE);
		} else {
			hodler.reply_additional_layout.setVisibility(View.VISIBLE);
			hodler.reply_additional_gridview.setVisibility(View.VISIBLE);
			hodler.reply_additional_tv.setText(ratings.get(position)
					.getReply_additional());
			RateImageAdapter adapter = new RateImageAdapter(
					context,
					ratings.get(position)
							.getOrder_product_reply_additional_images(), lap);
			hodler.reply_additional_gridview.setAdapter(adapter);
		}

		GlideUtil.imageLoad(hodler.img_rated, ratings.get(position).getImage());
		hodler.tv_name.setText(ratings.get(position).getName());
		hodler.tv_time.setText(ratings.get(position).getCreated());
		hodler.tv_model.setText(ratings.get(position).getManufacturer());
		// Anonymous ratings get the anonymous_1 string prepended to the rate name; any value other
		// than "1", including null, shows the plain name.
		if (ratings.get(position).getAnonymous() != null
				&& ratings.get(position).getAnonymous().equals("1")) {
			hodler.tv_rate.setText(context.getString(R.string.anonymous_1)
					+ ratings.get(position).getRate_name());
		} else {
			hodler.tv_rate.setText(ratings.get(position).getRate_name());
		}
		// Copies the row position into a final local for the listeners below, where the name
		// position instead means the tapped grid cell.
		final int item = position;
		hodler.comment_additional_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// On each tap, collects every image URL of this row's additional-rating
						// images. With three images and the second tapped, the array has length 3
						// and ID is 1.
						String images[] = new String[(ratings.get(item)
								.getOrder_product_rating_additional_images()
								.size())];

						for (int i = 0; i < (ratings.get(item)
								.getOrder_product_rating_additional_images()
								.size()); i++) {
							images[i] = ratings
									.get(item)
									.getOrder_product_rating_additional_images()
									.get(i).getImage();
						}

						Intent intent = new Intent();
						intent.setClass(context, PhotoActivity.class);

						Bundle map = new Bundle();
						// The URL array goes into a Bundle under "images", the Bundle into the
						// intent as "pets", and the tapped cell index as "ID".
						map.putSerializable("images", images);
						intent.putExtra("pets", map);
						intent.putExtra("ID", position);
						context.startActivity(intent);
					}
				});
		// Same steps as above, but for the seller reply images.
		hodler.reply_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String images[] = new String[(ratings.get(item)
						.getOrder_product_reply_images().size())];

				for (int i = 0; i < (ratings.get(item)
						.getOrder_product_reply_images().size()); i++) {
					images[i] = ratings.get(item)
							.getOrder_product_reply_images().get(i).getImage();
				}

				Intent intent = new Intent();
				intent.setClass(context, PhotoActivity.class);

				Bundle map = new Bundle();
				map.putSerializable("images", images);
				intent.putExtra("pets", map);
				intent.putExtra("ID", position);
				context.startActivity(intent);
			}
		});
		// Same steps, for the images attached to the reply to the additional rating.
		hodler.reply_additional_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String images[] = new String[(ratings.get(item)
								.getOrder_product_reply_additional_images()
								.size())];

						for (int i = 0; i < (ratings.get(item)
								.getOrder_product_reply_additional_images()
								.size()); i++) {
							images[i] = ratings
									.get(item)
									.getOrder_product_reply_additional_images()
									.get(i).getImage();
						}

						Intent intent = new Intent();
						intent.setClass(context, PhotoActivity.class);

						Bundle map = new Bundle();
						map.putSerializable("images", images);
						intent.putExtra("pets", map);
						intent.putExtra("ID", position);
						context.startActivity(intent);
					}
				});
		// Same steps, for the main rating images.
		hodler.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String images[] = new String[(ratings.get(item)
						.getOrder_product_rating_images().size())];

				for (int i = 0; i < (ratings.get(item)
						.getOrder_product_rating_images().size()); i++) {
					images[i] = ratings.get(item)
							.getOrder_product_rating_images().get(i).getImage();
				}

				Intent intent = new Intent();
				intent.setClass(context, PhotoActivity.class);

				Bundle map = new Bundle();
				map.putSerializable("images", images);
				intent.putExtra("pets", map);
				intent.putExtra("ID", position);
				context.startActivity(intent);
			}
		});
		// This list is checked for null before its size is read.
		if (ratings.get(position).getOrder_product_rating_images() != null
				&& ratings.get(position).getOrder_product_rating_images()
						.size() != 0) {
			hodler.gridview.setVisibility(View.VISIBLE);
			RateImageAdapter radapter = new RateImageAdapter(context, ratings
					.get(position).getOrder_product_rating_images(), lap);
			hodler.gridview.setAdapter(radapter);
		} else {
			hodler.gridview.setVisibility(View.GONE);
		}

		// Final copy so the row click listener below can reach this row's views.
		final ViewHodler hodler1 = hodler;
		// A tap toggles the row. It reads the action pane's current width and scrolls fully open
		// or shut, flipping the shared isClose flag.
		hodler.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int actionW = hodler1.action.getWidth();
				if (isClose) {
					isClose = false;
					hodler1.hSView.smoothScrollTo(actionW, 0);
				} else {
					isClose = true;
					hodler1.hSView.smoothScrollTo(0, 0);
				}
			}
		});
		// Every bind scrolls the row shut, so a recycled row never shows buttons left open for
		// another rating; isClose is left as it was.
		hodler.hSView.smoothScrollTo(0, 0);
		// 是否可以修改评论
		if (ratings.get(position).getAllow_rating_modify() == 1) {
			// Editable ratings get a blue edit button. The comment text falls back to
			// no_comment_data when it is null or empty.
			hodler.button1.setBackgroundColor(context.getResources().getColor(
					R.color.btn_blue));
			hodler.button1.setText(context.getResources().getString(
					R.string.b2b_editext));
			hodler.tv_comment
					.setText(ratings.get(position).getComment() != null
							&& !ratings.get(position).getComment()
									.equals("") ? ratings.get(position)
							.getComment() : context
							.getString(R.string.no_comment_data));
		} else {
			hodler.button1.setBackgroundColor(context.getResources().getColor(
					R.color.bg_Gray));
			hodler.button1.setText(context.getResources().getString(
					R.string.edited));
			// Non-editable ratings get a gray button and a bracketed edited label before the
			// comment, e.g. "[label]Great product".
			hodler.tv_comment.setText("["
					+ context.getResources().getString(R.string.edited) + "]"
					+ (ratings.get(position).getComment() != null
							&& !ratings.get(position).getComment()
									.equals("") ? ratings.get(position)
							.getComment() : context
							.getString(R.string.no_comment_data)));
		}
		// 是否可以追评
		if (ratings.get(position).getAllow_rating_additional() == 1) {
			// A blue button labeled with the ratings string appears when an additional review is
			// allowed; otherwise it is gray with the commentary label.
			hodler.button2.setBackgroundColor(context.getResources().getColor(
					R.color.btn_blue));
			hodler.button2.setText(context.getResources().getString(
					R.string.ratings));
		} else {
			hodler.button2.setBackgroundColor(context.getResources().getColor(
					R.color.bg_Gray));
			hodler.button2.setText(context.getResources().getString(
					R.string.commentary));
		}
		// 是否可以隐藏
		if (ratings.get(position).getAllow_rating_hidden() == 1) {
			// Only the label changes here; button3 keeps whatever background the layout gives it.
			hodler.button3.setText(context.getResources().getString(
					R.string.hide));
		} else {
			hodler.button3.setText(context.getResources().getString(
					R.string.concealed));
		}

		// These listeners read ratings.get(position) at tap time, so they use whichever list is
		// current then. The repeated flag check makes gray buttons do nothing.
		hodler.button1.setOnClickListener(new View.OnClickListener() {// 修改、过期评论

			@Override
			public void onClick(View v) {
				if (null != onBtnClick) {
					if (ratings.get(position).getAllow_rating_modify() == 1) {
						onBtnClick.onBtn1(ratings.get(position)
								.getOrder_id());
					}
				}
			}
		});

		hodler.button2.setOnClickListener(new View.OnClickListener() {// 追评

					@Override
					public void onClick(View v) {
						if (null != onBtnClick) {
							if (ratings.get(position)
									.getAllow_rating_additional() == 1) {
								onBtnClick.onBtn2(ratings.get(position));
							}
						}
					}
				});

		hodler.button3.setOnClickListener(new View.OnClickListener() {// 设置隐藏/公开

					@Override
					public void onClick(View v) {
						if (null != onBtnClick) {
							if (ratings.get(position)
									.getAllow_rating_hidden() == 1) {
								onBtnClick.onBtn3(ratings.get(position)
										.getOrder_product_rating_id());
							}
						}
					}
				});

		// Snaps swipes. A finger down closes the previously touched row, and a finger up snaps the
		// current row by how far it has scrolled. It consumes only the up event; other actions
		// return false so normal touch handling continues.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			private int x;
			private int y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 手指按下时候获取坐标x和y
					if (view != null) {
						// The stored row may be this same row or a recycled one; on the first
						// touch nothing is stored, so nothing is closed.
						ViewHodler viewHolder1 = (ViewHodler) view.getTag();
						viewHolder1.hSView.smoothScrollTo(0, 0);
					}
					// These coordinates are kept in the listener, one pair per row listener, from
					// each down event.
					x = (int) event.getX();
					y = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					ViewHodler viewHolder = (ViewHodler) v.getTag();
					// Remembers this row so the next down event on any row can close it.
					view = v;
					int scrollX = viewHolder.hSView.getScrollX();
					int actionW = viewHolder.action.getWidth();
					// Thresholds depend on the last state. When closed, scrolling past one fifth
					// of the action width opens the row; when open, it stays open only from four
					// fifths up. With actionW 300: closed opens at scrollX 60 or more, and open
					// stays open at 240 or more.
					if (isClose) {
						if (scrollX < actionW / 5) {
							isClose = true;
							viewHolder.hSView.smoothScrollTo(0, 0);
						} else {
							isClose = false;
							viewHolder.hSView.smoothScrollTo(actionW, 0);
						}
					} else {
						if (scrollX < actionW * 4.0 / 5) {
							isClose = true;
							viewHolder.hSView.smoothScrollTo(0, 0);
						} else {
							isClose = false;
							viewHolder.hSView.smoothScrollTo(actionW, 0);

						}
					}
					return true;

				default:
					int newX = (int) event.getX();
					int newY = (int) event.getY();
					int xl = Math.abs(x - newX);
					int yl = Math.abs(y - newY);
				}
				return false;

			}
		});
		return convertView;

	}

	// 设置监听方法
	public void setBtnOnClickListener(BtnOnClick onBtnClickListener) {
		this.onBtnClick = onBtnClickListener;
	}

	/**
	 * Caches one row's child views; it is stored as the row's tag and fetched again on recycling
	 * and touch.
	 */
	class ViewHodler {
		private ImageView img_rated;
		private ImageView btn_img;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_model;
		private TextView tv_rate;
		private TextView tv_comment;
		private GridView gridview;
		private GridView reply_gridview;
		private GridView comment_additional_gridview;
		private GridView reply_additional_gridview;
		/**
		 * Scrolls between the content at x 0 and the fully shown action pane at x equal to the
		 * action width.
		 */
		private HorizontalScrollView hSView;
		public View content;
		private View action;
		private Button button1;
		private Button button2;
		private Button button3;
		private LinearLayout layout;
		private TextView reply_tv;
		private TextView comment_additional;
		private TextView reply_additional_tv;
		private LinearLayout reply_layout;
		private LinearLayout reply_additional_layout;

	}
}
