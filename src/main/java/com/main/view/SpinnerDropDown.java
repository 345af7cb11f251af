/*
 * A tappable box with text and an arrow that opens a list of strings below itself and shows the
 * string picked. The strings come from setBankListBean or setBanksBean. Each tap on the box opens
 * a new popup over dataList when popupWindow is null, and closes it otherwise. Picking a row
 * copies its text into the box, closes the popup and passes the row index to the OnItemListener.
 * Every dismissal resets the arrow icon and clears popupWindow so the next tap opens the list
 * again.
 */
package com.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.BankInfor;
import com.bravimex.global2buy.R;
import com.hk.renlania.view.MorePopWindow;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SpinnerDropDown extends LinearLayout {

    private View mView;
    private TextView editText;
    private ImageView imageView;
    private MorePopWindow popupWindow = null;

    private List<String> dataList = new ArrayList<String>();
    /**
     * Horizontal alignment of the list inside the popup: 0 is left, 1 is centered and any other
     * value is right.
     */
    private int Position = 0;
    public SpinnerDropDown(Context context) {
        this(context, null);
    }

    public SpinnerDropDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerDropDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Read only in showPopWindow, so the change applies the next time the list opens.
     */
    public void setPositon(int positon) {
        this.Position = positon;
    }
    public void initView() {
        String infServie = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater vi;
        vi = (LayoutInflater) getContext().getSystemService(infServie);
        vi.inflate(R.layout.dropdownlist_view1, this, true);
        // The text view's id comes from the me.shihao.library R class rather than this app's.
        editText = (TextView) findViewById(me.shihao.library.R.id.text);
        imageView = (ImageView) findViewById(R.id.btn);
        imageView.setImageResource(R.drawable.arr_x);
        // A null popupWindow is the closed state; arr_s marks the box as open and arr_x as closed.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("Data", popupWindow + "----------------");
                if (popupWindow == null) {
                    showPopWindow();
                    imageView.setImageResource(R.drawable.arr_s);
                } else {
                    imageView.setImageResource(R.drawable.arr_x);
                    closePopWindow();
                }
            }
        });

    }

    private void showPopWindow() {
        String infServie = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater vi;
        vi = (LayoutInflater) getContext().getSystemService(infServie);
        // The content, list and popup are built fresh on every open, and the adapter shares
        // dataList itself rather than a copy.
        View contentView = vi.inflate(R.layout.dropdownlist_popupwindow1, null, false);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout);
        if (Position == 0) {
            layout.setGravity(Gravity.LEFT);
        } else if (Position == 1) {
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            layout.setGravity(Gravity.RIGHT);
        }
        listView.setAdapter(new XCDropDownListAdapter(getContext(), dataList));
        popupWindow = new MorePopWindow(getContext(), contentView);
        // Transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Runs however the popup closes, whether by an outside tap, a tap on the content or a row
        // pick. This resets the arrow and popupWindow even when this view's own click did not
        // close it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                imageView.setImageResource(R.drawable.arr_x);
                Log.e("------drop---------2", "===============");
                closePopWindow();

            }
        });
    }

    /**
     * Clearing the field after dismiss is what lets the next tap on the box open a new popup.
     */
    private void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * Replaces the choices with each entry's area name, in list order, so the index OnItemListener
     * reports points into the list passed here. For example, three entries give three rows, and
     * picking the second reports 1.
     */
    public void setBankListBean(List<BankInfor.BankListBean> getBank_list) {
        dataList.clear();
        for (int i = 0; i < getBank_list.size(); i++) {
            dataList.add(getBank_list.get(i).getArea().getName());
        }
    }

    /**
     * Same replacement as setBankListBean, but using each bank's own name.
     */
    public void setBanksBean(List<BankInfor.BankListBean.BanksBean> getBanks) {
        dataList.clear();
        for (int i = 0; i < getBanks.size(); i++) {
            dataList.add(getBanks.get(i).getName());
        }
    }

    /**
     * Sets the box text without changing its color; picking a row sets the color to text_color.
     */
    public void setItemTitle(String title) {
        this.editText.setText(title);
    }

    /**
     * View holder kept in each row's tag, so recycled rows skip findViewById.
     */
    private static class ListItemView {
        TextView tv;
        LinearLayout layout;
    }

    class XCDropDownListAdapter extends BaseAdapter {
        Context mContext = null;
        LayoutInflater inflater = null;
        List<String> mData = null;

        public XCDropDownListAdapter(Context ctx, List<String> data) {
            this.mContext = ctx;
            this.mData = data;
            inflater = LayoutInflater.from(this.mContext);
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        private void setXCDDropText(int position) {
            editText.setText(mData.get(position));
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView lv = null;
            // A new row is inflated only when no recycled view is offered; otherwise its holder is
            // read back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dropdown_list_item1, null);
                lv = new ListItemView();
                lv.tv = (TextView) convertView.findViewById(R.id.tv);
                lv.layout = (LinearLayout) convertView.findViewById(R.id.layout_container);
                convertView.setTag(lv);
            } else {
                lv = (ListItemView) convertView.getTag();
            }
            lv.tv.setText(mData.get(position));

            final String text = mData.get(position);
            // The listener goes on the row container and captures this binding's position and
            // text. A recycled row therefore gets a fresh listener each time it is bound.
            lv.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(text);
                    editText.setTextColor(getResources().getColor(R.color.text_color));
                    // Closes before notifying, so the listener runs with the popup already gone.
                    closePopWindow();
                    if (onItemListener != null) {
                        onItemListener.onItemClik(position);
                    }
                }
            });

            return convertView;
        }

    }

    public interface OnItemListener {
        public void onItemClik(int position);
    }

    public OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
