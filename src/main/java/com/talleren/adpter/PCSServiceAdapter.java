/*
 * Feeds an expandable list in which each Commodity is a group row showing its name, and each entry
 * of that Commodity's purchasing-agent product list is a child row with image, price, minimum
 * quantity, status and a swipe-out delete action. Child rows forward item click, long click,
 * status tap and delete tap, each with group and child positions, to the one onClick listener
 * given through setOnClick. The touch listener on every child row and the swipe listener on its
 * SwipeLayout share adapter fields (start coordinates, the horizontal flag and the open
 * SwipeLayout). Together they keep one row swiped open at a time, stop a tap that closes an open
 * row from also counting as a click, and hand vertical drags back to the list. mTouchSlop is only
 * filled in setList.
 */
package com.talleren.adpter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.daimajia.swipe.SwipeLayout;
import com.example.util.GlideUtil;
import com.talleren.bean.Commodity;

import java.util.ArrayList;
import java.util.List;

public class PCSServiceAdapter  extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts empty, so the list shows no groups until setList hands over a list, which replaces
     * this reference.
     */
    private List<Commodity> myCommotidyList=new ArrayList<>();

    /**
     * Every child callback calls this directly, so it must be set through setOnClick before the
     * user touches child rows.
     */
    private onClick click;

    /**
     * Set in onOpen, read on ACTION_DOWN to close it and swallow the click, and in onStartOpen to
     * close it when a different row opens; it is cleared only on ACTION_DOWN.
     */
    private SwipeLayout currentExpandedSwipeLayout;

    public PCSServiceAdapter(Context context){
        this.context=context;
    }

    /**
     * Besides swapping the data and refreshing, reads the device's scaled touch slop, the distance
     * the touch listener needs before it treats a gesture as a drag.
     */
    public void setList(List<Commodity> myCommotidyList) {
        this.myCommotidyList = myCommotidyList;
        notifyDataSetChanged();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public int getGroupCount() {
        return myCommotidyList.size() == 0 ? 0 : myCommotidyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that Commodity's purchasing-agent product list.
        int count=myCommotidyList.get(groupPosition).getPurchasing_agent_products().size();
        count = count == 0 ? 0 : count;
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return myCommotidyList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so children of different groups share ids; hasStableIds
        // returning false tells the list not to rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled group rows keep their layout; only the name text is rebound.
        if(convertView==null)
            convertView=LayoutInflater.from(context).inflate(R.layout.mypcs_order_item_group,null);
        TextView tv_left=(TextView)convertView.findViewById(R.id.tv_left);
        tv_left.setText(myCommotidyList.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // The ViewHolder kept in the tag saves the lookups; PullOut mode and the right-edge drag
        // onto the child tagged "Bottom" are set only on inflation, so recycled rows keep that
        // setup.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_pcs_addservice,null);
            viewHolder.img_photo=(ImageView)convertView.findViewById(R.id.img_photo);
            viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);

            //侧滑菜单
            viewHolder.mSwipeLayout=(SwipeLayout)convertView.findViewById(R.id.swipelayout);
            viewHolder.swipe_delete=(TextView)convertView.findViewById(R.id.swipe_delete);
            viewHolder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.mSwipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.mSwipeLayout.findViewWithTag("Bottom"));
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Every field is rebound from the child at (groupPosition, childPosition), since a
        // recycled view may still show another item.
        GlideUtil.imageLoad(viewHolder.img_photo,myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getImage().getMiddle());
        viewHolder.tv_name.setText(myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getName());

        // For example, symbol "$" and minimum price 5 give "<big>$ 5</big>" followed by the
        // R.string.up text in gray, which Html.fromHtml turns into styled text.
        String text="<big>"+myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getCurrency_left_symbol()+" "+myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getMinimum_price()+"</big>"+"<font color='#8c8c8c'> "+context.getResources().getString(R.string.up)+"</font>";//最小字体使用small或x-small;
        viewHolder.tv_price.setText(Html.fromHtml(text));
        viewHolder.tv_content.setText(context.getResources().getString(R.string.moq)+myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getMinimum_qty());
        viewHolder.tv_status.setText(myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getStatus());
        // Only an exact, case-sensitive "online" gets the blue background; any other status gets
        // gray.
        if (myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getStatus().equals("online"))
            viewHolder.tv_status.setBackgroundResource(R.drawable.btn_blue);
        else
            viewHolder.tv_status.setBackgroundResource(R.drawable.btn_gray);
        // Listeners are set again on every bind so the captured positions belong to the current
        // item, not the one the recycled view showed before.
        viewHolder.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.setStatus(groupPosition,childPosition);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("isHorizontalMove: ","-----"+isHorizontalMove);
                // The click passes only if the gesture was not marked horizontal, which filters
                // out swipes and the tap that closed an open row.
                if(!isHorizontalMove){
                    click.onItemClick(groupPosition,childPosition);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                click.onItemLongClick(groupPosition,childPosition);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        viewHolder.mSwipeLayout.setSwipeEnabled(true);
        // With click-to-close, a tap on an open row's surface closes it.
        viewHolder.mSwipeLayout.setClickToClose(true);
        viewHolder.swipe_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onDeleteClick(groupPosition,childPosition);
            }
        });


        /**
         * 侧滑上下冲突
         * 设置流程为：
         * 1、在ACTION_DOWN事件中给startX，startY赋值，并让父布局不拦截
         * 2、在ACTION_DOWN事件中，若已有滑开的侧滑项，先关闭它，并标记为水平移动，本次不触发点击
         * 3、在ACTION_MOVE事件中，根据curX,Y赋值,然后进行比较计算，计算距离大于mTouchSlop且水平滑动，标记为水平移动
         * 4、在ACTION_MOVE事件中，根据curX,Y赋值,然后进行比较计算，计算距离大于mTouchSlop且垂直滑动，允许父布局拦截
         */
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The parent list is asked not to intercept until the move direction is
                        // known, otherwise it could take a horizontal swipe as a scroll.
                        parent.requestDisallowInterceptTouchEvent(true);
                        startX = event.getX();
                        startY = event.getY();
                        isHorizontalMove = false;
                        // If some row is open, it is closed with animation and forgotten, and the
                        // flag is set so the click that follows this touch is dropped.
                        if(currentExpandedSwipeLayout != null){
                            Log.e("onTouch: ","-----111111111111----------");
                            currentExpandedSwipeLayout.close(true);
                            currentExpandedSwipeLayout = null;
                            isHorizontalMove = true;
                        }else{
                            Log.e("onTouch: ","-----222222222222----------");
                            isHorizontalMove = false;
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Once a gesture is horizontal, later moves are not measured again.
                        if(isHorizontalMove){
                            break;
                        }
                        curX=event.getX();
                        curY=event.getY();
                        float dx=curX-startX;
                        float dy=curY-startY;

                        float distance=dx*dx+dy*dy;
                        // Compares squared distance with squared slop to avoid a square root: with
                        // slop 8 the threshold is 64, and a move of dx 6, dy 6 gives 72, which
                        // passes; since |dy| is not larger than |dx| it is marked horizontal.
                        if(distance>mTouchSlop*mTouchSlop){
                            if(Math.abs(dy)>Math.abs(dx)){
                                Log.e("111mTouchSlop: ","----mTouchSlop-----"+mTouchSlop);
                                // A mostly vertical drag lets the parent intercept again so the
                                // list can scroll.
                                parent.requestDisallowInterceptTouchEvent(false);
                            }else{
                                Log.e("222mTouchSlop: ","----mTouchSlop-----");
                                isHorizontalMove = true;
                                lastX = curX;
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the SwipeLayout and the click listeners.
                return false;
            }
        });

        viewHolder.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                Log.e("onStartOpen: ","-----");
                // When a row starts to open, any other remembered open row is closed so only one
                // stays open.
                if(currentExpandedSwipeLayout != null && currentExpandedSwipeLayout != layout){
                    //关闭其他已滑开的滑动条
                    currentExpandedSwipeLayout.close(true);
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                Log.e("onOpen: ","-----");
                // The fully opened row is remembered for the next ACTION_DOWN and onStartOpen.
                currentExpandedSwipeLayout = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                Log.e("onStartClose: ","-----");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                Log.e("onClose: ","-----");
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                Log.e("onUpdate: ","-----");
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                Log.e("onHandRelease: ","-----");
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView swipe_delete;
        TextView tv_status;
        ImageView img_photo;
        TextView tv_name;
        TextView tv_price;
        TextView tv_content;
        SwipeLayout mSwipeLayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps reach the caller through the row's own click listener
        // instead.
        return false;
    }

    public void setOnClick(onClick click) {
        this.click = click;
    }

    /**
     * Callbacks get only positions; the caller looks up the Commodity and product in its own list.
     */
    public interface onClick{
        void onItemClick(int groupPosition,int childPosition);
        void onItemLongClick(int groupPosition,int childPosition);
        void setStatus(int groupPosition,int childPosition);
        void onDeleteClick(int groupPosition,int childPosition);
    }

    /**
     * 区别水平方向的touchSlop值
     */
    private int mTouchSlop;

    /**
     * 按下的坐标
     */
    float startX;
    float startY;

    /**
     * 滑动中的坐标
     */
    float curX;
    float curY;

    /**
     * 上一次水平坐标
     */
    float lastX;

    /**
     * 以标记已经水平移动
     */
    Boolean isHorizontalMove = false;
}
