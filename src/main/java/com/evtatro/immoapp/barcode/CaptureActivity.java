package com.evtatro.immoapp.barcode;

import android.app.Activity;

/**
 * Scannt einen QR-Code mit der Kamera und gibt seinen Text zurück.
 */
public class CaptureActivity extends Activity {
}
