/*
 * Shows an object's images in a swipeable ViewPager, one page per image. The object comes
 * serialized in the starting intent, and an int extra picks the first page.
 */
package com.evtatro.immoapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.evtatro.immoapp.adapter.ShowPhotoPageAdapter;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

/**
 * Zeigt die Bilder eines Objekts seitenweise, beginnend mit dem gewählten Bild.
 */
public class ImmoShowPhotosActivity extends DashboardActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.immo_show_photos_layout);

		// The caller must put the object under this key, since a missing extra yields null and the
		// adapter line would fail.
		DVOImmobilienObjekt dvoImmobilienObjekt = (DVOImmobilienObjekt) getIntent().getSerializableExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerObjektPhotos);
		viewPager.setAdapter(new ShowPhotoPageAdapter(this, dvoImmobilienObjekt.getDvoImmobilienBilder()));
		// Runs after setAdapter so the pager has pages to select; without the extra it opens at
		// index 0, the first image.
		viewPager.setCurrentItem(getIntent().getIntExtra(ImmobilieObjektKonstanten.SELECTED_IMMOBILIEN_PHOTO, 0));
	}
}
