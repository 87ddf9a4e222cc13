/*
 * Implements the Immobilienverwaltung interface by combining two kinds of source: XML fetched over
 * HTTP and parsed by SAX handlers into DVO objects, and local persistence through PO classes built
 * on the application's OrmLite database helper. When the configuration reports demo mode, the
 * fetch step reads bundled raw resources or assets instead of calling the server, and the parsing
 * step stays the same. Every method creates its own PO object or HttpClient, so the only state
 * shared between calls is the application object taken from the context in the constructor. That
 * object supplies both the configuration and the database helper. Deleting a stored property
 * removes its image rows, then its external storage directory, then its object row.
 */
package com.evtatro.immoapp.impl;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.po.POImmobilieObjekt;
import com.evtatro.immoapp.db.po.POImmobilieObjektAnfrage;
import com.evtatro.immoapp.db.po.POImmobilieUserData;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVODirektContactAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageListe;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;
import com.evtatro.immoapp.helper.FileHelper;
import com.evtatro.immoapp.helper.HttpHelper;
import com.evtatro.immoapp.helper.ResourceHelper;
import com.evtatro.immoapp.helper.XMLHelper;
import com.evtatro.immoapp.xml.ImmobilienObjektListeSAXHandler;
import com.evtatro.immoapp.xml.ImmobilienObjektSAXHandler;
import com.evtatro.immoapp.xml.TeamSAXHandler;
import com.evtatro.immoapp.xml.UserDataSAXHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Diese Klasse implementiert das Interface {@link Immobilienverwaltung}.
 */
public class ImmobilienverwaltungImpl implements Immobilienverwaltung {
   public static final String KEY_HANDLER_SUCHE_SUCCESS = "KEY_HANDLER_SUCHE_SUCCESS";
   public static final String KEY_HANDLER_SUCHE_EXCEPTION = "KEY_HANDLER_SUCHE_EXCEPTION";
   /**
    * Log tag for the errors logged when deleting notepad or team directories fails.
    */
   private static final String TAG = ImmobilienverwaltungImpl.class.getSimpleName();
   private final Context context;
   /**
    * Application object obtained once in the constructor; every method reads the demo flag and URL
    * configuration from it and passes its OrmLite helper to the PO classes.
    */
   private ImmoAppApplication immoAppApplication;

   /**
    * The cast throws ClassCastException unless the application context is an ImmoAppApplication,
    * so this class only works inside that application.
    */
   public ImmobilienverwaltungImpl(Context context) {
      this.context = context;
      immoAppApplication = (ImmoAppApplication) this.context.getApplicationContext();
   }


   /**
    * Builds the search URL from the request and configuration, then loads the result list. In demo
    * mode the URL is built but ignored, because the helper reads the bundled search result
    * instead. The returned list is handed to the DVOImmobilienObjektListe constructor rather than
    * returned as-is.
    */
   @Override
   public DVOImmobilienObjektListe<DVOImmobilienObjekt> sucheImmobilien(DVOImmobilieObjektAnfrage dvoImmobilieAnfrage) throws Exception {
      String url = HttpHelper.getUrlFuerSucheImmobilien(dvoImmobilieAnfrage, immoAppApplication.getDvoImmoAppConfiguration());

      DVOImmobilienObjektListe<DVOImmobilienObjekt> immobilienListe = getImmobilienObjekteDataFromServer(url);

      return new DVOImmobilienObjektListe<DVOImmobilienObjekt>(immobilienListe);
   }

   /**
    * Loads the expose of one property. In demo mode it reads an asset named after the number;
    * otherwise it fetches the URL built here, which is computed in both modes but only used on the
    * server path.
    */
   @Override
   public DVOImmobilienObjekt leseImmobilieByObjektnummer(String objektnummer) throws Exception {
      String url = HttpHelper.getUrlFuerSucheImmobilienByObjektnummer(objektnummer, immoAppApplication.getDvoImmoAppConfiguration());

      DVOImmobilienObjekt dvoImmobilienObjekt = null;

      if (immoAppApplication.getDvoImmoAppConfiguration().isDemo()) {
         dvoImmobilienObjekt = getImmobilienExposeDataFromXmlDemo(objektnummer);
      } else {
         dvoImmobilienObjekt = getImmobilienExposeDataFromServer(url);
      }
      return dvoImmobilienObjekt;
   }

   /**
    * Produces the XML text from either the raw demo resource or the HTTP response body, then
    * parses it with the list handler. The response status is not inspected here, so whatever body
    * the server returns goes to the parser. Parse and network errors propagate to the caller as
    * exceptions.
    */
   private DVOImmobilienObjektListe<DVOImmobilienObjekt> getImmobilienObjekteDataFromServer(String url) throws Exception {
      String stringResult = "";
      if (immoAppApplication.getDvoImmoAppConfiguration().isDemo()) {
         // in demo mode the xml is read from a raw resource instead of the server
         ResourceHelper resourceHelper = new ResourceHelper(context);
         stringResult = resourceHelper.getXMLRawResourceAsString(R.raw.demo_immosearchresult);
      } else {
         HttpClient httpClient = new DefaultHttpClient();
         HttpContext localContext = new BasicHttpContext();

         // HttpHelper has URL-encoded the values
         HttpGet httpGet = new HttpGet(url);

         HttpResponse responseImmo = httpClient.execute(httpGet, localContext);
         stringResult = XMLHelper.getStringFromEntity(responseImmo.getEntity());
      }

      ImmobilienObjektListeSAXHandler immobilienObjektListeSAXHandler = new ImmobilienObjektListeSAXHandler();

      // The string is turned into UTF-8 bytes and the parser is told UTF-8, so the byte encoding
      // and the declared encoding always match. getBytes with a charset name declares
      // UnsupportedEncodingException, which is covered by throws Exception.
      ByteArrayInputStream inputStream = new ByteArrayInputStream(stringResult.getBytes(Xml.Encoding.UTF_8.toString()));
      Xml.parse(inputStream, Xml.Encoding.UTF_8, immobilienObjektListeSAXHandler);

      DVOImmobilienObjektListe<DVOImmobilienObjekt> immobilienListe = immobilienObjektListeSAXHandler.getDVOImmobilienObjektListe();

      return immobilienListe;
   }

   /**
    * The demo expose comes from the assets folder, not from raw resources. For objektnummer 4711
    * the file read is objektnr-4711.xml; a number without a matching asset makes the resource
    * helper fail and the exception reaches the caller.
    */
   private DVOImmobilienObjekt getImmobilienExposeDataFromXmlDemo(String objektnummer) throws Exception {
      ResourceHelper resourceHelper = new ResourceHelper(context);
      String fileName = "objektnr-"+objektnummer+".xml";
      String stringResult = resourceHelper.getXMLAssetsResourceAsString(fileName);
      ImmobilienObjektSAXHandler immobilienObjektSAXHandler = new ImmobilienObjektSAXHandler();

      ByteArrayInputStream inputStream = new ByteArrayInputStream(stringResult.getBytes(Xml.Encoding.UTF_8.toString()));
      Xml.parse(inputStream, Xml.Encoding.UTF_8, immobilienObjektSAXHandler);

      DVOImmobilienObjekt immobilienObjekt = immobilienObjektSAXHandler.getDVOImmobilienObjekt();

      return immobilienObjekt;
   }

   /**
    * The non-demo counterpart of the demo loader: it performs a GET on the prepared URL and parses
    * the body with the same single-object handler.
    */
   private DVOImmobilienObjekt getImmobilienExposeDataFromServer(String url) throws Exception {
      HttpClient httpClient = new DefaultHttpClient();
      HttpContext localContext = new BasicHttpContext();
      // HttpHelper has URL-encoded the value
      HttpGet httpGet = new HttpGet(url);

      HttpResponse responseImmo = httpClient.execute(httpGet, localContext);

      String stringResult  = XMLHelper.getStringFromEntity(responseImmo.getEntity());

      ImmobilienObjektSAXHandler immobilienObjektSAXHandler = new ImmobilienObjektSAXHandler();

      ByteArrayInputStream inputStream = new ByteArrayInputStream(stringResult.getBytes(Xml.Encoding.UTF_8.toString()));
      Xml.parse(inputStream, Xml.Encoding.UTF_8, immobilienObjektSAXHandler);

      DVOImmobilienObjekt immobilienObjekt = immobilienObjektSAXHandler.getDVOImmobilienObjekt();

      return immobilienObjekt;
   }


   /**
    * Public but not part of the interface; leseUserData calls it with the URL from HttpHelper.
    * Unlike the property and contact requests, the server branch encodes the query part itself
    * with URIUtil.encodeQuery before building the GET.
    */
   public DVOUserData getUserDataFromServer(String url) throws Exception {
      String stringResult = "";
      if (immoAppApplication.getDvoImmoAppConfiguration().isDemo()) {
         // in demo mode the xml is read from a raw resource instead of the server
         ResourceHelper resourceHelper = new ResourceHelper(context);
         stringResult = resourceHelper.getXMLRawResourceAsString(R.raw.demo_userdata);
      } else {
         HttpClient httpClient = new DefaultHttpClient();
         HttpContext localContext = new BasicHttpContext();

         // encode the URL
         url = URIUtil.encodeQuery(url);
         HttpGet httpGet = new HttpGet(url);

         HttpResponse responseImmo = httpClient.execute(httpGet, localContext);
         stringResult = XMLHelper.getStringFromEntity(responseImmo.getEntity());
      }

      UserDataSAXHandler userDataSAXHandler = new UserDataSAXHandler();

      ByteArrayInputStream inputStream = new ByteArrayInputStream(stringResult.getBytes(Xml.Encoding.UTF_8.toString()));
      Xml.parse(inputStream, Xml.Encoding.UTF_8, userDataSAXHandler);

      // Whatever the handler collected is returned. leseUserData checks the result for null before
      // using it.
      DVOUserData dvoUserData = userDataSAXHandler.getDVOUserData();

      return dvoUserData;
   }

   /**
    * Persists through a fresh POImmobilieObjekt and returns the object that saveImmobilienObjekt
    * gives back, not the argument.
    */
   @Override
   public DVOImmobilienObjekt speichereDVOImmobilien(DVOImmobilienObjekt dvo) throws SQLException {
      POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOImmobilienObjekt dvoImmobilienObjekt = poImmobilieObject.saveImmobilienObjekt(dvo);
      return dvoImmobilienObjekt;
   }

   /**
    * A stored property can be both on the notepad (Merkzettel flag) and rated. With a rating above
    * 0 it must survive, so only the flag is cleared and the object is saved again. With rating 0
    * or less it is removed entirely. For example, rating 3 keeps the row with merkzettel false,
    * while rating 0 deletes images, directory and row.
    */
   @Override
   public void loescheDVOImmobilienNotepad(DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException {

      if (dvoImmobilienObjekt.getRating() > 0) {
         // only remove the Notepad flag
         dvoImmobilienObjekt.setMerkzettel(false);
         speichereDVOImmobilien(dvoImmobilienObjekt);
      } else {
         POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());

         // Image rows are deleted before the try block, so they are already gone even if deleting
         // the directory then throws IOException.
         poImmobilieObject.deleteImmobilienObjektBildByDvoImmobilienObjektId(dvoImmobilienObjekt);

         try {
            File dvoDir = FileHelper.getApplicationDirectoryNotepadExternalStorage(dvoImmobilienObjekt);
            FileHelper.deleteDirectory(dvoDir);
            // The object row is deleted only after the directory has been deleted. If an
            // IOException occurs, this step is skipped, the error is logged and the row stays.
            // SQLException is not caught and reaches the caller.
            poImmobilieObject.deleteImmobilienObjekt(dvoImmobilienObjekt);
         } catch (IOException e) {

            Log.e(TAG, context.getString(R.string.error_deleting_notepad), e);
         }
      }
   }

   /**
    * Unconditional removal of a stored property, with the same steps and order as the else branch
    * of loescheDVOImmobilienNotepad, regardless of its flag or rating.
    */
   public void loescheDVOImmobilien(DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException {
      POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());
      poImmobilieObject.deleteImmobilienObjektBildByDvoImmobilienObjektId(dvoImmobilienObjekt);
      try {
         File dvoDir = FileHelper.getApplicationDirectoryNotepadExternalStorage(dvoImmobilienObjekt);
         FileHelper.deleteDirectory(dvoDir);
         poImmobilieObject.deleteImmobilienObjekt(dvoImmobilienObjekt);
      } catch (IOException e) {
         Log.e(TAG, context.getString(R.string.error_deleting_notepad), e);
      }
   }

   /**
    * Mirror of loescheDVOImmobilienNotepad for ratings. If the property is still on the notepad,
    * only the rating is reset to 0 and the object is saved again. Otherwise it is removed the same
    * way as in loescheDVOImmobilien.
    */
   @Override
   public void loescheDVOImmobilienBewertung(DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException {
      if (dvoImmobilienObjekt.isMerkzettel()) {
         // update the Immobilienobject, but remove the rating
         dvoImmobilienObjekt.setRating(0);
         speichereDVOImmobilien(dvoImmobilienObjekt);
      } else {
         POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());

         poImmobilieObject.deleteImmobilienObjektBildByDvoImmobilienObjektId(dvoImmobilienObjekt);

         try {
            File dvoDir = FileHelper.getApplicationDirectoryNotepadExternalStorage(dvoImmobilienObjekt);
            FileHelper.deleteDirectory(dvoDir);
            poImmobilieObject.deleteImmobilienObjekt(dvoImmobilienObjekt);
         } catch (IOException e) {
            Log.e(TAG, context.getString(R.string.error_deleting_notepad), e);
         }
      }
   }

   @Override
   public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienNotepad() throws SQLException {
      // Returns the PO result object directly. ladeAlleImmobilienMeineObjekte instead passes its
      // result to a new DVOImmobilienObjektListe.
      POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOImmobilienObjektListe<DVOImmobilienObjekt> result = poImmobilieObject.ladeAlleImmobilienNotepad();

      return result;
   }


   @Override
   public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienMeineObjekte() throws SQLException {
      POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOImmobilienObjektListe<DVOImmobilienObjekt> result = poImmobilieObject.ladeAlleImmobilienMeineObjekte();

      return new DVOImmobilienObjektListe<DVOImmobilienObjekt>(result);
   }

   @Override
   public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienBewertung() throws SQLException {
      POImmobilieObjekt poImmobilieObject = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());
      return  poImmobilieObject.ladeAlleImmobilienBewertung();
   }

   /**
    * Loads user data through getUserDataFromServer, or the demo resource in demo mode, then adds
    * the request's identity. The hash is always copied from the request. The uid is copied only
    * when the response has none: StringUtils.isEmpty is true for null and for "", so a response
    * uid of "" is replaced, while a response uid of "abc" is kept.
    */
   @Override
   public DVOUserData leseUserData(DVOUserDataAnfrage dvoUserDataAnfrage) throws Exception {
      String url = HttpHelper.getUrlFuerUserData(dvoUserDataAnfrage, immoAppApplication.getDvoImmoAppConfiguration());

      DVOUserData dvoUserData = getUserDataFromServer(url);

      if (dvoUserData != null) {
         // Write the Hash of the request to dvoUserData
         dvoUserData.setHash(dvoUserDataAnfrage.getHash());
         if (StringUtils.isEmpty(dvoUserData.getUid())) {
            dvoUserData.setUid(dvoUserDataAnfrage.getUid());
         }
      }

      return dvoUserData;
   }


   /**
    * Reads the locally stored user data for the request from the database helper, without any
    * network access.
    */
   @Override
   public DVOUserData leseUserDataLocal(DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException {
      POImmobilieUserData poDVOUserData = new POImmobilieUserData(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOUserData dvoUserData = poDVOUserData.leseUserDataLocal(dvoUserDataAnfrage);
      return dvoUserData;
   }

   /**
    * Returns the int that the PO delete call reports for this request.
    */
   @Override
   public int loescheAlleUserDataLocal(DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException {
      POImmobilieUserData poDVOUserData = new POImmobilieUserData(immoAppApplication.getOrmLiteDatabaseHelper());
      return poDVOUserData.loescheAlleUserDataLocal(dvoUserDataAnfrage);
   }

   @Override
   public DVOUserData speichereDVOUserData(DVOUserData dvoUserData) throws SQLException {
      POImmobilieUserData poDVOUserData = new POImmobilieUserData(immoAppApplication.getOrmLiteDatabaseHelper());
      return poDVOUserData.speichereDVOUserData(dvoUserData);
   }

   /**
    * Stores a new search request. aktualisiereDVOImmobilieObjektAnfrage uses update for an
    * existing one.
    */
   @Override
   public void speichereDVOImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage) throws SQLException {
      POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
      poImmobilieAnfrage.saveImmobilieObjektSuchAuftrag(dvoImmobilienObjektSuchAnfrage);
   }

   @Override
   public DVOImmobilienObjekt ladeImmobilienNotepadZuObjektnummer(String objektNummer, boolean mitBildern) throws SQLException {
      POImmobilieObjekt poImmobilieObjekt = new POImmobilieObjekt(immoAppApplication.getOrmLiteDatabaseHelper());

      return poImmobilieObjekt.ladeImmobilienNotepadZuObjektnummer(objektNummer, mitBildern);
   }

   @Override
   public void sendeDirektkontaktAnfrage(DVODirektContactAnfrage dvoDirektContactAnfrage) throws Exception {
      // The URL comes fully encoded from HttpHelper. The request succeeds silently for any status
      // below 400. For example, 200 returns normally, while 404 throws HttpResponseException
      // carrying 404 and the server's reason phrase.
      String url = HttpHelper.getUrlForDirektkontaktAnfrage(dvoDirektContactAnfrage, immoAppApplication.getDvoImmoAppConfiguration());

      HttpClient httpClient = new DefaultHttpClient();
      HttpContext localContext = new BasicHttpContext();

      // HttpHelper has URL-encoded the values
      HttpGet httpGet = new HttpGet(url);

      // The response body is not read. An HTTP error status reaches the caller as an exception, as
      // one thrown by execute does.
      HttpResponse response = httpClient.execute(httpGet, localContext);
      // SC_BAD_REQUEST is 400, so every 4xx and 5xx status counts as a failure.
      if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
         throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
      }
   }

   @Override
   public void aktualisiereDVOImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage) throws SQLException {
      POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
      poImmobilieAnfrage.updateImmobilieObjektSuchAuftrag(dvoImmobilienObjektSuchAnfrage);
   }

   @Override
   public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeAlleDVOImmobilieObjektAnfrage() throws SQLException {
      POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe = poImmobilieAnfrage.getAlleImmobilieObjektAnfrage();
      return dvoImmobilieObjektAnfrageListe;
   }

   /**
    * Delegates to the PO query that selects the search requests still to be synchronised.
    */
   @Override
   public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeAlleDVOImmobilieObjektAnfrageZuSynchronisieren() throws SQLException {
      POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe = poImmobilieAnfrage.getAlleImmobilieObjektAnfrageZuSynchronisieren();
      return dvoImmobilieObjektAnfrageListe;
   }

   /**
    * Reads the locally stored team for the request's identity.
    */
   @Override
   public DVOTeam leseTeamLocal(DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException {
      POImmobilieUserData poDVOUserData = new POImmobilieUserData(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOTeam dvoTeam = poDVOUserData.leseTeamLocal(dvoUserDataAnfrage);
      return dvoTeam;
   }

   /**
    * Loads the team, from the server or the demo resource, and stamps it with the request's hash
    * and uid. Unlike leseUserData, the uid is always overwritten with the request's value, even
    * when the response contains one.
    */
   @Override
   public DVOTeam leseTeam(DVOUserDataAnfrage dvoUserDataAnfrage) throws Exception {
      String url = HttpHelper.getUrlFuerTeam(dvoUserDataAnfrage, immoAppApplication.getDvoImmoAppConfiguration());
      DVOTeam dvoTeam = getTeamFromServer(url);
      if (dvoTeam != null) {
         dvoTeam.setHash(dvoUserDataAnfrage.getHash());
         dvoTeam.setUid(dvoUserDataAnfrage.getUid());
      }

      return dvoTeam;

   }

   /**
    * Same fetch-and-parse pattern as getUserDataFromServer, including encoding the query in the
    * server branch. The one difference is that TeamSAXHandler receives the application object.
    */
   private DVOTeam getTeamFromServer(String url) throws Exception {
      String stringResult = "";
      if (immoAppApplication.getDvoImmoAppConfiguration().isDemo()) {
         // in demo mode the xml is read from a raw resource instead of the server
         ResourceHelper resourceHelper = new ResourceHelper(context);
         stringResult = resourceHelper.getXMLRawResourceAsString(R.raw.demo_unserteam);
      } else {
         HttpClient httpClient = new DefaultHttpClient();
         HttpContext localContext = new BasicHttpContext();

         // encode the URL
         url = URIUtil.encodeQuery(url);
         HttpGet httpGet = new HttpGet(url);

         HttpResponse responseImmo = httpClient.execute(httpGet, localContext);
         stringResult = XMLHelper.getStringFromEntity(responseImmo.getEntity());
      }

      TeamSAXHandler teamSAXHandler = new TeamSAXHandler(immoAppApplication);

      ByteArrayInputStream inputStream = new ByteArrayInputStream(stringResult.getBytes(Xml.Encoding.UTF_8.toString()));
      Xml.parse(inputStream, Xml.Encoding.UTF_8, teamSAXHandler);

      DVOTeam dvoTeam = teamSAXHandler.getDvoTeam();

      return dvoTeam;
   }

   /**
    * Returns the object numbers stored locally for the given search request.
    */
   @Override
   public DVOObjektnummerListe ladeGespeicherteObjektnummerZurObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage) throws SQLException {
      POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
      DVOObjektnummerListe dvoObjektnummerListe = poImmobilieAnfrage.ladeGespeicherteObjektnummerZurObjektAnfrage(dvoImmobilieObjektAnfrage);
      return dvoObjektnummerListe;
   }

   @Override
   public void loescheDVOObjektNummer(DVOObjektnummer dvoObjektnummer) throws SQLException {
      POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
      poImmobilieAnfrage.loescheDVOObjektNummer(dvoObjektnummer);
   }

   /**
    * Saves the team through the user data PO and returns the object that it gives back.
    */
   @Override
   public DVOTeam speichereDVOTeam(DVOTeam dvoTeam) throws SQLException {
      POImmobilieUserData poDVOUserData = new POImmobilieUserData(immoAppApplication.getOrmLiteDatabaseHelper());
      return poDVOUserData.speichereDVOTeam(dvoTeam);
   }

   /**
    * Removes the team's database rows first, then its image directory on external storage. A
    * failed directory deletion is only logged, so the rows are already gone while files may
    * remain.
    */
   @Override
   public void loescheAlleTeamDataLocal(DVOTeam dvoTeam) throws SQLException {
      POImmobilieUserData poDVOUserData = new POImmobilieUserData(immoAppApplication.getOrmLiteDatabaseHelper());
      poDVOUserData.loescheAlleTeamDataLocal(dvoTeam);
      try {
         File dvoDir = FileHelper.getApplicationDirectoryTeamExternalStorage(dvoTeam);
         FileHelper.deleteDirectory(dvoDir);
      } catch (IOException e) {
         Log.e(TAG, context.getString(R.string.error_deleting_team_bilder), e);
      }

   }
}
