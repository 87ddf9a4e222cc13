/*
 * Checks that getUrlFuerSucheImmobilien puts the server URL and sortAnbieter first, and drops
 * request fields that hold an any value or nothing.
 */
package com.evtatro.immoapp.helper;

import static org.junit.Assert.assertEquals;

import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;

import org.junit.Test;

public class HttpHelperTest {

	@Test
	public void searchUrlLeavesOutTheAnyValuesAndEmptyFields() {
		DVOImmoAppConfiguration configuration = new DVOImmoAppConfiguration();
		configuration.setServerUrl("http://localhost/xml.php");
		configuration.setSortAnbieter("S1");

		DVOImmobilieObjektAnfrage anfrage = new DVOImmobilieObjektAnfrage();
		anfrage.setObjektart("OBJEKTART");
		anfrage.setVermarktungsart("KAUF_MIETE");
		anfrage.setUmkreis("0");
		anfrage.setPlz("");
		// OBJEKTART, KAUF_MIETE, radius 0 and the empty postcode all count as no filter.
		assertEquals("http://localhost/xml.php?action_form=search&sortAnbieter=S1",
				HttpHelper.getUrlFuerSucheImmobilien(anfrage, configuration));

		anfrage.setObjektart("HAUS");
		anfrage.setVermarktungsart("KAUF");
		anfrage.setUmkreis("10");
		anfrage.setOrt("Musterstadt & Umland");
		anfrage.setPreisBis("300000");
		anfrage.setZimmerVon("3");
		// Parameters follow a fixed order, the radius goes out as geokm, and the place is
		// percent-encoded, with %20 for a space.
		assertEquals("http://localhost/xml.php?action_form=search&sortAnbieter=S1&objektart=HAUS&vermarktungsart=KAUF"
				+ "&ort=Musterstadt%20%26%20Umland&bis_preis=300000&von_zimmer=3&geokm=10",
				HttpHelper.getUrlFuerSucheImmobilien(anfrage, configuration));
	}
}
