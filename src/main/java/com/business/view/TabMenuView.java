/*
 * Tab bar with four tabs, built from the layout_tabmenu layout; each tab has a label, an indicator
 * image and a count badge. A tap reports the tab index through OnItemClick and then moves the
 * highlight, with setRect clearing all tabs before setColor marks one. setVisible fills the badges
 * from four counts, and setTextString replaces the labels with string resources, hiding the fourth
 * tab when given only three. Tab 0 is highlighted once initView finishes.
 */
package com.business.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;

import java.util.List;

public class TabMenuView extends LinearLayout {

    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tabmenu, null);
        LinearLayout.LayoutParams layoutPatams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutPatams);
        initView(inflate);
        addView(inflate);
    }

    public OnItemClick onItemClick;
    /**
     * layout, image and text_tv share indices 0 to 3, one slot per tab.
     */
    private RelativeLayout[] layout=new RelativeLayout[4];
    private ImageView[] image=new ImageView[4];
    private TextView[] text_tv=new TextView[4];
    private TextView all_text;
    private TextView refund_text;
    private TextView unfinish_text;
    private TextView finish_text;


    /**
     * The counts map in order to the all, unfinished, finished and refund badges, not to the tab
     * order that ids suggest. A count of zero or less hides its badge with INVISIBLE, which keeps
     * its space. For example, setVisible(3, 0, 1, 0) shows "3" and "1" on the all and finished
     * badges and hides the other two.
     */
    public void setVisible(int text_1,int text_2,int text_3,int text_4){
        if (text_1 > 0){
            all_text.setVisibility(View.VISIBLE);
            all_text.setText(text_1+"");
        }else {
            all_text.setVisibility(View.INVISIBLE);
        }
        if(text_2 > 0){
            unfinish_text.setVisibility(View.VISIBLE);
            unfinish_text.setText(text_2+"");
        }else {
            unfinish_text.setVisibility(View.INVISIBLE);
        }
        if (text_3 >0){
            finish_text.setVisibility(View.VISIBLE);
            finish_text.setText(text_3+"");
        }else {
            finish_text.setVisibility(View.INVISIBLE);
        }
        if (text_4>0){
            refund_text.setVisibility(View.VISIBLE);
            refund_text.setText(text_4+"");
        }else {
            refund_text.setVisibility(View.INVISIBLE);
        }
    }

    public void initView(View inflate){
        all_text = (TextView) inflate.findViewById(R.id.all_text);
        unfinish_text = (TextView) inflate.findViewById(R.id.unfinish_text);
        finish_text = (TextView) inflate.findViewById(R.id.finish_text);
        refund_text = (TextView) inflate.findViewById(R.id.refund);
        // All badges start hidden until setVisible supplies counts.
        all_text.setVisibility(View.INVISIBLE);
        refund_text.setVisibility(View.INVISIBLE);
        unfinish_text.setVisibility(View.INVISIBLE);
        finish_text.setVisibility(View.INVISIBLE);
        layout[0]= (RelativeLayout) inflate.findViewById(R.id.layout_1);
        layout[1]= (RelativeLayout) inflate.findViewById(R.id.layout_2);
        layout[2]= (RelativeLayout) inflate.findViewById(R.id.layout_3);
        layout[3]= (RelativeLayout) inflate.findViewById(R.id.layout_4);
        text_tv[0]= (TextView) inflate.findViewById(R.id.text_1);
        text_tv[1]= (TextView) inflate.findViewById(R.id.text_2);
        text_tv[2]= (TextView) inflate.findViewById(R.id.text_3);
        text_tv[3]= (TextView) inflate.findViewById(R.id.text_4);
        image[0]= (ImageView) inflate.findViewById(R.id.image_1);
        image[1]= (ImageView) inflate.findViewById(R.id.image_2);
        image[2]= (ImageView) inflate.findViewById(R.id.image_3);
        image[3]= (ImageView) inflate.findViewById(R.id.image_4);
        layout[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.selectItem(0);
                }
                // The clear must run before the mark: setColor only paints one tab, and running
                // setRect afterwards would wipe the new highlight.
                setRect();
                setColor(0);
            }
        });

        layout[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.selectItem(1);
                }
                setRect();
                setColor(1);
            }
        });
        layout[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.selectItem(2);
                }
                setRect();
                setColor(2);
            }
        });
        layout[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.selectItem(3);
                }
                setRect();
                setColor(3);
            }
        });
        // Initial state: every tab cleared, then tab 0 marked.
        setRect();
        setColor(0);
    }

    /**
     * The list holds string resource ids. Three ids relabel tabs 0 to 2 and hide tab 3 with GONE,
     * and nothing here shows it again later. More than four ids overrun text_tv and throw, and
     * fewer than three leave the remaining labels unchanged.
     */
    public void setTextString(List<Integer> string_list){
        if (string_list.size()==3){
            layout[3].setVisibility(View.GONE);
        }
        for (int i = 0; i < string_list.size(); i++) {
            text_tv[i].setText(getContext().getResources().getString(string_list.get(i)));
        }
    }
    @SuppressLint("NewApi")
    public void setRect(){
        // Always clears all four tabs, including one hidden by setTextString.
        for (int i = 0; i < 4; i++) {
            text_tv[i].setTextColor(getContext().getResources().getColor(R.color.texthintcolor));
            image[i].setImageDrawable(null);
        }
    }

    /**
     * Marks only the given tab (0 to 3) and clears none, so callers run setRect first.
     */
    @SuppressLint("NewApi")
    public void setColor(int position){
        text_tv[position].setTextColor(getContext().getResources().getColor(R.color.text_blue_2));
        image[position].setImageDrawable(getContext().getResources().getDrawable(R.drawable.xuanzhong));
    }


    public interface OnItemClick {
        public void selectItem(int position);
    }

    /**
     * Replaces any earlier listener; with null, taps only move the highlight.
     */
    public void setOnItemClickListener(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }
}
