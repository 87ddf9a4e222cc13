/*
 * Supplies ViewPager pages, one for each DVOImmobilienObjektBild in the list. instantiateItem
 * inflates a page, copies the picture named by the entry's URL from the app's assets into a folder
 * on external storage unless that copy already exists, and has the ImageLoader display the copied
 * file with a spinner. The picture's title is written only after the load succeeds. Each page view
 * serves as its own key object, which isViewFromObject and destroyItem depend on.
 * setListObjektBilder swaps the list and tells the pager to count again.
 */
package com.evtatro.immoapp.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.helper.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ShowPhotoPageAdapter extends PagerAdapter {
	/**
	 * getCount and instantiateItem read this list; setListObjektBilder replaces it.
	 */
	List<DVOImmobilienObjektBild> listObjektBilder;

	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ShowPhotoPageAdapter(Context context, List<DVOImmobilienObjektBild> immobilienObjektBilder) {
		this.context = context;
		listObjektBilder = immobilienObjektBilder;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only disc caching is set, EXACTLY decodes the picture scaled down to the view's size,
		// and a null URI shows the placeholder.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * object is the page view returned by instantiateItem, so removing it undoes the addView done
	 * there.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Nothing needs to happen after a batch of page changes, so this hook stays empty.
	 */
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return listObjektBilder.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Inflated without a parent, because the page is added to the pager further down.
		FrameLayout imageLayout = (FrameLayout) inflater.inflate(R.layout.item_pager_image, null);
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final TextView textViewTitle = (TextView) imageLayout.findViewById(R.id.textViewTitle);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

		// A tap on the picture toggles the title; INVISIBLE keeps the title's space, so the layout
		// does not shift.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textViewTitle.getVisibility() == View.VISIBLE)
					textViewTitle.setVisibility(View.INVISIBLE);
				else
					textViewTitle.setVisibility(View.VISIBLE);
			}
		});

		if (!listObjektBilder.isEmpty()) {
			final DVOImmobilienObjektBild dvoImmobilienObjektBild = listObjektBilder.get(position);
			String url = dvoImmobilienObjektBild.getUrl();
			final String title = dvoImmobilienObjektBild.getTitel();
			File destinationFile = null;

			// Copy the bundled asset to external storage once so it can be loaded via a file URL
			try {
				File applicationRootDirectoryExternalStorage = new File(FileHelper.getApplicationRootDirectoryExternalStorage()
						+ "/DemoObjektBild/");

				if (!applicationRootDirectoryExternalStorage.exists())
					applicationRootDirectoryExternalStorage.mkdirs();

				// The stored URL serves as both asset name and file name, e.g. a.jpg is read from
				// the assets as a.jpg and written to DemoObjektBild/a.jpg under the external root.
				destinationFile = new File(applicationRootDirectoryExternalStorage, url);

				if (!destinationFile.exists()) {
					InputStream in = context.getAssets().open(url);
					try {
						OutputStream outputStream = new FileOutputStream(destinationFile);
						try {
							// No progress listener is given, so the copy runs without callbacks.
							IoUtils.copyStream(in, outputStream, null);
						} finally {
							outputStream.close();
						}
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				// Errors are printed and a partly written copy is removed, since a copy is reused.
				// Loading is still attempted with the computed path; without storage there is none
				// and the placeholder is shown.
				e.printStackTrace();
				if (destinationFile != null)
					destinationFile.delete();
			}

			imageLoader.displayImage(destinationFile == null ? null : "file:///" + destinationFile.getAbsolutePath(), imageView, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
					imageView.setImageResource(android.R.drawable.ic_delete);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					// The title appears only after a successful load; after a failure it keeps
					// whatever text the layout gives it.
					textViewTitle.setText(title);
				}
			});

			((ViewPager) container).addView(imageLayout, 0);
		}
		// Returned even when nothing was added; the pager uses this view as the key object for the
		// position.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by their own view, since instantiateItem returns the inflated layout
		// itself.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * notifyDataSetChanged makes the pager call getCount again for the new list.
	 */
	public void setListObjektBilder(List<DVOImmobilienObjektBild> listObjektBilder) {
		this.listObjektBilder = listObjektBilder;

		notifyDataSetChanged();
	}

}
