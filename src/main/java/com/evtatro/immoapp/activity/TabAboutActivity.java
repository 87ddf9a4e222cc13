/*
 * Shows a contact page from a DVOUserData that arrives as a serializable intent extra. onCreate
 * sets up the shared image loader with caching and a placeholder image, and both onCreate and
 * onResume read the extra and fill the page, so on first start the page is filled twice. Filling
 * first switches between the data scroll view and a no-data text, then copies the named logo from
 * the app's assets into a UserData folder on external storage once and loads it from that file
 * with a progress bar. Every text entry's row is shown only when its value is non-empty, and the
 * address block only when street, postcode or place is present.
 */
package com.evtatro.immoapp.activity;

import android.os.Bundle;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.helper.FileHelper;
import com.evtatro.immoapp.konstanten.UserDataKonstanten;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;

public class TabAboutActivity extends DashboardActivity {

	private static final String TAG = TabAboutActivity.class.getSimpleName();
	/**
	 * Set from the intent extra in onCreate and again in each onResume; every fill reads it.
	 */
	private DVOUserData dvoUserData;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	// Activity erstellen
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_about);
		imageLoader = ImageLoader.getInstance();
		// A null or empty URI shows the placeholder drawable; loaded images are cached in memory
		// and on disc, so later fills of the same logo file can come from the cache.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory()
				.cacheOnDisc().build();

		if (getIntent().hasExtra(UserDataKonstanten.ABOUT_OBJEKT)) {
			dvoUserData = (DVOUserData) getIntent().getSerializableExtra(UserDataKonstanten.ABOUT_OBJEKT);
			setzDatenInView();
		}
	}

	/**
	 * Every row's visibility is set in both directions, so a later fill leaves the same state no
	 * matter what an earlier fill or the layout set.
	 */
	private void setzDatenInView() {
		View view;

		switchVisibleViews();

		if (dvoUserData != null) {
			view = findViewById(R.id.relativeLayoutAboutLogo);
			if (StringUtils.isNotEmpty(dvoUserData.getLogo())) {
				view.setVisibility(View.VISIBLE);
				final ImageView imageViewLogo = (ImageView) findViewById(R.id.imageViewAboutMaklerLogo);
				final ProgressBar spinner = (ProgressBar) findViewById(R.id.about_logo_loading);
				String logo = dvoUserData.getLogo();
				File destinationFile = null;
				try {
					// The folder is created on first use, including any missing parent folders.
					File applicationRootDirectoryExternalStorage = new File(
							FileHelper.getApplicationRootDirectoryExternalStorage() + "/UserData/");

					if (!applicationRootDirectoryExternalStorage.exists()) {
						applicationRootDirectoryExternalStorage.mkdirs();
					}
					// Logo aus den Assets in den externen Speicher kopieren
					destinationFile = new File(applicationRootDirectoryExternalStorage, logo);
					// The logo name is used both as the asset path and as the file name; the copy
					// is made only when the file is missing, so the second fill on first start and
					// later visits reuse the existing file.
					if (!destinationFile.exists()) {
						InputStream inputStream = getAssets().open(logo);
						try {
							// Nested try/finally blocks close the output stream and then the input
							// stream, even when the copy throws.
							OutputStream outputStream = new FileOutputStream(destinationFile);
							try {
								IoUtils.copyStream(inputStream, outputStream, null);
							} finally {
								outputStream.close();
							}
						} finally {
							inputStream.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A partly written copy would be reused as it is, so it is removed.
					if (destinationFile != null) {
						destinationFile.delete();
					}
				}
				// The listener shows the progress bar while loading, hides it when done, and on
				// failure hides it and shows the system delete icon in place of the logo.
				imageLoader.displayImage("file:///" + destinationFile.getAbsolutePath(), imageViewLogo, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageViewLogo.setImageResource(android.R.drawable.ic_delete);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
							}
						});
			} else {
				view.setVisibility(View.GONE);
			}

			// Name, website and e-mail each follow the same rule: a row is shown and filled when
			// its value is non-empty, otherwise set to GONE.
			view = findViewById(R.id.linearLayoutAboutVorname);
			if (StringUtils.isNotEmpty(dvoUserData.getVorname())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutVorname);
				textView.setText(dvoUserData.getVorname());
			} else {
				view.setVisibility(View.GONE);
			}
			view = findViewById(R.id.linearLayoutAboutNachname);
			if (StringUtils.isNotEmpty(dvoUserData.getNachname())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutNachname);
				textView.setText(dvoUserData.getNachname());
			} else {
				view.setVisibility(View.GONE);
			}
			view = findViewById(R.id.linearLayoutAboutWebseite);
			if (StringUtils.isNotEmpty(dvoUserData.getWww())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutWebseite);
				textView.setText(dvoUserData.getWww());
			} else {
				view.setVisibility(View.GONE);
			}
			// E-Mail Adresse Anzeigen
			view = findViewById(R.id.linearLayoutAboutEmail);
			if (StringUtils.isNotEmpty(dvoUserData.getEmail())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutEmail);
				textView.setText(dvoUserData.getEmail());
			} else {
				view.setVisibility(View.GONE);
			}
			// Anschrift nur anzeigen, wenn Straße, Plz oder Ort vorhanden sind
			view = findViewById(R.id.tableLayoutAboutAnschrift);
			// The whole address table is hidden only when street, postcode and place are all
			// empty. For example, with only a place set, the table is shown, the street row is
			// hidden, the postcode/place row is shown and its postcode text is hidden.
			if (!StringUtils.isNotEmpty(dvoUserData.getStrasse()) && !StringUtils.isNotEmpty(dvoUserData.getPlz())
					&& !StringUtils.isNotEmpty(dvoUserData.getOrt())) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				view = findViewById(R.id.tableRowAboutStrasse);
				if (StringUtils.isNotEmpty(dvoUserData.getStrasse())) {
					view.setVisibility(View.VISIBLE);
					TextView textView = (TextView) findViewById(R.id.TextViewAboutStrasse);
					textView.setText(dvoUserData.getStrasse());
				} else {
					view.setVisibility(View.GONE);
				}
				view = findViewById(R.id.tableRowAboutPlzOrt);
				// The shared postcode/place row is shown when either part is present; the two text
				// views inside it are then shown or hidden one by one.
				if (StringUtils.isNotEmpty(dvoUserData.getPlz()) || StringUtils.isNotEmpty(dvoUserData.getOrt())) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
				if (StringUtils.isNotEmpty(dvoUserData.getPlz())) {
					TextView textView = (TextView) findViewById(R.id.TextViewAboutPlz);
					textView.setText(dvoUserData.getPlz());
					textView.setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.TextViewAboutPlz)).setVisibility(View.GONE);
				}
				if (StringUtils.isNotEmpty(dvoUserData.getOrt())) {
					TextView textView = (TextView) findViewById(R.id.TextViewAboutOrt);
					textView.setText(dvoUserData.getOrt());
					textView.setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.TextViewAboutOrt)).setVisibility(View.GONE);
				}
			}
			// Telefonnummer
			view = findViewById(R.id.linearLayoutAboutTelefon);
			// Telephone and fax rows are shown and filled only when a number is present.
			if (StringUtils.isNotEmpty(dvoUserData.getTelefon())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutTelefon);
				textView.setText(dvoUserData.getTelefon());
			} else {
				view.setVisibility(View.GONE);
			}
			view = findViewById(R.id.linearLayoutAboutTelefax);
			if (StringUtils.isNotEmpty(dvoUserData.getTelefax())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutTelefax);
				textView.setText(dvoUserData.getTelefax());
			} else {
				view.setVisibility(View.GONE);
			}
			view = findViewById(R.id.linearLayoutAboutMobil);
			// When a mobile number is present, the row's visibility is left as the layout or an
			// earlier fill set it; only the text is written.
			if (StringUtils.isNotEmpty(dvoUserData.getMobil())) {
				TextView textView = (TextView) findViewById(R.id.TextViewAboutMobil);
				textView.setText(dvoUserData.getMobil());
			} else {
				view.setVisibility(View.GONE);
			}
			
			// Activities, memberships and the technical company's name and URL follow the same
			// non-empty rule as the rows above.
			view = findViewById(R.id.linearLayoutAboutTaetigkeiten);
			if (StringUtils.isNotEmpty(dvoUserData.getTaetigkeiten())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutTaetigkeiten);
				textView.setText(dvoUserData.getTaetigkeiten());
			} else {
				view.setVisibility(View.GONE);
			}

			view = findViewById(R.id.linearLayoutAboutMitgliedschaften);
			if (StringUtils.isNotEmpty(dvoUserData.getMitgliedschaften())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutMitgliedschaften);
				textView.setText(dvoUserData.getMitgliedschaften());
			} else {
				view.setVisibility(View.GONE);
			}

			view = findViewById(R.id.linearLayoutAboutTech_firma);
			if (StringUtils.isNotEmpty(dvoUserData.getTech_firma())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutTech_firma);
				textView.setText(dvoUserData.getTech_firma());
			} else {
				view.setVisibility(View.GONE);
			}

			view = findViewById(R.id.linearLayoutAboutTech_firma_url);
			if (StringUtils.isNotEmpty(dvoUserData.getTech_firma_url())) {
				view.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.TextViewAboutTech_firma_url);
				textView.setText(dvoUserData.getTech_firma_url());
			} else {
				view.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * With data the scroll view is shown and the no-data text hidden, and the other way round when
	 * the extra held null; without the extra this method is never called and the layout's own
	 * visibility stays.
	 */
	private void switchVisibleViews() {
		View view;
		if (dvoUserData != null) {
			view = findViewById(R.id.scrollViewAboutDaten);
			view.setVisibility(View.VISIBLE);
			view = findViewById(R.id.textViewAboutKeineDaten);
			view.setVisibility(View.GONE);
		} else {
			view = findViewById(R.id.scrollViewAboutDaten);
			view.setVisibility(View.GONE);
			view = findViewById(R.id.textViewAboutKeineDaten);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the extra again, so coming back to this screen fills the page anew from the same
		// intent data.
		if (getIntent().hasExtra(UserDataKonstanten.ABOUT_OBJEKT)) {
			dvoUserData = (DVOUserData) getIntent().getSerializableExtra(UserDataKonstanten.ABOUT_OBJEKT);
			setzDatenInView();
		}
	}
}
