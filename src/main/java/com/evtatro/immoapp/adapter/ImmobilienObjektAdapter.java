/*
 * Fills each row of a property list with one property's title, number, type label, info text,
 * area, price, rating, markers and first picture. createResource inflates a row and caches its
 * views in a ViewHolder stored as the row's tag on first use, then rewrites every field on each
 * call so a recycled row shows only the current property. The picture is an asset copied once into
 * an external-storage folder under its URL as file name, then handed to the shared image loader as
 * a file URI, with a progress bar around the load. The search flag, the two number lists and the
 * request object are only stored and returned through their accessors.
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
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmoAppParameterListe;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.helper.FileHelper;
import com.evtatro.immoapp.helper.FormatHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImmobilienObjektAdapter<T> extends ArrayAdapter<DVOImmobilienObjekt>{
    private final Context context;
	/**
	 * Same list object that is passed to ArrayAdapter, so the superclass count and the positions
	 * indexed here agree.
	 */
	private DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjekts;
	/**
	 * Unit suffix with a leading space, appended after the formatted area, so an area formatted as
	 * 85 is followed by a space and the unit text.
	 */
	private String M2;
	/**
	 * Maps an object-type key to the display label shown in the type text view.
	 */
	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt;

	/**
	 * Library singleton; displayImage needs it to have been initialised with a configuration
	 * before the first row is drawn.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private boolean neueSuche;

	private List<String> listGeaenderteObjektnummernGeloescht;

	private List<String> listGeaenderteObjektnummernNeue;

	private DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageOriginale;
	
	
	public ImmobilienObjektAdapter(Context context, DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjekts,DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt) {
		
		super(context, R.layout.immobilien_item_layout, dvoImmobilienObjekts);
		this.context = context;
		this.dvoImmobilienObjekts=dvoImmobilienObjekts;
		this.M2=" "+context.getString(R.string.m2);
		this.dvoImmoAppParametersObjektArt=dvoImmoAppParametersObjektArt;

		// A null or empty URI shows the placeholder drawable, and loaded pictures are cached in
		// memory and on disc so rows scrolled back into view can be served from cache.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_for_empty_url)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	}

	/**
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the item layout the adapter was constructed with.
		return createResource(position, convertView, parent, R.layout.immobilien_item_layout);
	}

	/**
	 * Returns the row for position, reusing convertView when one is passed; such a view must come
	 * from the same layout and carry a ViewHolder tag, since the tag is cast without a check.
	 */
	public View createResource(int position, View convertView, ViewGroup parent, int resource) {

		View view = convertView;
		// Position must lie within the list; ArrayAdapter's count, taken from the same list,
		// bounds it.
		final DVOImmobilienObjekt dvoImmobilienObjekt = dvoImmobilienObjekts.get(position);

		ViewHolder holder;

		// reuse views
		if (view == null) {
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(resource, parent, false);
			// configure view holder
			TextView textViewObjektTitel = (TextView) view.findViewById(R.id.textViewObjektTitel);
			TextView textViewObjektNr = (TextView) view.findViewById(R.id.textViewObjektnr);
			TextView textViewObjektart = (TextView) view.findViewById(R.id.textViewObjektart);
			TextView textViewObjektInfoText = (TextView) view.findViewById(R.id.textViewObjektInfoText);
			TextView textViewLabelFlaeche = (TextView) view.findViewById(R.id.textViewLabelFlaeche);
			TextView textViewValueFlaeche = (TextView) view.findViewById(R.id.textViewValueFlaeche);
			TextView textViewLabelPreis = (TextView) view.findViewById(R.id.textViewLabelPreis);
			TextView textViewValuePreis = (TextView) view.findViewById(R.id.textViewValuePreis);
			ImageView imageViewImmoBild = (ImageView) view.findViewById(R.id.imageViewImmoBild);
			ImageView imageViewRating = (ImageView) view.findViewById(R.id.imageViewRating);
			ImageView imageViewMerkzettel = (ImageView) view.findViewById(R.id.imageViewMerkzettel);
			TextView textViewValueRating = (TextView) view.findViewById(R.id.textViewValueRating);
			ImageView imageViewNewObjekt = (ImageView) view.findViewById(R.id.imageViewNewObjekt);

			// data aus dem model in die views eintragen
			textViewObjektTitel.setText(dvoImmobilienObjekt.getObjekt_titel());
			textViewObjektNr.setText(dvoImmobilienObjekt.getObjektnr());
			textViewObjektart.setText(this.dvoImmoAppParametersObjektArt.getBezeichnungFuerSchluesselZuObjektart(dvoImmobilienObjekt.getObjektart()));
			textViewObjektInfoText.setText(dvoImmobilienObjekt.getObjektInfoText());
			textViewLabelFlaeche.setText(dvoImmobilienObjekt.getFlaecheAufHomepageText());
			textViewValueFlaeche.setText(FormatHelper.formatiereFlaeche(dvoImmobilienObjekt.getFlaecheAufHomepage()) + M2);
			textViewValuePreis.setText(FormatHelper.formatierePreis(dvoImmobilienObjekt.getPreisAufHomepage()));
			// Here the raw rating is written; the block further down overwrites it with the
			// whole-number form on every call.
			textViewValueRating.setText(String.valueOf(dvoImmobilienObjekt.getRating()));


			// The holder keeps the looked-up views so recycled rows skip these findViewById calls.
			holder = new ViewHolder();

			// data in holder eintragen
			holder.textViewObjektTitel=textViewObjektTitel;
			holder.textViewObjektNr=textViewObjektNr;
			holder.textViewObjektart=textViewObjektart;
			holder.textViewObjektInfoText=textViewObjektInfoText;
			holder.textViewLabelFlaeche=textViewLabelFlaeche;
			holder.textViewLabelPreis=textViewLabelPreis;
			holder.textViewValueFlaeche=textViewValueFlaeche;
			holder.textViewValuePreis=textViewValuePreis;
			holder.imageImmoBild=imageViewImmoBild;
			holder.imageViewRating=imageViewRating;
			holder.imageViewMerkzettel=imageViewMerkzettel;
			holder.textViewValueRating=textViewValueRating;
			holder.imageViewNewObjekt=imageViewNewObjekt;


			// holder an tag item haengen
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder as tag.
			holder=(ViewHolder) view.getTag();
		}

		// Only the first picture of the property is shown; with no pictures the else branch clears
		// the image.
		if (!dvoImmobilienObjekt.getDvoImmobilienBilder().isEmpty()) {

			DVOImmobilienObjektBild bild = dvoImmobilienObjekt.getDvoImmobilienBilder().get(0);
			// Spinner and image are found on this row and kept final so the listener callbacks act
			// on this row's widgets.
			final ProgressBar pb = (ProgressBar) view.findViewById(R.id.loading);
			final ImageView imageViewImmoBild = (ImageView) view.findViewById(R.id.imageViewImmoBild);

			// The URL serves both as the asset name and as the file name inside the copy folder.
			String url = bild.getUrl();
			File destinationFile=null;
			try {
				
				// Demo-Bild aus den Assets einmalig in den externen Speicher kopieren
				File applicationRootDirectoryExternalStorage = new File(FileHelper.getApplicationRootDirectoryExternalStorage()+"/DemoObjektBild/");
				if(!applicationRootDirectoryExternalStorage.exists()){
					// The result of mkdirs is not checked; if the folder is still missing, opening
					// the output stream throws and the catch below handles it.
					applicationRootDirectoryExternalStorage.mkdirs();
				}
				
				destinationFile = new File(applicationRootDirectoryExternalStorage, url);
				// The copy runs inside getView on the UI thread, but only while the file is
				// missing; later binds of the same picture just check exists().
				if(!destinationFile.exists()){
					InputStream in=context.getAssets().open(url);
					// Nested finally blocks close the file stream first and the asset stream after
					// it, so the asset stream is closed even when the file stream cannot be
					// opened.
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
			// The loader is given a file URI to the external copy, not the asset itself. The
			// progress bar is shown while loading and hidden on completion or failure; on failure
			// the system delete icon replaces the picture. Without storage there is no copy, and
			// the placeholder is shown.
			imageLoader.displayImage(destinationFile==null ? null : "file:///"+destinationFile.getAbsolutePath(), holder.imageImmoBild,options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pb.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					pb.setVisibility(View.GONE);
					// This is the same widget as holder.imageImmoBild, found by the same id.
					imageViewImmoBild.setImageResource(android.R.drawable.ic_delete);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					pb.setVisibility(View.GONE);
				}
			});
		} else {
			// A recycled row would keep the previous property's picture, and the spinner of a load
			// that this call cancels.
			imageLoader.displayImage(null, holder.imageImmoBild, options);
			view.findViewById(R.id.loading).setVisibility(View.GONE);
		}

		// data aus dem model in die views eintragen
		holder.textViewObjektTitel.setText(dvoImmobilienObjekt.getObjekt_titel());
		// Every field is set on each call, including the price label that the inflate branch
		// leaves out, so a reused row shows only this property's data.
		holder.textViewObjektNr.setText(dvoImmobilienObjekt.getObjektnr());
		holder.textViewObjektart.setText(this.dvoImmoAppParametersObjektArt.getBezeichnungFuerSchluesselZuObjektart(dvoImmobilienObjekt.getObjektart()));
		holder.textViewObjektInfoText.setText(dvoImmobilienObjekt.getObjektInfoText());
		holder.textViewLabelFlaeche.setText(dvoImmobilienObjekt.getFlaecheAufHomepageText());
		holder.textViewLabelPreis.setText(dvoImmobilienObjekt.getPreisAufHomepageText());
		holder.textViewValueFlaeche.setText(FormatHelper.formatiereFlaeche(dvoImmobilienObjekt.getFlaecheAufHomepage()) + M2);
		holder.textViewValuePreis.setText(FormatHelper.formatierePreis(dvoImmobilienObjekt.getPreisAufHomepage()));
		// If the rating carries a fraction, the cast drops it, so 3.7 is shown as 3.
		int iRating=(int) dvoImmobilienObjekt.getRating();
		holder.textViewValueRating.setText(String.valueOf(iRating));

		// rating anzeigen, wenn rating >0
		if(dvoImmobilienObjekt.getRating()>0){
			// Both branches set visibility, because a recycled row keeps whatever the previous
			// property left; a rating of 0 takes the else branch and hides icon and number.
			holder.imageViewRating.setVisibility(View.VISIBLE);
			holder.textViewValueRating.setVisibility(View.VISIBLE);
		}else{
			holder.imageViewRating.setVisibility(View.GONE);
			holder.textViewValueRating.setVisibility(View.GONE);
		}

		// merkzettel anzeigen, wenn merkzettel=true
		if(dvoImmobilienObjekt.isMerkzettel()){
			// Hidden explicitly otherwise, for the same recycling reason as the rating.
			holder.imageViewMerkzettel.setVisibility(View.VISIBLE);
		}else{
			holder.imageViewMerkzettel.setVisibility(View.GONE);
		}

		// Marks properties flagged as new; the else branch resets a reused row.
		if(dvoImmobilienObjekt.isNeuesImmobilienObjekt()){
			holder.imageViewNewObjekt.setVisibility(View.VISIBLE);
		}else{
			holder.imageViewNewObjekt.setVisibility(View.GONE);
		}

		return view;
	}
	/**
	 * Holds a row's views so binding needs no lookups; stored as the row view's tag.
	 */
	static class ViewHolder {
		protected TextView textViewObjektTitel;
		protected TextView textViewObjektNr;
		protected TextView textViewObjektart;
		protected TextView textViewObjektInfoText;
		protected TextView textViewLabelFlaeche;
		protected TextView textViewValueFlaeche;
		protected TextView textViewLabelPreis;
		protected TextView textViewValuePreis;
		protected TextView textViewValueRating;
		protected ImageView imageImmoBild;
		protected ImageView imageViewRating;
		protected ImageView imageViewMerkzettel;
		protected ImageView imageViewNewObjekt;
	}

	/**
	 * Returns the list last set, or null if none was set.
	 */
	public List<String> getListGeaenderteObjektnummernNeue() {
		return listGeaenderteObjektnummernNeue;
	}

	public void setListGeaenderteObjektnummernNeue(
			List<String> listGeaenderteObjektnummernNeue) {
		// Stores the caller's list reference as given, without a copy.
		this.listGeaenderteObjektnummernNeue = listGeaenderteObjektnummernNeue;
	}

	/**
	 * Returns the list last set, or null if none was set.
	 */
	public List<String> getListGeaenderteObjektnummernGeloescht() {
		return listGeaenderteObjektnummernGeloescht;
	}

	public void setListGeaenderteObjektnummernGeloescht(
			List<String> listGeaenderteObjektnummernGeloescht) {
		this.listGeaenderteObjektnummernGeloescht = listGeaenderteObjektnummernGeloescht;
	}


	/**
	 * Stores the reference passed in, replacing any earlier one.
	 */
	public void setDvoImmobilieObjektAnfrageOriginale(
			DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageOriginale) {
		this.dvoImmobilieObjektAnfrageOriginale=dvoImmobilieObjektAnfrageOriginale;
		
	}
	/**
	 * False until setNeueSuche(true) is called, the default of a boolean field.
	 */
	public boolean isNeueSuche() {
		return neueSuche;
	}
	public void setNeueSuche(boolean neueSuche) {
		this.neueSuche = neueSuche;
	}
	
	
}
