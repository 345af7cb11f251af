/*
 * Shows collected moments as thumbnail cells. A tap either opens the moment's detail or, in edit
 * mode, toggles a per-position selection. Selection is a map from position to Boolean, filled for
 * every position by onSetAllStatus and read back by the activity through getIsSelected. The
 * running count of picks lives in the activity's selectSum, which the click handler keeps in step.
 */
package com.renlania.moments.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.Collection;
import com.renlania.moments.mine.CollectionActivity;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionAdapter extends CommonAdapter<Collection> {

	private CollectionActivity activity;
    private boolean isShow;
    private List<Collection> datas = new ArrayList<Collection>();
    /**
     * Keyed by list position, not by item. convert reads it with get(position), so every shown
     * position needs an entry before edit mode is turned on.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public CollectionAdapter(CollectionActivity activity, int layoutId, List<Collection> datas) {
		super(activity, layoutId, datas);
		this.activity = activity;
		this.datas = datas;
		
	}
	
	/**
     * 编辑状态变化
     */
    public void setIsShow(){
        isShow = !isShow;
        notifyDataSetChanged();
    }

    /**
     * 设置全选/取消全选
     * @param flag
     */
    public void onSetAllStatus(boolean flag){
        // Writes flag for indices 0 to size-1; for example, 3 items give keys 0, 1 and 2. The
        // activity's selectSum is not changed here.
        for (int i = 0; i < datas.size(); i++) {
            isSelected.put(i, flag);
        }
        notifyDataSetChanged();
    }

	@Override
	protected void convert(ViewHolder holder, final Collection collection, final int position) {
		final ImageView ivContent = (ImageView) holder.getView(R.id.iv_content);
		Glide.with(activity)
		.load(collection.getMoment().getmThumb())
		.override(CommonUtils.dp2px(activity, 100), CommonUtils.dp2px(activity, 100))
		.centerCrop()
		.placeholder(R.drawable.nopic)
		.into(ivContent);
        
		ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
        if(collection.getMoment().isVideo()){
            ivPlay.setVisibility(View.VISIBLE);
        }else{
            ivPlay.setVisibility(View.GONE);
        }
        
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_choose);
        if (isShow) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(isSelected.get(position));
        } else {
            checkBox.setVisibility(View.GONE);
        }
        ivContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShow) {
                    // Unchecking lowers selectSum and sets the operate text to false. Checking
                    // raises it and sets the text to true once it equals the item count, for
                    // example on the third pick of 3 items.
                    if (isSelected.get(position)) {
                        activity.selectSum--;
                        activity.setOperateText(false);
                    }else{
                    	activity.selectSum++;
                        if(activity.selectSum==datas.size()){
                        	activity.setOperateText(true);
                        }
                    }
                    isSelected.put(position, !isSelected.get(position));
                    notifyDataSetChanged();
                } else {
                	// Outside edit mode, the tapped position is stored in activity.pos and the
                	// detail screen opens with request code 1001 and "isCollect" set to true.
                	activity.pos = position;
                    Intent intent = new Intent(activity, MomentsDetailActivity.class);
                    intent.putExtra("mId", collection.getMoment().getmId());
    		        intent.putExtra("isCollect", true);
    		        activity.startActivityForResult(intent, 1001);
                }
			}
		});
	}
	
	public boolean isShow() {
		return isShow;
	}
	
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
