/*
 * Reads a whole stream into one string line by line, using the platform default charset.
 */
package com.evtatro.immoapp.helper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonHelper {

    public static String readFromFile(final InputStream inputStream) {

        final StringBuilder ret = new StringBuilder();
        BufferedReader inputReader = null;

        try {
            // Auf Datei zugreifen
            inputReader = new BufferedReader(new InputStreamReader(inputStream), 4096);
            String inputString;

            // Zeile für Zeile auslesen und zusammensetzen
            while ((inputString = inputReader.readLine()) != null) {
                ret.append(inputString);
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Reader schließen
            if (inputReader != null) {
                try {
                    // Closing the reader also closes the stream that was passed in.
                    inputReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret.toString();
    }

}
