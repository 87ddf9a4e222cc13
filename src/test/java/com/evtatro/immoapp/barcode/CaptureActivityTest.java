/*
 * Drives CaptureActivity under Robolectric. Each test starts a screen, clicks to start the scanner
 * for a result, and feeds it one synthetic camera frame through scan. It then hands the scanner's
 * result code and intent back to the calling screen and checks what that screen starts or shows.
 * The surface and camera are Robolectric shadows, so scan plays the part of the device window and
 * the camera hardware.
 */
package com.evtatro.immoapp.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evtatro.immoapp.activity.HomeActivity;
import com.evtatro.immoapp.activity.ImmoDetailsActivity;
import com.evtatro.immoapp.activity.ImmoQRCodeActivity;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void homeOpensExposeOfScannedObjektnummerOrToastsIncompatibleCode() throws Exception {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ShadowActivity shadowHome = shadowOf(home);
		home.findViewById(R.id.frame3).findViewById(R.id.home_btn_image).performClick();
		// The scanner is started for a result. Clearing the recorded starts afterwards means
		// getNextStartedActivity below returns only what the result handling starts.
		Intent request = shadowHome.getNextStartedActivityForResult().intent;
		shadowHome.clearNextStartedActivities();

		CaptureActivity capture = scan(request, "https://www.example.com/expose?objektnr_extern=4711");
		assertTrue(capture.isFinishing());
		assertEquals(ActivityKonstanten.RESULT_CODE_QR_SUCCESS, shadowOf(capture).getResultCode());
		// receiveResult passes the scanner's code and intent to HomeActivity's result handling, as
		// the system would once the scanner finishes.
		shadowHome.receiveResult(request, ActivityKonstanten.RESULT_CODE_QR_SUCCESS, shadowOf(capture).getResultIntent());
		Intent started = shadowHome.getNextStartedActivity();
		assertEquals(ImmoDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The value of the objektnr_extern query parameter reaches the details screen as the
		// transfer object's Objektnr.
		assertEquals("4711", ((DVOImmobilienTransferObjekt) started.getSerializableExtra("DETAIL_IMMOBILIEN_OBJEKT")).getObjektnr());

		// This is the same link shape, but the parameter is named objektnr. The result goes back
		// with whatever code the scanner set, and the home screen must start nothing and show a
		// toast instead.
		capture = scan(request, "https://www.example.com/expose?objektnr=4711");
		shadowHome.receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertNull(shadowHome.getNextStartedActivity());
		assertEquals(home.getString(R.string.qrcode_not_compatible), ShadowToast.getTextOfLatestToast());

		// A code that is no hierarchical link, as a mail address, is not compatible either.
		ShadowToast.reset();
		// The toast record was reset just before, so the toast checked below comes from this scan
		// alone.
		capture = scan(request, "mailto:info@example.com");
		shadowHome.receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertNull(shadowHome.getNextStartedActivity());
		assertEquals(home.getString(R.string.qrcode_not_compatible), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frameWithoutCodeKeepsCameraRunningAndBackCancels() throws Exception {
		// A null text makes scan deliver a blank white frame with nothing to decode.
		CaptureActivity capture = scan(new Intent(), null);
		ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(capture, "camera"));
		assertFalse(capture.isFinishing());
		assertTrue(camera.isPreviewing());
		assertFalse(camera.isReleased());

		// Back is the way out without a code, and it yields RESULT_CANCELED.
		capture.onBackPressed();
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
	}

	@Test
	public void qrCodeScreenShowsScannedTextAndEncodeToast() throws Exception {
		ImmoQRCodeActivity qrCode = Robolectric.setupActivity(ImmoQRCodeActivity.class);
		ShadowActivity shadowQrCode = shadowOf(qrCode);
		qrCode.findViewById(R.id.buttonDecodeQR).performClick();
		ShadowActivity.IntentForResult request = shadowQrCode.getNextStartedActivityForResult();
		assertEquals(ActivityKonstanten.REQUEST_CODE_QR_CODE, request.requestCode);

		CaptureActivity capture = scan(request.intent, "Objekt 0815 am See");
		// The scanned free text comes back through the result and lands unchanged in the result
		// text view.
		shadowQrCode.receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("Objekt 0815 am See", ((TextView) qrCode.findViewById(R.id.textViewQRResultat)).getText().toString());

		qrCode.findViewById(R.id.buttonEncodeQR).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Soll Encode starten"));
	}

	/**
	 * Startet CaptureActivity, lässt die Surface der Vorschau entstehen (das tut sonst das Fenster
	 * des Geräts) und gibt der Schattenkamera ein Vorschaubild im Format NV21, das den QR-Code des
	 * Texts zeigt, oder ohne Text ein leeres weißes Bild.
	 */
	private static CaptureActivity scan(Intent intent, String text) throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is read only after the surface callbacks ran, and its preview size fixes the
		// frame size.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes.
		// For example, a 640x480 preview gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Luma 255 is white and chroma 128 is neutral, so without a code the frame is plain white.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		if (text != null) {
			// Each dark pixel of the 300x300 matrix becomes a black luma byte, shifted 100 right
			// and 50 down. The preview must be at least 400 wide and 350 high for this to stay in
			// the luma plane. With width 640, pixel (0,0) lands at 50*640+100 = 32100.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						frame[(y + 50) * size.width + x + 100] = 0;
					}
				}
			}
		}
		// Hands the frame to the preview callback the activity registered, and the tests check the
		// outcome as soon as scan returns.
		shadowOf(camera).invokePreviewCallback(frame);
		return capture;
	}
}
