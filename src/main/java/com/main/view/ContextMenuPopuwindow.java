/*
 * Full-screen popup that offers edit and delete actions for one list position. showPopupWindow
 * stores the position and shows the popup below the given view, or dismisses it if it is already
 * showing. Tapping edit or delete dismisses the popup and then passes the stored position to the
 * PopupWindowListener. A tap anywhere else on the content only dismisses it.
 */
package com.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bravimex.global2buy.R;

public class ContextMenuPopuwindow extends PopupWindow {

    private View conentView;
    private int position;
    public ContextMenuPopuwindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.context_menu, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.black));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);
        conentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContextMenuPopuwindow.this.dismiss();

            }
        });

        conentView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses first, then reports the position from the last showPopupWindow call.
                // With no listener set, the tap only closes the popup.
                ContextMenuPopuwindow.this.dismiss();
                if(popupWindowListener!=null){
                    popupWindowListener.editMenu(position);
                }

            }
        });

        conentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same order as edit: the popup closes before deleteMenu receives the stored
                // position.
                ContextMenuPopuwindow.this.dismiss();
                if(popupWindowListener!=null){
                    popupWindowListener.deleteMenu(position);
                }

            }
        });



    }

    public void showPopupWindow(View view, int position) {
        this.position = position;
        // Works as a toggle: a call while showing closes the popup without reopening it, though
        // position is still updated to the new value.
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }



    }

    public void edit(View view){

    }
    public void delete(View view){

    }
    public interface PopupWindowListener{
        void editMenu(int position);
        void  deleteMenu(int position);
    }
    /**
     * Public field, so it can also be set directly; the item handlers check it for null on each
     * tap.
     */
    public PopupWindowListener  popupWindowListener;
    public void setPopupWindowListener(PopupWindowListener popupWindowListener){
        this.popupWindowListener=popupWindowListener;
    }
}
