/*
 * Reads files bundled with the app into Strings, from res/raw by resource id or from assets by
 * file name. Both methods pass the open stream to JsonHelper.readFromFile, and the context given
 * to the constructor supplies the resources and assets.
 */
package com.evtatro.immoapp.helper;

import android.content.Context;

import java.io.IOException;

/**
 * Liest XML-Dateien aus res/raw und assets als String.
 */
public class ResourceHelper {

    private final Context context;

    public ResourceHelper(final Context context) {
        this.context = context;
    }

    public String getXMLRawResourceAsString(final int resourceId) {
        // No checked exception: an unknown id throws the unchecked Resources.NotFoundException.
        return JsonHelper.readFromFile(context.getResources().openRawResource(resourceId));
    }

    /**
     * Eine fehlende Datei wirft IOException.
     */
    public String getXMLAssetsResourceAsString(final String fileName) throws IOException {
        return JsonHelper.readFromFile(context.getAssets().open(fileName));
    }
}
