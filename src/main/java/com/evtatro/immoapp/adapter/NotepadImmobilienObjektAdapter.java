/*
 * Binds DVOImmobilienObjekt entries to list rows, one row per entry of the list passed in. getView
 * always delegates to createResource with a fixed row layout. createResource inflates a row only
 * when no recycled view is offered, keeps the row's child views in a ViewHolder stored as its tag,
 * and then writes the entry's title, number, type label, info text, area, price and rating into
 * them. The entry's first picture is loaded asynchronously through the ImageLoader singleton, and
 * the row's spinner shows while it loads and is hidden on success or failure.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmoAppParameterListe;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.helper.FormatHelper;

public class NotepadImmobilienObjektAdapter<T> extends ArrayAdapter<DVOImmobilienObjekt> {
	private final Context context;
	/**
	 * Same list that is handed to the superclass; createResource indexes into it directly, so each
	 * position must be below its size.
	 */
	private DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjekts;
	/**
	 * Lookup that turns an entry's objektart key into the text shown in the type column.
	 */
	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt;
	/**
	 * Built once as a space followed by the R.string.m2 text, and appended to every formatted area
	 * value.
	 */
	private String areaUnitSuffix;
	/**
	 * Shows a placeholder for an empty or null URI and caches in memory and on disc; all rows
	 * share it.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The layout given to the superclass is not the one rows are inflated from, because getView
	 * passes its own layout to createResource.
	 */
	public NotepadImmobilienObjektAdapter(Context context, DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjekts,
			DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt) {
		super(context, R.layout.tab_object_notepad_layout, dvoImmobilienObjekts);
		this.context = context;
		this.dvoImmobilienObjekts = dvoImmobilienObjekts;
		areaUnitSuffix = " " + context.getString(R.string.m2);
		this.dvoImmoAppParametersObjektArt = dvoImmoAppParametersObjektArt;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().cacheOnDisc()
				.build();
	}

	/**
	 * Every row comes from the same item layout; the resource parameter of createResource is where
	 * a different layout could be supplied.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createResource(position, convertView, parent, R.layout.tab_notepad_immobilien_item_layout);
	}

	/**
	 * Returns a fully bound row for position, reusing convertView when the AdapterView offers one.
	 * A recycled view must carry a ViewHolder tag, which holds for every view this method
	 * produced.
	 */
	public View createResource(int position, View convertView, ViewGroup parent, int resource) {
		ViewHolder holder;
		View view = convertView;
		DVOImmobilienObjekt dvoImmobilienObjekt = dvoImmobilienObjekts.get(position);

		if (view == null) {
			holder = new ViewHolder();
			// attachToRoot is false because an AdapterView adds rows itself and rejects addView;
			// the parent only supplies layout parameters.
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(resource, parent, false);

			TextView textViewObjektTitel = (TextView) view.findViewById(R.id.textViewObjektTitel);
			TextView textViewObjektNr = (TextView) view.findViewById(R.id.textViewObjektnr);
			TextView textViewObjektart = (TextView) view.findViewById(R.id.textViewObjektart);
			TextView textViewObjektInfoText = (TextView) view.findViewById(R.id.textViewObjektInfoText);

			TextView textViewLabelFlaeche = (TextView) view.findViewById(R.id.textViewLabelFlaeche);
			TextView textViewValueFlaeche = (TextView) view.findViewById(R.id.textViewValueFlaeche);

			TextView textViewLabelPreis = (TextView) view.findViewById(R.id.textViewLabelPreis);
			TextView textViewValuePreis = (TextView) view.findViewById(R.id.textViewValuePreis);

			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBarImmobilienNotepad);

			ImageView imageViewImmoBild = (ImageView) view.findViewById(R.id.imageViewImmoBild);

			// Every call writes these values again further down, so in this block only the lookups
			// stored in the holder have a lasting effect.
			textViewObjektTitel.setText(dvoImmobilienObjekt.getObjekt_titel());
			textViewObjektNr.setText(dvoImmobilienObjekt.getObjektnr());
			textViewObjektart.setText(dvoImmoAppParametersObjektArt.getBezeichnungFuerSchluesselZuObjektart(dvoImmobilienObjekt
					.getObjektart()));
			textViewObjektInfoText.setText(dvoImmobilienObjekt.getObjektInfoText());

			textViewLabelFlaeche.setText(dvoImmobilienObjekt.getFlaecheAufHomepageText());
			textViewValueFlaeche.setText(FormatHelper.formatiereFlaeche(dvoImmobilienObjekt.getFlaecheAufHomepage()) + areaUnitSuffix);
			textViewValuePreis.setText(FormatHelper.formatierePreis(dvoImmobilienObjekt.getPreisAufHomepage()));

			ratingBar.setRating(dvoImmobilienObjekt.getRating());

			holder.textViewObjektTitel = textViewObjektTitel;
			holder.textViewObjektNr = textViewObjektNr;
			holder.textViewObjektart = textViewObjektart;
			holder.textViewObjektInfoText = textViewObjektInfoText;

			holder.textViewLabelFlaeche = textViewLabelFlaeche;
			holder.textViewLabelPreis = textViewLabelPreis;

			holder.textViewValueFlaeche = textViewValueFlaeche;
			holder.textViewValuePreis = textViewValuePreis;

			holder.imageImmoBild = imageViewImmoBild;

			holder.ratingBar = ratingBar;

			// With the tag set, later calls that receive this recycled view skip all findViewById
			// lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Only the first picture is loaded. With no pictures, the image view shows the placeholder
		// and the spinner is hidden.
		if (!dvoImmobilienObjekt.getDvoImmobilienBilder().isEmpty()) {
			DVOImmobilienObjektBild bild = dvoImmobilienObjekt.getDvoImmobilienBilder().get(0);

			// The holder has no spinner field, so the spinner is looked up on the row on each
			// call; it is final so the listener below can reach it.
			final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);

			final ImageView imageViewImmoBild = (ImageView) view.findViewById(R.id.imageViewImmoBild);
			String url = bild.getUrl();
			// Im Demo-Modus ist das gespeicherte Bild der Name eines Assets
			if (((ImmoAppApplication) context.getApplicationContext()).getDvoImmoAppConfiguration().isDemo()) {
				// wrap adds the library's assets scheme in front of the stored name, so the loader
				// reads the file from the app's assets instead of treating it as a web address.
				url = ImageDownloader.Scheme.ASSETS.wrap(url);
			}

			// Loading runs off the main thread; the listener callbacks only change the visibility
			// of this row's spinner and, on failure, its picture.
			imageLoader.displayImage(url, holder.imageImmoBild, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
					// The system delete icon replaces the picture, so a failed load looks
					// different from the empty-URI placeholder.
					imageViewImmoBild.setImageResource(android.R.drawable.ic_delete);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
		} else {
			// A null URI makes the loader show the showImageForEmptyUri placeholder from options,
			// which also replaces any picture left from the row's previous entry.
			imageLoader.displayImage(null, holder.imageImmoBild, options);
			view.findViewById(R.id.loading).setVisibility(View.GONE);
		}

		// Rebinding every field on each call is what stops a recycled row from showing the
		// previous entry's values.
		holder.textViewObjektTitel.setText(dvoImmobilienObjekt.getObjekt_titel());
		holder.textViewObjektNr.setText(dvoImmobilienObjekt.getObjektnr());
		holder.textViewObjektart.setText(dvoImmoAppParametersObjektArt.getBezeichnungFuerSchluesselZuObjektart(dvoImmobilienObjekt
				.getObjektart()));
		holder.textViewObjektInfoText.setText(dvoImmobilienObjekt.getObjektInfoText());

		holder.textViewLabelFlaeche.setText(dvoImmobilienObjekt.getFlaecheAufHomepageText());
		// Both labels come from the entry itself, so each entry supplies its own caption for area
		// and price.
		holder.textViewLabelPreis.setText(dvoImmobilienObjekt.getPreisAufHomepageText());

		// Example: if formatiereFlaeche returns "120", the cell shows "120", then a space, then
		// the R.string.m2 text.
		holder.textViewValueFlaeche.setText(FormatHelper.formatiereFlaeche(dvoImmobilienObjekt.getFlaecheAufHomepage()) + areaUnitSuffix);
		holder.textViewValuePreis.setText(FormatHelper.formatierePreis(dvoImmobilienObjekt.getPreisAufHomepage()));

		holder.ratingBar.setRating(dvoImmobilienObjekt.getRating());

		return view;
	}

	/**
	 * Holds the child views of one inflated row so a recycled row can be rebound without searching
	 * its view tree again.
	 */
	static class ViewHolder {
		protected TextView textViewObjektTitel;
		protected TextView textViewObjektNr;
		protected TextView textViewObjektart;
		protected TextView textViewObjektInfoText;

		protected RatingBar ratingBar;

		protected TextView textViewLabelFlaeche;
		protected TextView textViewLabelPreis;

		protected TextView textViewValueFlaeche;
		protected TextView textViewValuePreis;

		protected ImageView imageImmoBild;
	}

}
