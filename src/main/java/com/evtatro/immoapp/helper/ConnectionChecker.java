package com.evtatro.immoapp.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    private ConnectionChecker() {
        // Hilfsklasse.
    }

    /**
     * Prüft, ob das aktive Netzwerk verbunden ist.
     * @param context Context
     * @return true, wenn eine Verbindung besteht
     */
    public static boolean isInternetActive(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
