package com.evtatro.immoapp.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ValidierungsHelper {

    /**
     * True only if the text parses with the given pattern; null text, or an invalid pattern that
     * throws IllegalArgumentException, gives false.
     */
    public static boolean istStringEineJahreszahl(final String jahreszahl, final String format) {

        boolean ergebnis = false;

        if (jahreszahl != null) {

            try {

                final SimpleDateFormat sdf = new SimpleDateFormat(format);
                // Strict mode rejects out-of-range fields instead of rolling them over.
                sdf.setLenient(false);
                sdf.parse(jahreszahl);
                ergebnis = true;

            }
            catch (final ParseException e) {
                // Kein Fehler: String ist keine Jahreszahl
            }
            catch (final IllegalArgumentException e) {
                // Kein Fehler: Kein gültiges Jahr = String ist keine Jahreszahl
            }
        }

        return ergebnis;
    }
}
