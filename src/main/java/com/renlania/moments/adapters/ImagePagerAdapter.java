/*
 * Feeds a ViewPager with zoomable PhotoView pages, one per path or URL in the list. With isLocal
 * set, each entry is read as a file path and shown without a progress indicator. Otherwise it is
 * fetched by URL, and the page's progress view stays until Glide reports the image ready.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.renlania.moments.views.MdStyleProgress;
import com.renlania.moments.views.photoview.PhotoView;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<String> imageUrls;
	private Context context;
	private boolean isLocal;

	public ImagePagerAdapter(Context context, List<String> imageUrls, boolean isLocal) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.isLocal = isLocal;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are keyed by their root view, so the object handed back here is the view to
		// remove.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without a parent; the layout params are supplied when the page is added below.
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.layout_zoomimage, null);
		final MdStyleProgress progress = (MdStyleProgress) imageLayout.findViewById(R.id.progress);
		PhotoView item_image = (PhotoView) imageLayout.findViewById(R.id.zdv_showall);
		if (isLocal) {
			progress.setVisibility(View.GONE);
			Glide.with(context).load(new File(imageUrls.get(position))).dontAnimate().into(item_image);
		} else {
			Glide.with(context).load(imageUrls.get(position)).dontAnimate()
					.into(new GlideDrawableImageViewTarget(item_image) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> anim) {
							super.onResourceReady(resource, anim);
							// Runs after the default target has set the image, so the spinner
							// hides only once content is shown.
							progress.setVisibility(View.GONE);
						}
					});
		}
		view.addView(imageLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the page's root view as its key.
		return view.equals(object);
	}

}
