package com.evtatro.immoapp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import com.evtatro.immoapp.ImmoServerProzess;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOPosition;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The non-demo calls of Immobilienverwaltung against the server replacement. Search, exposé and
 * About are to move to their screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmobilienverwaltungServerTest {

	private static ImmoServerProzess server;

	private final ImmoAppApplication application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
	private final Immobilienverwaltung verwaltung = new ImmobilienverwaltungImpl(application);

	@BeforeClass
	public static void starteServer() throws Exception {
		server = new ImmoServerProzess();
	}

	@AfterClass
	public static void stoppeServer() throws Exception {
		server.stop();
	}

	@Before
	public void nichtDemo() {
		server.konfiguriereApp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void searchWithCriteriaListsOnlyMatchingObjects() throws Exception {
		assertEquals(List.of("102"), objektnummern(anfrage("WOHNUNG", "KAUF_MIETE", "", "musterstadt", "", "", "", "", "3", "")));
		assertEquals(List.of("101", "104"), objektnummern(anfrage("OBJEKTART", "KAUF", "123", "", "", "200000", "", "", "", "")));
		assertEquals(List.of("103"), objektnummern(anfrage("OBJEKTART", "KAUF_MIETE", "", "", "", "", "100", "300", "", "")));

		DVOImmobilienObjekt treffer = verwaltung.sucheImmobilien(anfrage("OBJEKTART", "MIETE_PACHT", "", "", "", "", "", "", "", "")).get(0);
		assertEquals("3-Zimmer-Mietwohnung in der Altstadt", treffer.getObjekt_titel());
		assertEquals(720.0, treffer.getPreisAufHomepage(), 0);
		assertEquals(server.getBasis() + "/bilder/small/wohnung102.png", treffer.getDvoImmobilienBilder().get(0).getUrl());
	}

	@Test
	public void exposeOfANumberLoadsThatObjectAndAnUnknownNumberNone() throws Exception {
		DVOImmobilienObjekt objekt = verwaltung.leseImmobilieByObjektnummer("101");
		assertEquals("101", objekt.getObjektnr());
		assertEquals("Kleine 2-Zimmer-Wohnung am Park", objekt.getObjekt_titel());
		assertEquals("12345", objekt.getPlz());
		assertEquals("Erika", objekt.getKpVorname());
		assertEquals(2, objekt.getDvoImmobilienBilder().size());
		assertEquals(server.getBasis() + "/bilder/medium/balkon101.png", objekt.getDvoImmobilienBilder().get(1).getUrl());

		assertNull(verwaltung.leseImmobilieByObjektnummer("999"));
	}

	@Test
	public void notepadStoresTheLoadedPicturesAsLocalFiles() throws Exception {
		DVOImmobilienObjekt objekt = verwaltung.leseImmobilieByObjektnummer("101");
		objekt.setMerkzettel(true);
		verwaltung.speichereDVOImmobilien(objekt);

		List<DVOImmobilienObjektBild> bilder = verwaltung.ladeImmobilienNotepadZuObjektnummer("101", true).getDvoImmobilienBilder();
		assertEquals(2, bilder.size());
		String[] dateien = { "wohnung101.png", "balkon101.png" };
		for (int i = 0; i < dateien.length; i++) {
			assertLokaleKopie(dateien[i], bilder.get(i).getUrl());
		}
	}

	@Test
	public void userDataAndTeamComeFromTheServerAndTeamPhotosAreStored() throws Exception {
		DVOImmoAppConfiguration configuration = application.getDvoImmoAppConfiguration();
		DVOUserDataAnfrage anfrage = new DVOUserDataAnfrage();
		anfrage.setUid(configuration.getUid());
		anfrage.setHash(configuration.getHash());

		DVOUserData userData = verwaltung.leseUserData(anfrage);
		assertEquals("4711", userData.getUid());
		assertEquals("Beispiel", userData.getNachname());
		assertEquals(server.getBasis() + "/bilder/logo.png", userData.getLogo());

		DVOTeam team = verwaltung.leseTeam(anfrage);
		assertEquals("Musterstadt", team.getDvoStandortListe().get(0).getName());
		verwaltung.speichereDVOTeam(team);

		List<String> fotos = new ArrayList<>();
		for (DVOPosition position : verwaltung.leseTeamLocal(anfrage).getDvoStandortListe().get(0).getDvoPositionListe()) {
			for (DVOMitarbeiter mitarbeiter : position.getDvoMitarbeiterListe()) {
				fotos.add(mitarbeiter.getFoto());
			}
		}
		assertEquals(2, fotos.size());
		assertLokaleKopie("team1.png", fotos.get(0));
		assertLokaleKopie("team2.png", fotos.get(1));
	}

	private static void assertLokaleKopie(String datei, String url) throws Exception {
		assertTrue(url, url.startsWith("file://") && url.endsWith("_" + datei));
		assertArrayEquals(Files.readAllBytes(Path.of("stubs", "data", "bilder", datei)),
				Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
	}

	private List<String> objektnummern(DVOImmobilieObjektAnfrage anfrage) throws Exception {
		List<String> nummern = new ArrayList<>();
		for (DVOImmobilienObjekt objekt : verwaltung.sucheImmobilien(anfrage)) {
			nummern.add(objekt.getObjektnr());
		}
		return nummern;
	}

	private static DVOImmobilieObjektAnfrage anfrage(String objektart, String vermarktungsart, String plz, String ort,
			String preisVon, String preisBis, String flaecheVon, String flaecheBis, String zimmerVon, String zimmerBis) {
		DVOImmobilieObjektAnfrage anfrage = new DVOImmobilieObjektAnfrage();
		anfrage.setObjektart(objektart);
		anfrage.setVermarktungsart(vermarktungsart);
		anfrage.setUmkreis("0");
		anfrage.setPlz(plz);
		anfrage.setOrt(ort);
		anfrage.setPreisVon(preisVon);
		anfrage.setPreisBis(preisBis);
		anfrage.setFlaecheVon(flaecheVon);
		anfrage.setFlaecheBis(flaecheBis);
		anfrage.setZimmerVon(zimmerVon);
		anfrage.setZimmerBis(zimmerBis);
		return anfrage;
	}
}
