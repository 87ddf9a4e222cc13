package com.evtatro.immoapp.helper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class ValidierungsHelper {

    /**
     * True only if the whole text parses with the given pattern; null text, or an invalid pattern that
     * throws IllegalArgumentException, gives false.
     */
    public static boolean istStringEineJahreszahl(final String jahreszahl, final String format) {

        boolean ergebnis = false;

        if (jahreszahl != null) {

            try {

                final SimpleDateFormat sdf = new SimpleDateFormat(format);
                // Strict mode rejects out-of-range fields instead of rolling them over.
                sdf.setLenient(false);
                // Der ganze String muss gelesen werden: "1998 saniert" ist keine Jahreszahl
                final ParsePosition position = new ParsePosition(0);
                sdf.parse(jahreszahl, position);
                ergebnis = position.getIndex() > 0 && position.getIndex() == jahreszahl.length();

            }
            catch (final IllegalArgumentException e) {
                // Kein Fehler: Kein gültiges Jahr = String ist keine Jahreszahl
            }
        }

        return ergebnis;
    }
}
