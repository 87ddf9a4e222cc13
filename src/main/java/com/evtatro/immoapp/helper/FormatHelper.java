/*
 * Formats areas with at most two decimals and prices as whole amounts in the default locale's
 * currency, using shared formatters set up once when the class loads.
 */
package com.evtatro.immoapp.helper;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatHelper {

    private static DecimalFormat flaecheFormater = new DecimalFormat("#.##");

    private static NumberFormat numberFormatCurrency;

    static {
        numberFormatCurrency = NumberFormat.getCurrencyInstance();
        numberFormatCurrency.setMaximumFractionDigits(0);
    }

    public static String formatiereFlaeche(final double flaeche) {
        return flaecheFormater.format(flaeche);
    }

    public static String formatierePreis(final double preis) {
        return numberFormatCurrency.format(preis);
    }
}
