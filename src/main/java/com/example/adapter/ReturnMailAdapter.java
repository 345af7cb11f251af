/*
 * Shows ReturnMailBean rows in a RecyclerView, each with two text fields and a photo area, and
 * passes every change to an OnMyClickListener by adapter position instead of writing into the
 * beans. Text edits call onNameEdit or onNumberEdit, and a tap on the photo area calls onPhotoEdit
 * with the ImageView. addData inserts a blank row. Because binding always fills the fields from
 * the bean, a row scrolled out and back shows the bean's values unless the listener has stored the
 * edits there.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.bean.ReturnMailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The parcels of a return sent back: per parcel the express company, the tracking number and a
 * photo of the slip. Edits go to the OnMyClickListener; a tap on the photo asks it for a picture.
 */
public class ReturnMailAdapter extends RecyclerView.Adapter<ReturnMailAdapter.ViewHolder> {

	private Context context;
	/**
	 * Starts empty, so getItemCount and addData work before setList is called.
	 */
	private List<ReturnMailBean> list = new ArrayList<>();
	private OnMyClickListener onMyClickListener;

	public ReturnMailAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ReturnMailBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Adds an empty parcel at position. */
	public void addData(int position) {
		// Empty strings and an empty byte array make the new row bind with blank fields and a
		// hidden photo.
		ReturnMailBean bean = new ReturnMailBean();
		bean.setExpress_company("");
		bean.setExpress_no("");
		bean.setB(new byte[0]);
		list.add(position, bean);
		// An insert shifts the positions of later rows, which is why the watchers and the click
		// handler read getAdapterPosition when the event happens instead of keeping the position
		// from bind time.
		notifyItemInserted(position);
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_return_mail, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		ReturnMailBean bean = list.get(position);
		// Watchers come off before setText, so filling the fields does not report the bean's own
		// values back to the listener as edits; they go back on right after.
		holder.et_company.removeTextChangedListener(holder.companyWatcher);
		holder.et_number.removeTextChangedListener(holder.numberWatcher);
		holder.et_company.setText(bean.getExpress_company());
		holder.et_number.setText(bean.getExpress_no());
		holder.et_company.addTextChangedListener(holder.companyWatcher);
		holder.et_number.addTextChangedListener(holder.numberWatcher);
		byte[] b = bean.getB();
		// A null or empty array means no photo. decodeByteArray also returns null for bytes it
		// cannot decode, and that hides the photo too.
		Bitmap bitmap = (b == null || b.length == 0) ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
		if (bitmap != null) {
			holder.iv_photo.setImageBitmap(bitmap);
			holder.iv_photo.setVisibility(View.VISIBLE);
		} else {
			// A recycled row's earlier bitmap is hidden rather than shown, and INVISIBLE keeps the
			// image's space in the layout.
			holder.iv_photo.setVisibility(View.INVISIBLE);
		}
		holder.fl_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition returns NO_POSITION while the row is being removed or before
				// layout, so taps in that state are dropped.
				if (onMyClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
					onMyClickListener.onPhotoEdit(holder.iv_photo, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		EditText et_company;
		EditText et_number;
		ImageView iv_photo;
		View fl_photo;
		TextWatcher companyWatcher;
		TextWatcher numberWatcher;

		ViewHolder(View itemView) {
			super(itemView);
			et_company = (EditText) itemView.findViewById(R.id.et_express_company);
			et_number = (EditText) itemView.findViewById(R.id.et_express_no);
			iv_photo = (ImageView) itemView.findViewById(R.id.iv_express_photo);
			fl_photo = itemView.findViewById(R.id.fl_express_photo);
			// Both watchers are created once per holder and reused across binds; each looks up the
			// current position when the text changes.
			companyWatcher = new SimpleWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					if (onMyClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
						onMyClickListener.onNameEdit(getAdapterPosition(), s.toString());
					}
				}
			};
			numberWatcher = new SimpleWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					if (onMyClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
						onMyClickListener.onNumberEdit(getAdapterPosition(), s.toString());
					}
				}
			};
		}
	}

	/**
	 * Lets the two watchers override only afterTextChanged.
	 */
	abstract static class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public interface OnMyClickListener {
		void onNameEdit(int pos, String name);

		void onNumberEdit(int pos, String number);

		void onPhotoEdit(View view, int pos);
	}
}
