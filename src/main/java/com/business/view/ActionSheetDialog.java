/*
 * Builds a bottom-anchored choice sheet entirely in code. builder() creates the views and the
 * Dialog, the chained setters configure them, and show() turns the collected SheetItems into rows
 * just before the dialog appears. builder() must run first, because every setter and show() use
 * the views or the dialog it creates. A tap on a row dismisses the sheet and reports the row's
 * 1-based number to that item's own listener or, failing that, to the shared SetOnSelectItem.
 */
package com.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.SheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen: a title, one row a SheetItem and a
 * cancel row. Rows are numbered from 1 in SetOnSelectItem.onClick.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    private List<SheetItem> sheetItemList;
    private SetOnSelectItem setOnSelectItem;
    private Activity dismissActivity;

    public interface SetOnSelectItem {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // This is a fresh list each time, so calling builder() again drops items added earlier and
        // also replaces the dialog and all views.
        sheetItemList = new ArrayList<SheetItem>();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txt_title.setTextColor(Color.GRAY);
        txt_title.setPadding(0, dp(12), 0, dp(12));
        // The title stays hidden until setTitle is called, so a sheet without a title has no empty
        // band at the top.
        txt_title.setVisibility(View.GONE);
        root.addView(txt_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows go into a ScrollView so that a long list scrolls while the cancel row stays below
        // it.
        ScrollView sLayout_content = new ScrollView(context);
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        sLayout_content.addView(lLayout_content);
        root.addView(sLayout_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txt_cancel = new TextView(context);
        txt_cancel.setText(R.string.cancel);
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_cancel.setTextColor(Color.BLACK);
        txt_cancel.setPadding(0, dp(14), 0, dp(14));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(txt_cancel, cancelParams);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so that the cancel listener set below
                // runs and can finish dismissActivity.
                dialog.cancel();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Bottom gravity, zero offsets and full width make the window sit flush against the
            // bottom edge, across the whole screen.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        // This runs on every cancel: the cancel row, and the back key or an outside touch when
        // setCancelable and setCanceledOnTouchOutside allow them. A row tap uses dismiss(), which
        // does not reach this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (dismissActivity != null) {
                    dismissActivity.finish();
                }
            }
        });
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** The activity is closed when the sheet is cancelled without a choice. */
    public ActionSheetDialog setOnDismiss(Activity activity) {
        this.dismissActivity = activity;
        return this;
    }

    public ActionSheetDialog addAllSheetItem(List<SheetItem> list) {
        if (list != null) {
            sheetItemList.addAll(list);
        }
        return this;
    }

    public ActionSheetDialog setSetOnSelectItemListener(SetOnSelectItem setOnSelectItem) {
        this.setOnSelectItem = setOnSelectItem;
        return this;
    }

    public void show() {
        // Rows are built here from the current list, so items added after builder() and before
        // show() all appear, and a second show() builds them again.
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // This clears the rows of an earlier show() so they are not added twice.
        lLayout_content.removeAllViews();
        // The loop runs from 1 to size, so index is the 1-based row number given to listeners, and
        // item n sits at list position n - 1. For example, with three items a tap on the second
        // reports 2. An empty list gives a sheet with only the title and cancel rows.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, dp(12), 0, dp(12));
            if (sheetItem.getColor() != null) {
                // The color's name must be a string that Color.parseColor accepts, such as
                // "#RRGGBB". Rows without a color keep the TextView's default text color.
                textView.setTextColor(Color.parseColor(sheetItem.getColor().getName()));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, and with dismiss(), so a
                    // choice never triggers the cancel listener or dismissActivity.
                    dialog.dismiss();
                    // The item's own listener takes precedence: setOnSelectItem is called only for
                    // items without one, and never both.
                    if (sheetItem.getItemClickListener() != null) {
                        sheetItem.getItemClickListener().onClick(index);
                    } else if (setOnSelectItem != null) {
                        setOnSelectItem.onClick(index);
                    }
                }
            });
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Converts dp to pixels for this screen and truncates the result; at density 2, dp(12) gives
     * 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
