package com.evtatro.immoapp.barcode.result;

/**
 * Handelt die Buttons eines Scan-Ergebnisses; ResultButtonListener ruft ihn mit der Nummer des
 * Buttons und dem Text des Eingabefelds.
 */
public interface ResultHandler {

	void handleButtonPress(int index, String text);
}
