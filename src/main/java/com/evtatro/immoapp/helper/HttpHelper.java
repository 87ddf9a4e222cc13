/*
 * Reads HTTP response bodies as text and builds the GET URLs the app sends to its server. Reading
 * goes from the response to its entity, takes the charset from the Content-Type header or falls
 * back to the library default, then buffers the whole body into a String. Each URL builder starts
 * from the configured server URL plus "?" and appends name=value pairs joined by "&". The search
 * builder leaves out unset filters, while the contact builder sends every field.
 */
package com.evtatro.immoapp.helper;

import android.net.ParseException;
import android.net.Uri;

import com.evtatro.immoapp.dvo.DVODirektContactAnfrage;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;
import com.evtatro.immoapp.konstanten.ImmoAppParameterKonstanten;
import com.evtatro.immoapp.konstanten.URLKonstanten;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Read failures are caught and give null, so callers must treat null as no body. On
     * IOException the entity content is consumed to release the connection, and an error there is
     * ignored. A response without an entity is not caught: the IllegalArgumentException passes
     * through.
     */
    public static String getResponseBodyFromHttpResponse(HttpResponse response) {

        String response_text = null;
        HttpEntity entity = null;

        try {
            entity = response.getEntity();
            response_text = getResponseBodyFromHttpEntity(entity);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e1) {
                }
            }
        }

        return response_text;
    }

    public static String getResponseBodyFromHttpEntity(final HttpEntity entity) throws IOException, ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        final InputStream instream = entity.getContent();
        if (instream == null) {
            // A null content stream gives an empty string rather than null.
            return "";
        }
        // A declared length above Integer.MAX_VALUE is refused because the body is held in one
        // String; an unknown length is -1 and passes.
        if (entity.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        String charset = getContentCharSet(entity);
        if (charset == null) {
            charset = HTTP.DEFAULT_CONTENT_CHARSET;
        }
        final Reader reader = new InputStreamReader(instream, charset);
        final StringBuilder buffer = new StringBuilder();
        try {
            // Reads in chunks of 1024 chars and appends only the l chars read each time, so a
            // short last chunk is not padded.
            final char[] tmp = new char[1024];
            int l;
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } finally {
            // Closing the reader also closes the entity's stream.
            reader.close();
        }
        return buffer.toString();
    }

    /**
     * Takes the charset parameter of the first Content-Type element, e.g. "text/html;
     * charset=UTF-8" gives "UTF-8". No header, no elements or no charset parameter give null.
     */
    public static String getContentCharSet(final HttpEntity entity) throws ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        String charset = null;
        if (entity.getContentType() != null) {
            final HeaderElement values[] = entity.getContentType().getElements();
            if (values.length > 0) {
                final NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset = param.getValue();
                }
            }
        }
        return charset;
    }

    /**
     * For objektnummer "123" this gives <serverUrl>?objektnr_extern=123; the number is URL-encoded.
     */
    public static String getUrlFuerSucheImmobilienByObjektnummer(final String objektnummer,
            final DVOImmoAppConfiguration appConfiguration) {
        String url = appConfiguration.getServerUrl() + "?";
        url += URLKonstanten.PARAM_OBJEKTNR_EXTERN + "=" + Uri.encode(objektnummer);
        return url;
    }

    /**
     * action_form=search and sortAnbieter are always sent. Each filter is added only when set:
     * "OBJEKTART" and "KAUF_MIETE" mean any value and are left out, empty strings are skipped, and
     * umkreis "0" means no radius. Ort and plz, typed by the user, are URL-encoded.
     */
    public static String getUrlFuerSucheImmobilien(final DVOImmobilieObjektAnfrage dvoImmobilieAnfrage,
            final DVOImmoAppConfiguration appConfiguration) {
        String url = appConfiguration.getServerUrl() + "?";
        url += URLKonstanten.PARAM_ACTION_FORM + "=" + URLKonstanten.PARAM_ACTION_FORM_VALUE_SEARCH;
        url += "&" + URLKonstanten.PARAM_SORTANBIETER + "=" + appConfiguration.getSortAnbieter();

        // Optional filters collect in urlParam and follow the fixed pairs in a set order: type,
        // marketing kind, area, place, postcode, price, rooms, radius.
        String urlParam = "";
        if (!ImmoAppParameterKonstanten.OBJEKTART.equals(dvoImmobilieAnfrage.getObjektart())) {
            urlParam += "&" + URLKonstanten.PARAM_OBJEKTART + "=" + dvoImmobilieAnfrage.getObjektart();
        }
        if (!ImmoAppParameterKonstanten.KAUF_MIETE.equals(dvoImmobilieAnfrage.getVermarktungsart())) {
            urlParam += "&" + URLKonstanten.PARAM_VERMARKTUNGSART + "="
                    + dvoImmobilieAnfrage.getVermarktungsart();
        }
        // StringUtils.isEmpty treats null and "" alike, so either one leaves the filter out.
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getFlaecheVon())) {
            urlParam += "&" + URLKonstanten.PARAM_VON_FLAECHE + "=" + dvoImmobilieAnfrage.getFlaecheVon();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getFlaecheBis())) {
            urlParam += "&" + URLKonstanten.PARAM_BIS_FLAECHE + "=" + dvoImmobilieAnfrage.getFlaecheBis();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getOrt())) {
            urlParam += "&" + URLKonstanten.PARAM_ORT + "=" + Uri.encode(dvoImmobilieAnfrage.getOrt());
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getPlz())) {
            urlParam += "&" + URLKonstanten.PARAM_PLZ + "=" + Uri.encode(dvoImmobilieAnfrage.getPlz());
        }

        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getPreisVon())) {
            urlParam += "&" + URLKonstanten.PARAM_VON_PREIS + "=" + dvoImmobilieAnfrage.getPreisVon();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getPreisBis())) {
            urlParam += "&" + URLKonstanten.PARAM_BIS_PREIS + "=" + dvoImmobilieAnfrage.getPreisBis();
        }

        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getZimmerVon())) {
            urlParam += "&" + URLKonstanten.PARAM_VON_ZIMMER + "=" + dvoImmobilieAnfrage.getZimmerVon();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getZimmerBis())) {
            urlParam += "&" + URLKonstanten.PARAM_BIS_ZIMMER + "=" + dvoImmobilieAnfrage.getZimmerBis();
        }

        // Radius comes last, so with the no-radius value the URL ends after the last filled
        // filter.
        if (!ImmoAppParameterKonstanten.UMKREIS_0.equals(dvoImmobilieAnfrage.getUmkreis())) {
            urlParam += "&" + URLKonstanten.PARAM_UMKREIS_GEOKM + "=" + dvoImmobilieAnfrage.getUmkreis();
        }

        url += urlParam;
        return url;
    }

    /**
     * Builds the user-info request from uid and hash; both are appended as they are, without URL
     * encoding.
     */
    public static String getUrlFuerUserData(final DVOUserDataAnfrage dvoUserDataAnfrage,
            final DVOImmoAppConfiguration appConfiguration) {
        String url = appConfiguration.getServerUrl() + "?";

        url += URLKonstanten.PARAM_ACTION + "=" + URLKonstanten.PARAM_ACTION_VALUE_USERINFO;
        url += "&" + URLKonstanten.PARAM_UID + "=" + dvoUserDataAnfrage.getUid() + "&"
                + URLKonstanten.PARAM_HASH + "=" + dvoUserDataAnfrage.getHash();
        return url;
    }

    /**
     * Every field is appended URL-encoded whatever its value, and the three checkbox flags are sent
     * as 1 or 0.
     */
    public static String getUrlForDirektkontaktAnfrage(final DVODirektContactAnfrage direktContactAnfrage,
            final DVOImmoAppConfiguration appConfiguration) throws Exception {
        String url = appConfiguration.getServerUrl() + "?";
        url += URLKonstanten.PARAM_ACTION + "=" + URLKonstanten.PARAM_ACTION_VALUE_SENDKONTAKT;

        // Uri.encode turns spaces into %20 and non-ASCII characters into UTF-8 percent escapes,
        // e.g. "Bad Tölz" becomes "Bad%20T%C3%B6lz".
        url += "&" + URLKonstanten.PARAM_OBJEKTNR_EXTERN + "=" + Uri.encode(direktContactAnfrage.getObjektnummer());
        url += "&" + URLKonstanten.PARAM_UID + "=" + Uri.encode(direktContactAnfrage.getUid());
        url += "&" + URLKonstanten.PARAM_VORNAME + "=" + Uri.encode(direktContactAnfrage.getVorname());
        url += "&" + URLKonstanten.PARAM_NACHNAME + "=" + Uri.encode(direktContactAnfrage.getNachname());
        url += "&" + URLKonstanten.PARAM_EMAIL + "=" + Uri.encode(direktContactAnfrage.getEmail());
        url += "&" + URLKonstanten.PARAM_PLZ + "=" + Uri.encode(direktContactAnfrage.getPlz());
        url += "&" + URLKonstanten.PARAM_ORT + "=" + Uri.encode(direktContactAnfrage.getOrt());
        url += "&" + URLKonstanten.PARAM_STRASSE + "=" + Uri.encode(direktContactAnfrage.getStrasse());
        url += "&" + URLKonstanten.PARAM_TELEFON + "=" + Uri.encode(direktContactAnfrage.getTelefon_mobil());
        url += "&" + URLKonstanten.PARAM_NACHRICHT + "=" + Uri.encode(direktContactAnfrage.getNachricht());
        url += "&" + URLKonstanten.PARAM_INFORMATIONEN + "="
                + (direktContactAnfrage.isWeitereInformationen() ? 1 : 0);
        url += "&" + URLKonstanten.PARAM_BESICHTIGUNG + "="
                + (direktContactAnfrage.isBesichtigungstermin() ? 1 : 0);
        url += "&" + URLKonstanten.PARAM_INFO_SIMILAR_OBJECTS + "="
                + (direktContactAnfrage.isInfoUeberAehnlicheObjekte() ? 1 : 0);
        return url;
    }

    /**
     * Sends the same uid and hash pairs as the user-info URL, only with the team action value.
     */
    public static String getUrlFuerTeam(final DVOUserDataAnfrage dvoUserDataAnfrage,
            final DVOImmoAppConfiguration appConfiguration) {
        String url = appConfiguration.getServerUrl() + "?";

        url += URLKonstanten.PARAM_ACTION + "=" + URLKonstanten.PARAM_ACTION_VALUE_TEAM;
        url += "&" + URLKonstanten.PARAM_UID + "=" + dvoUserDataAnfrage.getUid() + "&"
                + URLKonstanten.PARAM_HASH + "=" + dvoUserDataAnfrage.getHash();
        return url;
    }
}
