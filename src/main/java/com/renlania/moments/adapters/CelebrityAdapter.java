/*
 * Drives a vertical list of moments posts, with an optional header row of celebrities. When the
 * first Moments in the list carries a non-empty celebrity list, position 0 becomes a header
 * holding a horizontal list fed by CelebrityStarAdapter; otherwise every position is a post. Each
 * post row shows the author, text, counts, and either an image grid or a video thumbnail. Follow,
 * collect and like taps go back to CelebrityListActivity, while profile and detail screens are
 * opened here. The user id read at construction decides whether the follow button shows and which
 * profile screen opens.
 */
package com.renlania.moments.adapters;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.celebrity.CelebrityActivity;
import com.renlania.moments.celebrity.CelebrityListActivity;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.CropCircleTransformation;
import com.renlania.moments.views.MyGridView;

import java.util.ArrayList;

public class CelebrityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int VIEW_ITEM = 1;
	private static final int VIEW_HEADER = 0;
	/**
	 * Last inflated row view, overwritten by each onCreateViewHolder call.
	 */
	private View mView;
	private ArrayList<Moments> datas = new ArrayList<Moments>();
	private CelebrityListActivity activity;
	private LayoutInflater inflater;
    /**
     * Grid adapter made for the most recently bound image post; a new one is built on every bind.
     */
    private GridViewAdapter adapter;
    private String uId = "";
    private int maxWidth;

	public CelebrityAdapter(CelebrityListActivity activity, ArrayList<Moments> datas) {
		this.activity = activity;
		this.datas = datas;
		inflater = activity.getLayoutInflater();
        // Upper limit on the name width: screen width less 180dp. For example, a 1080px screen at
        // 3x density gives 1080 - 540 = 540px.
        maxWidth = activity.getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dp2px(activity,180);
        // Id stored under key "uId", or "" when none is stored. It is compared with each post's
        // author id.
        uId = CommonUtils.getStringByKey(activity, "uId", "");
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
		if(holder instanceof HeadViewHolder){
    		// The header shares the first element of datas: that element's celebrity list is
    		// shown, and a fresh CelebrityStarAdapter is set each time the header is bound.
    		CelebrityStarAdapter adapter = new CelebrityStarAdapter(activity,R.layout.rv_item_celebrity_c,datas.get(0).getCelebrities());
    		((HeadViewHolder) holder).recyclerView.setAdapter(adapter);
    	}else if(holder instanceof ItemViewHolder){
    		// pos indexes datas directly. So when a header is present, the post held in element 0
    		// is not drawn as a row, and posts start at index 1.
    		final Moments moments = datas.get(pos);

    		((ItemViewHolder) holder).ivVerified.setVisibility(View.VISIBLE);
    		Glide.with(activity)
    		.load(moments.getmUsericon())
    		.override(CommonUtils.dp2px(activity, 45), CommonUtils.dp2px(activity, 45))
    		.centerCrop()
    		.placeholder(R.drawable.circle_user)
    		.bitmapTransform(new CropCircleTransformation(activity))
    		.into(((ItemViewHolder) holder).ivIcon);
			
    		if(moments.isFemale()){
    			((ItemViewHolder) holder).ivGender.setImageResource(R.drawable.circle_female);
    		}else{
    			((ItemViewHolder) holder).ivGender.setImageResource(R.drawable.circle_male);
    		}
			
			// Own posts hide the follow button. Visibility is set in both branches because the
			// holder may come from another row.
			if(moments.getmUserid().equals(uId)){
				((ItemViewHolder) holder).tvFollow.setVisibility(View.GONE);
			}else{
				((ItemViewHolder) holder).tvFollow.setVisibility(View.VISIBLE);
			}
			((ItemViewHolder) holder).tvName.setText(moments.getmUsername()); 
            ((ItemViewHolder) holder).tvName.setMaxWidth(maxWidth);
			((ItemViewHolder) holder).tvTime.setText(moments.getmTime());
			((ItemViewHolder) holder).tvAddress.setText(moments.getmUseraddress());
			((ItemViewHolder) holder).tvContent.setText(moments.getmContent());
			((ItemViewHolder) holder).tvCollect.setText(moments.getmCollects());
			((ItemViewHolder) holder).tvComment.setText(moments.getmComments());
			((ItemViewHolder) holder).tvLike.setText(moments.getmLikes());
			// The activity styles tvFollow from this post's followed flag.
			activity.onSetFollowed(moments.isFollowed(),((ItemViewHolder) holder).tvFollow);
			
			if(!moments.isVideo()){
			    ((ItemViewHolder) holder).gridView.setVisibility(View.VISIBLE);
			    ((ItemViewHolder) holder).flRoot.setVisibility(View.GONE);
			    // The grid gets one column per image, or 3 columns when the list is empty; for
			    // example, 2 images give 2 columns. The grid is then disabled and made
			    // unclickable, so the grid itself does not respond to taps.
			    adapter = new GridViewAdapter(activity,moments.getmImgs());
			    ((ItemViewHolder) holder).gridView.setColumns(moments.getmImgs().size()!=0?moments.getmImgs().size():3);
				((ItemViewHolder) holder).gridView.setAdapter(adapter);
				((ItemViewHolder) holder).gridView.setEnabled(false);
				((ItemViewHolder) holder).gridView.setClickable(false);
			}else{
			    ((ItemViewHolder) holder).gridView.setVisibility(View.GONE);
				((ItemViewHolder) holder).flRoot.setVisibility(View.VISIBLE);
				// Video posts show only a thumbnail in flRoot, with the grid hidden.
				Glide.with(activity)
	    		.load(moments.getmThumb())
	    		.centerCrop()
	    		.placeholder(R.drawable.nopic)
	    		.into(((ItemViewHolder) holder).ivThumb);
			}

			//点击用户头像
			((ItemViewHolder) holder).ivIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The avatar opens UserinfoActivity for others and MineinfoActivity for the
					// user's own id, passing the id as "uId" either way.
					Intent intent = new Intent(activity, UserinfoActivity.class);
					if(moments.getmUserid().equals(uId)){
						intent = new Intent(activity, MineinfoActivity.class);
					}
					intent.putExtra("uId", moments.getmUserid());
					activity.startActivity(intent);
				}
			});

			//点击关注
			((ItemViewHolder) holder).tvFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.onFollow(moments.getmUserid());
				}
			});

			//朋友圈详情
			((ItemViewHolder) holder).llRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MomentsDetailActivity.class);
					intent.putExtra("mId", moments.getmId());
					activity.startActivity(intent);
				}
			});
			
			//收藏
			((ItemViewHolder) holder).llCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the moment id together with pos, the position captured when this row
					// was bound.
					activity.onCollect(moments.getmId(),pos);
				}
			});
			
			//评论
			((ItemViewHolder) holder).llComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MomentsDetailActivity.class);
					intent.putExtra("mId", moments.getmId());
					// Opens the same detail screen as a row tap, with "isComment" set to true.
					intent.putExtra("isComment", true);
					activity.startActivity(intent);
				}
			});
			
			//点赞
			((ItemViewHolder) holder).llLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the like icon view along with the moment id and the bind-time
					// position.
					activity.onLike(moments.getmId(), ((ItemViewHolder) holder).ivLike, pos);
				}
			});
    	}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder holder;
		// Header rows and post rows use different layouts and holder classes; onBindViewHolder
		// tells them apart with instanceof.
		if (viewType == VIEW_HEADER) {
			mView = inflater.inflate(R.layout.layout_celebrity_headview, parent, false);
			holder = new HeadViewHolder(mView);
		} else {
			mView = inflater.inflate(R.layout.rv_item_celebritylist, parent, false);
			holder = new ItemViewHolder(mView);
		}
		return holder;
	}
 
	@Override
	public int getItemCount() {
		// The header takes a slot inside this count rather than adding one.
		return datas.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is a header only when datas.get(0) has at least one celebrity. Otherwise
		// position 0 is an ordinary post row.
		return datas.get(0).getCelebrities().size()>0 && position == 0
				? VIEW_HEADER : VIEW_ITEM;
	}

	class HeadViewHolder extends RecyclerView.ViewHolder {

		private RecyclerView recyclerView;
		
		public HeadViewHolder(View view){
			super(view);
			recyclerView = (RecyclerView) view.findViewById(R.id.rv_celebrity);
			// The layout manager is set once per holder; only the adapter is replaced on each
			// bind.
			recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
			view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, CelebrityActivity.class));
				}
			});
		}
	}
 
	class ItemViewHolder extends RecyclerView.ViewHolder {
		
		private View llRoot,flRoot,llCollect,llComment,llLike;
		private ImageView ivIcon,ivVerified,ivGender,ivThumb,ivCollect,ivLike;
		private TextView tvName,tvTime,tvAddress,tvFollow,tvContent,tvCollect,tvComment,tvLike;
		private MyGridView gridView;
		
		/**
		 * Each inflated row looks up its views once, and every later bind reuses them.
		 */
		public ItemViewHolder(View view) {
			super(view);
			gridView = (MyGridView) view.findViewById(R.id.gv_celebritylist);
			ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
			ivVerified = (ImageView) view.findViewById(R.id.iv_verified);
			ivGender = (ImageView) view.findViewById(R.id.iv_gender);
			ivThumb = (ImageView) view.findViewById(R.id.iv_thumb1);
			ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
			ivLike = (ImageView) view.findViewById(R.id.iv_like);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvAddress = (TextView) view.findViewById(R.id.tv_address);
			tvFollow = (TextView) view.findViewById(R.id.tv_follow);
			tvContent = (TextView) view.findViewById(R.id.etv_content);
			tvCollect = (TextView) view.findViewById(R.id.tv_collect);
			tvComment = (TextView) view.findViewById(R.id.tv_comment);
			tvLike = (TextView) view.findViewById(R.id.tv_like);
			llRoot = view.findViewById(R.id.ll_root);
			flRoot = view.findViewById(R.id.fl_root);
			llCollect = view.findViewById(R.id.ll_collect);
			llComment = view.findViewById(R.id.ll_comment);
			llLike = view.findViewById(R.id.ll_like);
		}
	}
}
