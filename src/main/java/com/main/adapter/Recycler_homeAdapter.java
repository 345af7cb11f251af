package com.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.main.bean.Module;

import java.util.List;

/**
 * Home-screen module adapter; clicks are reported by the position stored in each item view's tag.
 */
public class Recycler_homeAdapter extends RecyclerView.Adapter<Recycler_homeAdapter.ViewHolder> implements View.OnClickListener{

    private List<Module> MoudleList;
    private Context context;
    private OnItemClickListener mItemClickListener;
    private String language;

    /**
     * A null list is allowed; getItemCount reports 0 for it.
     */
    public Recycler_homeAdapter(List<Module> MoudleList, Context context) {
        this.MoudleList = MoudleList;
        this.context = context;

        language = MainApplication.getInstance().getLanguage();
    }

    public void updateData(List<Module> MoudleList) {
        this.MoudleList = MoudleList;

        // The language is read again on each update so a new list picks up the current language.
        language = MainApplication.getInstance().getLanguage();

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_moudle, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself handles every item click; the position comes from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag is set in every bind, so a click before the first bind would unbox null.
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder mHolder, final int position) {

        // Hyphen and underscore spellings are both accepted; other languages fall back to
        // getModule_name.
        if(language.equals("zh-CN")||language.equals("zh_CN")){
            mHolder.tv_name.setText(MoudleList.get(position).getMultiple_languageX().getZh_CN());
        }
        else if(language.equals("en-US")||language.equals("en")){
            mHolder.tv_name.setText(MoudleList.get(position).getMultiple_languageX().getEn());
        }
        else if(language.equals("zh-TW")||language.equals("zh_TW")){
            mHolder.tv_name.setText(MoudleList.get(position).getMultiple_languageX().getZh_TW());
        }
        else {
            mHolder.tv_name.setText(MoudleList.get(position).getModule_name());
        }

        // Zero or a negative count hides the badge so recycled views do not keep an old count.
        if (MoudleList.get(position).getNum() > 0){
            mHolder.tv_num.setVisibility(View.VISIBLE);
            mHolder.tv_num.setText(MoudleList.get(position).getNum() + "");
        }else {
            mHolder.tv_num.setVisibility(View.GONE);
        }

        GlideUtil.imageLoad(mHolder.imageView, MoudleList.get(position).getImage());

        // The bound position is stored here for onClick; it is refreshed on every rebind.
        mHolder.itemView.setTag(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_num;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_moudle);
            tv_name = (TextView) itemView.findViewById(R.id.tv_moudle_name);
            tv_num = (TextView) itemView.findViewById(R.id.unread_msg_number_moudle);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return MoudleList==null?0:MoudleList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
