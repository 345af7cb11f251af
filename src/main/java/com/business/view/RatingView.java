/*
 * Three-option rating selector built from the view_rating layout, where each option is a tappable
 * layout holding an icon and a label. Tapping an option first calls the matching toButton method
 * on the listener, if one is set, and then highlights that option. button1 to button3 change the
 * highlight without calling the listener. setColor puts every option back to its plain state and
 * then marks one index, and option 0 is marked when the view is built.
 */
package com.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;

public class RatingView extends LinearLayout {

    /**
     * The text, image and layout arrays share indices 0 to 2, so index i is the label, icon and
     * tappable area of the same option; initView fills them.
     */
    private TextView[] text=new TextView[3];

    private ImageView[] image=new ImageView[3];

    private LinearLayout[] layout=new LinearLayout[3];

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and so has no layout params of its own; full
        // width and content height are set before it is added.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_rating, null);
        LinearLayout.LayoutParams layoutPatams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutPatams);
        initView(inflate);
        addView(inflate);
        // Must come after initView, because setColor reads every array slot.
        setColor(0);

    }

    /**
     * Public as well as settable through setOnClickItemListener; it may stay null, and taps then
     * only move the highlight.
     */
    public OnClickItem onClickItem;

    public void initView(View inflate){
        text[0]= (TextView) inflate.findViewById(R.id.tv_1);
        text[1]= (TextView) inflate.findViewById(R.id.tv_2);
        text[2]= (TextView) inflate.findViewById(R.id.tv_3);
        image[0]= (ImageView) inflate.findViewById(R.id.image_1);
        image[1]= (ImageView) inflate.findViewById(R.id.image_2);
        image[2]= (ImageView) inflate.findViewById(R.id.image_3);
        layout[0]= (LinearLayout) inflate.findViewById(R.id.layout_1);
        layout[1]= (LinearLayout) inflate.findViewById(R.id.layout_2);
        layout[2]= (LinearLayout) inflate.findViewById(R.id.layout_3);
        layout[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the highlight moves, so it still sees the old visual
                // state.
                if (onClickItem!=null){
                    onClickItem.toButton_1();
                }
                setColor(0);
            }
        });
        layout[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem!=null){
                    onClickItem.toButton_2();
                }
                setColor(1);
            }
        });
        layout[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem!=null){
                    onClickItem.toButton_3();
                }
                setColor(2);
            }
        });

    }


    public interface OnClickItem {
        public void toButton_1();
        public void toButton_2();
        public void toButton_3();
        public void updatePosition(int position);
    }

    /**
     * Selects option 0 for a caller keeping the view in step with outside state; no listener
     * method is called.
     */
    public void button1(){
        Log.e("===========", "22222222222");
        setColor(0);
    }
    public void button2(){
        Log.e("===========","3333333333333");
        setColor(1);
    }
    public void button3(){
        Log.e("===========","1111111111111111");
        setColor(2);
    }

    /**
     * position must be 0, 1 or 2; any other value throws at the text[position] lookup after the
     * reset. For example, setColor(1) greys all three labels, resets all three icons, then turns
     * label 1 red and gives icon 1 its highlighted drawable.
     */
    public void setColor(int position){
        for (int i = 0; i < text.length; i++) {
            text[i].setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
        }
        image[0].setBackgroundResource(R.drawable.img_pingjiazhonghui);
        image[1].setBackgroundResource(R.drawable.img_pingjiazhongping);
        image[2].setBackgroundResource(R.drawable.img_pingjiachaping);
        text[position].setTextColor(getContext().getResources().getColor(R.color.text_red_1));
        if (position==0){
            image[0].setBackgroundResource(R.drawable.img_pingjiazhong);
        }else if (position==1){
            image[1].setBackgroundResource(R.drawable.img_pingjiazhongpinghong);
        }else if (position==2){
            image[2].setBackgroundResource(R.drawable.img_pingjiachapinghong);
        }
    }


    /**
     * Replaces any earlier listener; passing null turns off the callbacks.
     */
    public void setOnClickItemListener(OnClickItem onClickItem){
        this.onClickItem=onClickItem;
    }
}
