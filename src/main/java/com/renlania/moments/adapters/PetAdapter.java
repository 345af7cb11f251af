/*
 * Binds a list of pets to rows: an entry whose id contains "ADD_PET" becomes an add-pet cell, and
 * every other entry becomes a card with a round icon, the name with a gender mark, the kind and
 * the age. The add cell opens AddpetActivity. When the list belongs to the current user, tapping a
 * card opens an operate dialog. Its delete button forwards the pet id to PetFragment.instance, and
 * its modify button reopens AddpetActivity with the pet attached. The adapter reads the caller's
 * list directly, so the caller must put the add marker into the list itself.
 */
package com.renlania.moments.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.bean.Pet;
import com.renlania.moments.fragments.PetFragment;
import com.renlania.moments.mine.AddpetActivity;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.CropCircleTransformation;

import java.util.ArrayList;

public class PetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Pet> datas = new ArrayList<>();
    private View mView;
    /**
     * Scratch field, reassigned on every item bind before it is used, so it only ever holds the
     * icon for the row bound last.
     */
    private Drawable drawable;
    /**
     * The view type comes from the data through getItemViewType, not from position, so the add
     * cell can sit at any index the caller puts its marker.
     */
    private final int VIEW_FOOTER = 0;
    private final int VIEW_ITEM = 1;
    private LayoutInflater inflater;
    /**
     * Only when true does a card get the click that opens the operate dialog; otherwise this
     * adapter sets no listener on the card.
     */
    private boolean isMyself;

    public PetAdapter(Context context, ArrayList<Pet> datas, boolean isMyself) {
        this.context = context;
        this.datas = datas;
        this.isMyself = isMyself;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof PetAdapter.ItemViewHolder) {
            // The icon is requested at 45 dp square (converted by CommonUtils.dp2px),
            // centre-cropped, then clipped to a circle; the placeholder shows until loading
            // finishes.
            Glide.with(context).load(datas.get(pos).getpIcon())
                    .override(CommonUtils.dp2px(context, 45), CommonUtils.dp2px(context, 45))
                    .centerCrop()
                    .placeholder(R.drawable.circle_user)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(((ItemViewHolder) holder).ivIcon);
            final TextView tvname = ((ItemViewHolder) holder).tvName;
            tvname.setText(datas.get(pos).getpName());
            // The female or male icon is picked here, but the "unknown" gender check below can
            // still suppress it.
            if (datas.get(pos).isFemale())
                drawable = context.getResources().getDrawable(R.drawable.circle_female);
            else
                drawable = context.getResources().getDrawable(R.drawable.circle_male);
            // setCompoundDrawables draws with the drawable's existing bounds, so without this call
            // the icon would have empty bounds and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Clearing the drawables for "unknown" also removes any icon left on a recycled view
            // from an earlier row.
            if (datas.get(pos).getpGender().equals("unknown"))
                tvname.setCompoundDrawables(null, null, null, null);
            else {
                tvname.setCompoundDrawables(null, null, drawable, null);
                tvname.setCompoundDrawablePadding(CommonUtils.dp2px(context, 7));
            }
            ((ItemViewHolder) holder).tvKind.setText(context.getResources().getString(R.string.circle_kind) + datas.get(pos).getpKind());
            ((ItemViewHolder) holder).tvAge.setText(context.getResources().getString(R.string.circle_age) + datas.get(pos).getpAge());
            if (isMyself)
                ((ItemViewHolder) holder).llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pos captured at bind time picks which Pet the dialog acts on.
                        onShowOperateDialog(datas.get(pos));
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A footer type gets the add-pet layout; every other type gets the pet card layout.
        if (viewType == VIEW_FOOTER) {
            mView = inflater.inflate(R.layout.layout_addpet, parent, false);
            holder = new PetAdapter.FootViewHolder(mView);
        } else {
            mView = inflater.inflate(R.layout.rv_item_pet, parent, false);
            holder = new PetAdapter.ItemViewHolder(mView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An id such as "ADD_PET" or "X_ADD_PET_2" contains the marker and yields VIEW_FOOTER; the
        // marker entry also counts in getItemCount, so it takes a row of its own.
        return datas.get(position).getpId().contains("ADD_PET") ? VIEW_FOOTER : VIEW_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvKind;
        private TextView tvAge;
        private View llRoot;

        public ItemViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvKind = (TextView) view.findViewById(R.id.tv_kind);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }
    /**
     * The click is wired once when the holder is created, because the add cell shows no per-item
     * data; it starts AddpetActivity with no extra.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddpetActivity.class));
                }
            });
        }
    }

    private void onShowOperateDialog(final Pet pet) {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomProgressDialog1).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // The layout is set after show() because the AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        window.setContentView(R.layout.dialog_petoperate);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;/*设置宽度*/
        // Together with MATCH_PARENT width, this centres the dialog across the full screen width.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        (window.findViewById(R.id.tv_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The fragment is reached through a static field, and the call is skipped when no
                // instance is registered, so a delete tapped then does nothing beyond closing the
                // dialog.
                if (PetFragment.instance != null)
                    PetFragment.instance.onDeletePet(pet.getpId());
            }
        });
        (window.findViewById(R.id.tv_modify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (isMyself) {
                    Intent intent = new Intent(context, AddpetActivity.class);
                    // The tapped Pet travels under the key "Pet"; the add cell's launch sends no
                    // extra.
                    intent.putExtra("Pet", pet);
                    context.startActivity(intent);
                }
            }
        });
    }

}
