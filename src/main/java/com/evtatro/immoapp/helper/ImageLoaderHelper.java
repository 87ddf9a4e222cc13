/*
 * Loads images from a URL into an ImageView through the Universal Image Loader singleton and keeps
 * a progress spinner in step with the load. One shared set of display options is built once at
 * class load. The spinner is shown when loading starts and hidden on success or failure, and a
 * failed load replaces the image with the platform's delete icon.
 */
package com.evtatro.immoapp.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evtatro.immoapp.demoversion.R;

public class ImageLoaderHelper {

    // Anzeigeoptionen für den Image Loader
    private static DisplayImageOptions options;

    static {
        // Definition auf wie das Bild angezeigt weben soll
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_for_empty_url) // Bild
                                                                      // anzeigen
                                                                      // wenn
                                                                      // keine
                                                                      // URL
                                                                      // vorhanden
                .cacheInMemory() // Bilder im Memory haten
                .cacheOnDisc() // Bilder auf Festplatte speichern
                .build();
    }

    /**
     * The ImageLoader singleton must have been set up with init before this runs, or the library
     * refuses to display. The call returns at once, and the listener methods run later as the load
     * moves on.
     */
    public final static void displayImage(final String urlFoto, final ImageView imageView, final ProgressBar spinner) {

        // Instanz des ImageLoaders holen
        final ImageLoader imageLoader = ImageLoader.getInstance();

        // Bilder asyncron nachladen
        imageLoader.displayImage(urlFoto, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                spinner.setVisibility(View.GONE);
                // Set after hiding the spinner so the view shows an error marker in place of the
                // previous image.
                imageView.setImageResource(android.R.drawable.ic_delete);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
            }

        });

    }
}
