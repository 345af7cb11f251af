/*
 * A vertical card with a title, a description, an upload label and an image, inflated from
 * layout_uploadpic. Callers set the texts and the click handler, then show a chosen image with
 * Glide.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.utils.CommonUtils;

import java.io.File;

/**
 * 上传图片界面
 */
public class UploadpicView extends LinearLayout {
	private Context context;
	private TextView tvTitle;
	private TextView tvDesc;
	private TextView tvUpload;
	private ImageView ivImg;

	public UploadpicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(R.color.whitecolor);
		LayoutInflater.from(context).inflate(R.layout.layout_uploadpic, this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvUpload = (TextView) findViewById(R.id.tv_upload);
		ivImg = (ImageView) findViewById(R.id.iv_img);
	}

	/**
	 * An empty title or description keeps the layout's text. The same listener handles taps on
	 * both the upload label and the image.
	 */
	public void setText(String title, String desc, OnClickListener click) {
		if (!TextUtils.isEmpty(title))
			tvTitle.setText(title);
		if (!TextUtils.isEmpty(desc))
			tvDesc.setText(desc);
		tvUpload.setOnClickListener(click);
		ivImg.setOnClickListener(click);
	}

	public void setImage(String path, boolean isShowToast) {
		// With no path, the view is left unchanged, and a toast appears only when isShowToast is
		// true.
		if (TextUtils.isEmpty(path)) {
			if (isShowToast)
				CommonUtils.showToasts(context, getResources().getString(R.string.circle_nophoto));
		} else {
			// Once an image is set, the upload label is hidden; nothing in this class shows it
			// again.
			tvUpload.setVisibility(GONE);
			// isShowToast also selects the source: true loads a local File, while false passes the
			// string to Glide as is.
			if (isShowToast) {
				Glide.with(context).load(new File(path)).placeholder(R.drawable.nopic).into(ivImg);
			} else {
				Glide.with(context).load(path).placeholder(R.drawable.nopic).into(ivImg);
			}
		}
	}
}
