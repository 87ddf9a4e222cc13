/*
 * ImmoServer: ein Ersatz (stand-in) für den Server des Maklers (sein xml.php), den es hier nicht
 * gibt. Er beantwortet jeden Aufruf, den die App außerhalb des Demo-Modus macht, aus den
 * erfundenen Daten in stubs/data/ und in den Formaten, die die SAX-Handler der App lesen:
 *   ?action_form=search&sortAnbieter=..[&objektart&vermarktungsart&von_/bis_preis&von_/bis_fl
 *       &von_/bis_zimmer&plz&ort&geokm]   Liste der passenden Objekte (geokm wird übergangen)
 *   ?objektnr_extern=N                    Exposé des Objekts N; ohne ein solches: kein objekt
 *   ?action=userInfo|teamInfo&uid=U&hash=H  Daten bzw. Team des Maklers U (hash muss passen)
 *   ?action=sendKontakt&...               hängt die Anfrage an die Kontaktdatei an, Antwort OK
 *   /bilder/<beliebig>/<datei>            Bilder aus stubs/data/bilder/
 * Bildpfade der Antworten werden mit der Adresse gebildet, unter der die Anfrage ankam.
 *
 * Nur das JDK. Start aus dem Wurzelordner des Projekts:
 *   java stubs/ImmoServer.java [PORT [KONTAKTDATEI]]
 * PORT 0 nimmt einen freien Port; die erste Ausgabezeile nennt Port und Kontaktdatei.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImmoServer {

	private static final Path DATEN = Path.of("stubs", "data");

	/** Felder eines Objekts, die die Ergebnisliste (ImmobilienObjektListeSAXHandler) liest. */
	private static final String[] LISTENFELDER = { "objektnr", "objekt_titel", "vermarktungsart",
			"objektart", "preis_auf_homepage", "flaeche_auf_homepage" };

	private static Document objekte;
	private static Document makler;
	private static Path kontaktDatei;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		kontaktDatei = Path.of(args.length > 1 ? args[1]
				: System.getProperty("java.io.tmpdir") + "/immoserver-kontaktanfragen.txt").toAbsolutePath();
		objekte = lese("objekte.xml");
		makler = lese("makler.xml");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ImmoServer::beantworte);
		server.start();
		System.out.println("ImmoServer auf Port " + server.getAddress().getPort()
				+ ", Kontaktanfragen in " + kontaktDatei);
	}

	private static void beantworte(HttpExchange exchange) throws IOException {
		try {
			String pfad = exchange.getRequestURI().getPath();
			if (pfad.startsWith("/bilder/")) {
				Path bild = DATEN.resolve("bilder").resolve(Path.of(pfad).getFileName().toString());
				if (Files.isRegularFile(bild)) {
					sende(exchange, 200, "image/png", Files.readAllBytes(bild));
				} else {
					sende(exchange, 404, "text/plain", "kein Bild".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String anfrage = exchange.getRequestURI().getRawQuery();
			Map<String, String> p = parameter(anfrage);
			String basis = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			String action = p.get("action");
			if ("sendKontakt".equals(action)) {
				Files.writeString(kontaktDatei, LocalDateTime.now() + " " + anfrage + "\n",
						StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				sende(exchange, 200, "text/plain; charset=UTF-8", "OK".getBytes(StandardCharsets.UTF_8));
			} else if ("userInfo".equals(action) || "teamInfo".equals(action)) {
				Element m = makler(p.get("uid"), p.get("hash"));
				if (m == null) {
					sendeXml(exchange, 403, fehler("uid oder hash unbekannt"));
				} else {
					String teil = "userInfo".equals(action) ? "userData" : "teamData";
					sendeXml(exchange, 200, dokument(m.getElementsByTagName(teil).item(0), basis));
				}
			} else if ("search".equals(p.get("action_form"))) {
				sendeXml(exchange, 200, suche(p, basis));
			} else if (p.containsKey("objektnr_extern")) {
				sendeXml(exchange, 200, dokument(objekt(p.get("objektnr_extern")), basis));
			} else {
				sendeXml(exchange, 400, fehler("unbekannte Anfrage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sende(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Die Objekte, auf die jeder gesendete Filter passt; die des sortAnbieter zuerst. */
	private static Document suche(Map<String, String> p, String basis) throws Exception {
		List<Element> treffer = new ArrayList<>();
		NodeList alle = objekte.getDocumentElement().getElementsByTagName("objekt");
		for (int i = 0; i < alle.getLength(); i++) {
			Element o = (Element) alle.item(i);
			Element geo = kind(o, "geo");
			if (gleich(p.get("objektart"), text(o, "objektart"))
					&& gleich(p.get("vermarktungsart"), text(o, "vermarktungsart"))
					&& imBereich(text(o, "preis_auf_homepage"), p.get("von_preis"), p.get("bis_preis"))
					&& imBereich(text(o, "flaeche_auf_homepage"), p.get("von_fl"), p.get("bis_fl"))
					&& imBereich(text(o, "anzahl_zimmer"), p.get("von_zimmer"), p.get("bis_zimmer"))
					&& (p.get("plz") == null || text(geo, "plz").startsWith(p.get("plz").trim()))
					&& (p.get("ort") == null || text(geo, "ort").toLowerCase().contains(p.get("ort").trim().toLowerCase()))) {
				treffer.add(o);
			}
		}
		treffer.sort(Comparator.comparing(o -> !text(o, "anbieternr").equals(p.get("sortAnbieter"))));

		Document liste = neuesDokument();
		Element wurzel = (Element) liste.appendChild(liste.createElement("objekte"));
		for (Element o : treffer) {
			Element eintrag = (Element) wurzel.appendChild(liste.createElement("objekt"));
			List<Node> teile = new ArrayList<>();
			for (String feld : LISTENFELDER) {
				teile.add(kind(o, feld));
			}
			teile.add(kind(kind(o, "geo"), "ort"));
			teile.add(kind(kind(o, "geo"), "regionaler_zusatz"));
			NodeList bilder = o.getElementsByTagName("bild");
			for (int i = 0; i < bilder.getLength(); i++) {
				teile.add(bilder.item(i));
			}
			for (Node teil : teile) {
				if (teil != null) {
					eintrag.appendChild(liste.importNode(teil, true));
				}
			}
		}
		absolutePfade(wurzel, basis);
		return liste;
	}

	private static Element objekt(String objektnr) {
		NodeList alle = objekte.getDocumentElement().getElementsByTagName("objekt");
		for (int i = 0; i < alle.getLength(); i++) {
			if (text((Element) alle.item(i), "objektnr").equals(objektnr)) {
				return (Element) alle.item(i);
			}
		}
		return null;
	}

	private static Element makler(String uid, String hash) {
		NodeList alle = makler.getDocumentElement().getElementsByTagName("makler");
		for (int i = 0; i < alle.getLength(); i++) {
			Element m = (Element) alle.item(i);
			if (m.getAttribute("uid").equals(uid) && m.getAttribute("hash").equals(hash)) {
				return m;
			}
		}
		return null;
	}

	/** Eine Kopie des Elements als eigenes Dokument; ohne Element eines mit leerer Wurzel objekte. */
	private static Document dokument(Node element, String basis) throws Exception {
		Document doc = neuesDokument();
		Node wurzel = element != null ? doc.importNode(element, true) : doc.createElement("objekte");
		doc.appendChild(wurzel);
		absolutePfade((Element) wurzel, basis);
		return doc;
	}

	/** Bildpfade der Daten (pfad, foto, logo) werden zu Adressen dieses Servers. */
	private static void absolutePfade(Element wurzel, String basis) {
		for (String name : new String[] { "pfad", "foto", "logo" }) {
			NodeList knoten = wurzel.getElementsByTagName(name);
			for (int i = 0; i < knoten.getLength(); i++) {
				knoten.item(i).setTextContent(basis + knoten.item(i).getTextContent().trim());
			}
		}
	}

	private static Document fehler(String text) throws Exception {
		Document doc = neuesDokument();
		doc.appendChild(doc.createElement("fehler")).setTextContent(text);
		return doc;
	}

	private static boolean gleich(String gesucht, String wert) {
		return gesucht == null || gesucht.trim().equalsIgnoreCase(wert);
	}

	/** Ohne Grenzen passt jedes Objekt; mit einer Grenze nur eines, das den Wert hat. */
	private static boolean imBereich(String wert, String von, String bis) {
		Double v = zahl(von);
		Double b = zahl(bis);
		Double w = zahl(wert);
		if (v == null && b == null) {
			return true;
		}
		return w != null && (v == null || w >= v) && (b == null || w <= b);
	}

	private static Double zahl(String text) {
		try {
			return text == null || text.isBlank() ? null : Double.valueOf(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Element kind(Element eltern, String name) {
		if (eltern != null) {
			for (Node n = eltern.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().equals(name)) {
					return (Element) n;
				}
			}
		}
		return null;
	}

	private static String text(Element eltern, String name) {
		Element k = kind(eltern, name);
		return k == null ? "" : k.getTextContent().trim();
	}

	/** Parameter der Anfrage, prozentdekodiert ('+' bleibt '+', wie URIUtil.encodeQuery es sendet). */
	private static Map<String, String> parameter(String anfrage) {
		Map<String, String> p = new HashMap<>();
		if (anfrage != null) {
			for (String paar : anfrage.split("&")) {
				int gleich = paar.indexOf('=');
				String name = gleich < 0 ? paar : paar.substring(0, gleich);
				String wert = gleich < 0 ? "" : paar.substring(gleich + 1);
				p.put(dekodiere(name), dekodiere(wert));
			}
		}
		return p;
	}

	private static String dekodiere(String text) {
		return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	private static Document lese(String datei) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringComments(true);
		return factory.newDocumentBuilder().parse(DATEN.resolve(datei).toFile());
	}

	private static Document neuesDokument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	private static void sendeXml(HttpExchange exchange, int status, Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(doc), new StreamResult(xml));
		sende(exchange, status, "text/xml; charset=UTF-8", xml.toByteArray());
	}

	private static void sende(HttpExchange exchange, int status, String typ, byte[] inhalt) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", typ);
		exchange.sendResponseHeaders(status, inhalt.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(inhalt);
		}
	}
}
