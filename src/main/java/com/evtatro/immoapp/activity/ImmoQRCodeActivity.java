/*
 * Test screen for the QR scanner. The decode button starts CaptureActivity for a result, and
 * onActivityResult writes the scanned text into a text view when the request and success codes
 * both match. The encode button only shows a toast.
 */
package com.evtatro.immoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatro.immoapp.barcode.CaptureActivity;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;

/**
 * Test QRCode (decode und encode).
 */
public class ImmoQRCodeActivity extends DashboardActivity {

	/**
	 * The three key constants are never read in this class.
	 */
	private static final String ENCODE_DATA = "ENCODE_DATA";

	private static final String ENCODE_TYPE = "ENCODE_TYPE";

	private static final String SCAN_RESULT = "SCAN_RESULT";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_main);
		setTitleFromActivityLabel(R.id.title_text);

		Button buttonDecodeQRCode = (Button) findViewById(R.id.buttonDecodeQR);
		buttonDecodeQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				Intent intent = new Intent(ImmoQRCodeActivity.this, CaptureActivity.class);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// The result returns to onActivityResult under REQUEST_CODE_QR_CODE.
				startActivityForResult(intent, ActivityKonstanten.REQUEST_CODE_QR_CODE);
			}
		});

		Button buttonEncodeQRCode = (Button) findViewById(R.id.buttonEncodeQR);
		buttonEncodeQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				Toast.makeText(ImmoQRCodeActivity.this,
						"Soll Encode starten aber brauchen wir es nicht (habe ich in C# implementiert...).",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed scans leave the result view unchanged.
		if (requestCode == ActivityKonstanten.REQUEST_CODE_QR_CODE && resultCode == ActivityKonstanten.RESULT_CODE_QR_SUCCESS) {
			String scanResult = data.getStringExtra("RESULT_EXTRA_CHARSEQUENCE");
			TextView textView = (TextView) findViewById(R.id.textViewQRResultat);
			// The raw scanned text is shown unparsed, unlike the home screen, which extracts an
			// object number.
			textView.setText(scanResult);
		}
	}
}
