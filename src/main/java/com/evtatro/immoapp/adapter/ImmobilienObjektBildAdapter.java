/*
 * Supplies the gallery of one property's pictures, one item per entry in the given list. Each
 * getView inflates a fresh item, copies the picture's asset once into an external-storage folder
 * under its URL as file name, and hands that copy to the shared image loader as a file URI while a
 * spinner shows progress. The item image then gets the background resource read from the gallery
 * style when the adapter was built.
 */
package com.evtatro.immoapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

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

/**
 *  Adapter fuer das ImmobilienBild
 *
 */
public class ImmobilienObjektBildAdapter extends BaseAdapter {

	/**
	 * Library singleton; it must be configured before the first displayImage call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Package-visible list read by getCount and getView; its size is the item count.
	 */
	List<DVOImmobilienObjektBild> list;
	/**
	 * Background drawable resource read from the style attribute, or 0 when the attribute is not
	 * set.
	 */
	int mGalleryItemBackground;

	public ImmobilienObjektBildAdapter(Context c, List<DVOImmobilienObjektBild> list) {
		mContext = c;
		this.list = list;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// universal image loader
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_for_empty_url)
		.cacheInMemory()
		.cacheOnDisc()
		.build();

		TypedArray attr = mContext.obtainStyledAttributes(R.styleable.ExposeGallery);
		// Index 0 is the first attribute of the ExposeGallery styleable; the default 0 means no
		// resource.
		mGalleryItemBackground = attr.getResourceId(0, 0);
		// recycle hands the TypedArray back for reuse, so it must come after the value has been
		// read.
		attr.recycle();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the picture object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The passed view is not reused; every call inflates a new item, and with a null root the
		// layout's root layout parameters are not applied.
		view = inflater.inflate(R.layout.item_gallery_image, null);
		final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);

		DVOImmobilienObjektBild bild = list.get(position);
		String url = bild.getUrl();
		File destinationFile=null;
		try {
			
			// Demo-Bild aus den Assets einmalig in den externen Speicher kopieren
			File applicationRootDirectoryExternalStorage = new File(FileHelper.getApplicationRootDirectoryExternalStorage()+"/DemoObjektBild/");
			if(!applicationRootDirectoryExternalStorage.exists()){
				applicationRootDirectoryExternalStorage.mkdirs();
			}
			
			// The URL is used both as the asset name and as the file name in the copy folder.
			destinationFile = new File(applicationRootDirectoryExternalStorage, url);
			if(!destinationFile.exists()){
				InputStream in=mContext.getAssets().open(url);
				// Nested finally blocks close the file stream first and the asset stream after it,
				// even when the file stream cannot be opened.
				try {
					OutputStream outputStream= new FileOutputStream(destinationFile);
					try {
						IoUtils.copyStream(in, outputStream, null);
					} finally {
						outputStream.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written copy would be reused as it is, so it is removed.
			if(destinationFile!=null){
				destinationFile.delete();
			}
		}

		// Without storage there is no copy, and the placeholder is shown.
		imageLoader.displayImage(destinationFile==null ? null : "file:///"+destinationFile.getAbsolutePath(), imageView, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
				// On failure the platform delete icon replaces the picture.
				imageView.setImageResource(android.R.drawable.ic_delete);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
		}
		);

		// With mGalleryItemBackground at 0, the background is cleared.
		imageView.setBackgroundResource(mGalleryItemBackground);

		return view;
	}
}
