package com.evtatro.immoapp.barcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scannt einen QR-Code mit der Kamera und gibt seinen Text zurück.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * TAG für die Log-Ausgabe
	 */
	private static final String TAG = CaptureActivity.class.getSimpleName();

	private Camera camera;

	private Camera.Size previewSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_qr);

		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// Vor Android 3.0 zeigt die Kamera ihre Vorschau nur auf einer Surface dieses Typs.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Unter Robolectric steht die Schattenkamera (ShadowCamera) für die Kamera des Geräts.
		camera = Camera.open();
		// Vorschauformat bleibt das Standardformat NV21: seine ersten Breite x Höhe Bytes sind die
		// Helligkeit, die der Decoder liest.
		previewSize = camera.getParameters().getPreviewSize();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "Vorschau der Kamera nicht möglich", e);
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera pCamera) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, 0, 0,
				previewSize.width, previewSize.height, false);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("RESULT_EXTRA_CHARSEQUENCE", result.getText());
			setResult(ActivityKonstanten.RESULT_CODE_QR_SUCCESS, intent);
			finish();
		} catch (ReaderException e) {
			// Kein QR-Code in diesem Bild: die Kamera liefert das nächste.
		}
	}
}
