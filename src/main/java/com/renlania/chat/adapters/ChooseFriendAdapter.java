/*
 * Lists friends to pick one, grouped under index letters, with an optional header row that leads
 * to group selection. Tapping a friend puts its id and name on the activity's own intent, sets
 * RESULT_OK and finishes the activity. The header opens ChooseGroupActivity for a result under
 * request code 1001 and forwards the isMultiple flag. When hasHead is true, the header takes
 * position 0, so datas[0] is never bound as a friend.
 */
package com.renlania.chat.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.chat.bean.Friends;
import com.renlania.chat.ui.ChooseGroupActivity;
import com.renlania.chat.ui.PickFriendActivity;
import com.renlania.moments.views.RoundRectImageView;

import java.util.ArrayList;

public class ChooseFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View mView;
    /**
     * View types returned by getItemViewType; only position 0 can be the header.
     */
    private final int VIEW_HEAD=0;
    private final int VIEW_ITEM=1;
    private LayoutInflater inflater;
    private PickFriendActivity activity;
    /**
     * Shared with the caller. Its indexes match adapter positions one to one, header included.
     */
    private ArrayList<Friends> datas=new ArrayList<>();
    private boolean hasHead;
    private boolean isMultiple;

    public ChooseFriendAdapter(PickFriendActivity activity, ArrayList<Friends> datas, boolean hasHead, boolean isMultiple) {
        this.activity = activity;
        this.datas =datas;
        this.hasHead =hasHead;
        this.isMultiple=isMultiple;
        this.inflater=activity.getLayoutInflater();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder){
            final Friends friend=datas.get(position);
            // Glide loads the avatar at 40dp square, center-cropped, and shows the placeholder
            // until the image arrives.
            Glide.with(activity).load(friend.getuIcon()).override(activity.dpToPx(40f), activity.dpToPx(40f))
                    .centerCrop().placeholder(R.drawable.nopic)
                    .into(((ItemViewHolder)holder).ivIcon);
            ((ItemViewHolder)holder).tvName.setText(friend.getuName());
            ((ItemViewHolder)holder).tvIndex.setBackgroundResource(R.color.whitecolor);
            ((ItemViewHolder)holder).tvIndex.setText(friend.getuIndex());
            // The letter header shows on the first item and wherever the letter differs from the
            // previous entry, e.g. A, A, B give visible, gone, visible. position - 1 is read only
            // when position is at least 1, since position 0 either takes this branch or is the
            // header row.
            if(!hasHead&&position==0){
                ((ItemViewHolder)holder).tvIndex.setVisibility(View.VISIBLE);
            }else if (!friend.getuIndex().equals(datas.get(position - 1).getuIndex())) {
                ((ItemViewHolder)holder).tvIndex.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder)holder).tvIndex.setVisibility(View.GONE);
            }
            // The divider follows the letter header's visibility.
            if(((ItemViewHolder)holder).tvIndex.getVisibility()==View.VISIBLE){
                ((ItemViewHolder)holder).line.setVisibility(View.VISIBLE);
            }else{
                ((ItemViewHolder)holder).line.setVisibility(View.GONE);
            }
            ((ItemViewHolder)holder).llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the intent that started this activity as the result, so its original
                    // extras go back along with cId and name.
                    Intent intent = activity.getIntent();
                    intent.putExtra("cId", friend.getuId());
                    intent.putExtra("name", friend.getuName());
                    activity.setResult(activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header layout holds the choose-group button; every other view type uses the friend
        // row layout.
        if(viewType==VIEW_HEAD){
            mView = inflater.inflate(R.layout.layout_chat_choosefriendhead,parent,false);
            holder=new HeadViewHolder(mView);
        }else{
            mView = inflater.inflate(R.layout.rv_item_friends,parent,false);
            holder=new ItemViewHolder(mView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return hasHead&&position==0?VIEW_HEAD:VIEW_ITEM;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder{
        public HeadViewHolder(View view) {
            super(view);
            // The listener is set once in the holder because the header has no per-position data.
            view.findViewById(R.id.tv_choosegroup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, ChooseGroupActivity.class);
                    intent.putExtra("isMultiple", isMultiple);
                    activity.startActivityForResult(intent, 1001);
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private RoundRectImageView ivIcon;
        private TextView tvName;
        private TextView tvIndex;
        private View line;
        private View llRoot;

        public ItemViewHolder(View view) {
            super(view);
            llRoot =view.findViewById(R.id.ll_root);
            ivIcon =(RoundRectImageView)view.findViewById(R.id.iv_icon);
            tvIndex=(TextView)view.findViewById(R.id.tv_index);
            tvName=(TextView)view.findViewById(R.id.tv_name);
            line=view.findViewById(R.id.line);
        }
    }
}
