/*
 * Displays a list of employee records as rows that cannot be clicked or selected. For each
 * position, a DVOTeamItemView built from the record supplies five text lines and a photo file
 * name. Recycled rows reuse views cached in a ViewHolder stored as the row's tag. The photo is
 * copied once from the app assets into the employee's external-storage directory, then shown from
 * that copy through the shared ImageLoader, which ImmoAppApplication.onCreate must have
 * initialised. A spinner in the row is shown while the photo loads.
 */
package com.evtatro.immoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOTeamItemView;
import com.evtatro.immoapp.helper.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TeamAdapter<T> extends ArrayAdapter<DVOMitarbeiter> {

	private static final String TAG = TeamAdapter.class.getSimpleName();
	private final Context context;
	/**
	 * createResource reads rows from this list by index, not through getItem, so it must stay the
	 * list passed to the superclass.
	 */
	private List<DVOMitarbeiter> dvoMitarbeiterListe;
	private List<String> angezeigteStandorte = new ArrayList<String>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor: a null URI shows the image_for_empty_url drawable, and loaded
	 * bitmaps are cached in memory and on disc.
	 */
	private DisplayImageOptions options;

	/**
	 * Keeps the views found at inflation, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		protected TextView textViewObjektFirstRow;
		protected TextView textViewAnzTrefferLastSearchRow;
		protected TextView textViewObjektSecondRow;
		protected TextView textViewObjektThirdRow;
		protected TextView textViewObjektFourthRow;
		protected TextView textViewObjektFifthRow;
		protected TextView textViewObjektStandort;
		protected ImageView imageViewUriFoto;
	}

	public TeamAdapter(Context context, List<DVOMitarbeiter> dvoMitarbeiterListe) {
		super(context, R.layout.team_item_layout, dvoMitarbeiterListe);
		this.context = context;
		this.dvoMitarbeiterListe = dvoMitarbeiterListe;

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses the same layout that the constructor passes to the superclass.
		return createResource(position, convertView, parent,
				R.layout.team_item_layout);
	}

	/**
	 * Any layout passed here must contain the five row TextViews, ImageViewMitarbeiterFoto and the
	 * ProgressBar loading. Otherwise setText or setVisibility is called on a null view.
	 */
	public View createResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view = convertView;
		// position must lie within the list, or get throws IndexOutOfBoundsException.
		DVOMitarbeiter dvoMitarbeiter = dvoMitarbeiterListe.get(position);
		DVOTeamItemView dvoTeamItemView = new DVOTeamItemView(context,
				dvoMitarbeiter);

		String textViewObjektFirstRowContent = dvoTeamItemView.getContentTextViewObjektFirstRow();
		String textViewObjektSecondRowContent = dvoTeamItemView.getContentTextViewObjektSecondRow();
		String textViewObjektThirdRowContent = dvoTeamItemView.getContentTextViewObjektThirdRow();
		String textViewObjektFourthRowContent = dvoTeamItemView.getContentTextViewObjektFourthRow();
		String textViewObjektFifthRowContent = dvoTeamItemView.getContentTextViewObjektFifthRow();
		String urlFoto = dvoTeamItemView.getUriMitarbeiterFoto();

		ViewHolder holder;
		// A convertView handed back here must have been inflated by this method, because the else
		// branch casts its tag to ViewHolder.
		if (view == null) {
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(resource, parent, false);

			TextView textViewObjektStandort = (TextView) view
					.findViewById(R.id.textViewStandortName);

			TextView textViewObjektFirstRow = (TextView) view
					.findViewById(R.id.textViewItemSuchAnfrageFirstRow);

			TextView textViewObjektSecondRow = (TextView) view
					.findViewById(R.id.textViewItemSuchAnfrageSecondRow);

			TextView textViewObjektThirdRow = (TextView) view
					.findViewById(R.id.textViewItemSuchAnfrageThirdRow);

			TextView textViewObjektFourthRow = (TextView) view
					.findViewById(R.id.textViewItemSuchAnfrageFourthRow);

			TextView textViewObjektFifthRow = (TextView) view
					.findViewById(R.id.textViewItemSuchAnfrageFifthRow);

			ImageView imageViewFoto = 
					(ImageView) view.findViewById(R.id.ImageViewMitarbeiterFoto);
			

			textViewObjektFirstRow.setText(textViewObjektFirstRowContent);
			textViewObjektSecondRow.setText(textViewObjektSecondRowContent);
			textViewObjektThirdRow.setText(textViewObjektThirdRowContent);
			textViewObjektFourthRow.setText(textViewObjektFourthRowContent);
			textViewObjektFifthRow.setText(textViewObjektFifthRowContent);

			holder = new ViewHolder();
			holder.textViewObjektFirstRow = textViewObjektFirstRow;
			holder.textViewObjektSecondRow = textViewObjektSecondRow;
			holder.textViewObjektThirdRow = textViewObjektThirdRow;
			holder.textViewObjektFourthRow = textViewObjektFourthRow;
			holder.textViewObjektFifthRow = textViewObjektFifthRow;
			holder.textViewObjektStandort = textViewObjektStandort;
			holder.imageViewUriFoto = imageViewFoto;

			// Storing the holder lets later calls with this view take the else branch.
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Looked up on every call and held as final so the anonymous listener below can use them;
		// imageViewFoto is the same view as holder.imageViewUriFoto.
		final ProgressBar spinner = (ProgressBar) view
				.findViewById(R.id.loading);
		final ImageView imageViewFoto = (ImageView) view
				.findViewById(R.id.ImageViewMitarbeiterFoto);

		holder.textViewObjektFirstRow.setText(textViewObjektFirstRowContent);
		holder.textViewObjektSecondRow.setText(textViewObjektSecondRowContent);
		holder.textViewObjektThirdRow.setText(textViewObjektThirdRowContent);
		holder.textViewObjektFourthRow.setText(textViewObjektFourthRowContent);
		holder.textViewObjektFifthRow.setText(textViewObjektFifthRowContent);

		// Copy the photo from the assets to external storage on first use
		File destinationFile = null;
        try {
        	// urlFoto is used both as the asset path and as the path below the employee directory,
        	// so asset "team/a.jpg" is copied to "<employee dir>/team/a.jpg".
        	destinationFile =
					new File(FileHelper
							.getApplicationDirectoryMitarbeiterExternalStorage(dvoMitarbeiter)
							+ "/" + urlFoto);
			// An existing copy is reused as it is, so the asset is copied at most once per file.
			if (!destinationFile.exists()) {
				InputStream in = context.getAssets().open(urlFoto);
				try {
					OutputStream outputStream = new FileOutputStream(
							destinationFile);
					try {
						// Copies the whole stream, with no progress listener.
						IoUtils.copyStream(in, outputStream, null);
					} finally {
						// The nested finally blocks close the output and then the input, even when
						// the copy throws.
						outputStream.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the row is still built. If the copy was deleted,
			// displayImage gets a path to a missing file, so onLoadingFailed runs and shows the
			// delete icon.
			e.printStackTrace();
			// A partly written copy would be reused as it is, so it is removed.
			if (destinationFile != null) {
				destinationFile.delete();
			}
		}
		
		// isEmpty is true for both null and "", so a missing name takes the else branch and shows
		// no photo.
		if (!StringUtils.isEmpty(urlFoto)) {
				// Without storage there is no copy, and the placeholder is shown.
				imageLoader.displayImage(destinationFile == null ? null : "file:///" + destinationFile.getAbsolutePath(),
						holder.imageViewUriFoto, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								// A failed load replaces the photo with the system delete icon and
								// hides the spinner.
								imageViewFoto.setImageResource(android.R.drawable.ic_delete);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
							}
						});
		} else {
			// A recycled row would keep the previous employee's photo, and the spinner of a load
			// that this call cancels.
			imageLoader.displayImage(null, holder.imageViewUriFoto, options);
			spinner.setVisibility(View.GONE);
		}

		// Only the first two rows collapse when empty. Visibility is set in both directions, so a
		// recycled row does not keep GONE from an earlier employee.
		if (StringUtils.isEmpty(textViewObjektFirstRowContent)) {
			holder.textViewObjektFirstRow.setVisibility(View.GONE);
		} else {
			holder.textViewObjektFirstRow.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isEmpty(textViewObjektSecondRowContent)) {
			holder.textViewObjektSecondRow.setVisibility(View.GONE);
		} else {
			holder.textViewObjektSecondRow.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled, this makes the list display-only: no row is clickable or
		// selectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
