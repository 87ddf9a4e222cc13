package com.evtatro.immoapp.helper;

import android.net.ParseException;
import android.net.Uri;

import com.evtatro.immoapp.dvo.DVODirektContactAnfrage;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;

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
     * Returns the body as text, or null when reading fails. A response without an entity throws
     * IllegalArgumentException, which is not caught here.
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
            // On IOException the rest of the content is consumed so the connection is released.
            if (entity != null) {
                try {
                    // Errors while consuming are ignored, and null is still returned.
                    entity.consumeContent();
                } catch (IOException e1) {
                }
            }
        }

        return response_text;
    }

    /**
     * Buffers the whole body in memory and decodes it with the declared charset, or with
     * HTTP.DEFAULT_CONTENT_CHARSET (ISO-8859-1) when none is declared.
     */
    public static String getResponseBodyFromHttpEntity(final HttpEntity entity) throws IOException, ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        final InputStream instream = entity.getContent();
        if (instream == null) {
            // A null content stream gives an empty string, not null.
            return "";
        }
        // An unknown length is reported as -1. Only a declared length above Integer.MAX_VALUE is
        // rejected, and bodies of unknown length are still read.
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
            final char[] tmp = new char[1024];
            int l;
            // Each read fills only the first l chars of tmp, so only those are appended.
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    /**
     * Charset parameter of the first Content-Type element: "text/xml; charset=UTF-8" gives
     * "UTF-8". Returns null when there is no header or no parameter.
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
        url += "objektnr_extern" + "=" + Uri.encode(objektnummer);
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
        url += "action_form" + "=" + "search";
        url += "&sortAnbieter=" + appConfiguration.getSortAnbieter();

        String urlParam = "";
        if (!"OBJEKTART".equals(dvoImmobilieAnfrage.getObjektart())) {
            urlParam += "&objektart=" + dvoImmobilieAnfrage.getObjektart();
        }
        if (!"KAUF_MIETE".equals(dvoImmobilieAnfrage.getVermarktungsart())) {
            urlParam += "&vermarktungsart="
                    + dvoImmobilieAnfrage.getVermarktungsart();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getFlaecheVon())) {
            urlParam += "&von_fl=" + dvoImmobilieAnfrage.getFlaecheVon();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getFlaecheBis())) {
            urlParam += "&bis_fl=" + dvoImmobilieAnfrage.getFlaecheBis();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getOrt())) {
            urlParam += "&ort=" + Uri.encode(dvoImmobilieAnfrage.getOrt());
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getPlz())) {
            urlParam += "&plz=" + Uri.encode(dvoImmobilieAnfrage.getPlz());
        }

        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getPreisVon())) {
            urlParam += "&von_preis=" + dvoImmobilieAnfrage.getPreisVon();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getPreisBis())) {
            urlParam += "&bis_preis=" + dvoImmobilieAnfrage.getPreisBis();
        }

        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getZimmerVon())) {
            urlParam += "&von_zimmer=" + dvoImmobilieAnfrage.getZimmerVon();
        }
        if (!StringUtils.isEmpty(dvoImmobilieAnfrage.getZimmerBis())) {
            urlParam += "&bis_zimmer=" + dvoImmobilieAnfrage.getZimmerBis();
        }

        if (!"0".equals(dvoImmobilieAnfrage.getUmkreis())) {
            urlParam += "&geokm=" + dvoImmobilieAnfrage.getUmkreis();
        }

        url += urlParam;
        return url;
    }

    /**
     * For uid 7 this gives <serverUrl>?action=userInfo&uid=7&hash=<hash>.
     */
    public static String getUrlFuerUserData(final DVOUserDataAnfrage dvoUserDataAnfrage,
            final DVOImmoAppConfiguration appConfiguration) {
        String url = appConfiguration.getServerUrl() + "?";

        url += "action" + "=" + "userInfo";
        url += "&uid=" + dvoUserDataAnfrage.getUid() + "&"
                + "hash" + "=" + dvoUserDataAnfrage.getHash();
        return url;
    }

    /**
     * Every field is appended URL-encoded whatever its value, and the three checkbox flags are sent
     * as 1 or 0.
     */
    public static String getUrlForDirektkontaktAnfrage(final DVODirektContactAnfrage direktContactAnfrage,
            final DVOImmoAppConfiguration appConfiguration) throws Exception {
        String url = appConfiguration.getServerUrl() + "?";
        url += "action" + "=" + "sendKontakt";

        url += "&objektnr_extern=" + Uri.encode(direktContactAnfrage.getObjektnummer());
        url += "&uid=" + Uri.encode(direktContactAnfrage.getUid());
        url += "&vorname=" + Uri.encode(direktContactAnfrage.getVorname());
        url += "&nachname=" + Uri.encode(direktContactAnfrage.getNachname());
        url += "&email=" + Uri.encode(direktContactAnfrage.getEmail());
        url += "&plz=" + Uri.encode(direktContactAnfrage.getPlz());
        url += "&ort=" + Uri.encode(direktContactAnfrage.getOrt());
        url += "&strasse=" + Uri.encode(direktContactAnfrage.getStrasse());
        url += "&tel=" + Uri.encode(direktContactAnfrage.getTelefon_mobil());
        url += "&nachricht=" + Uri.encode(direktContactAnfrage.getNachricht());
        url += "&informationen="
                + (direktContactAnfrage.isWeitereInformationen() ? 1 : 0);
        url += "&besichtigung="
                + (direktContactAnfrage.isBesichtigungstermin() ? 1 : 0);
        url += "&info_similar_objects="
                + (direktContactAnfrage.isInfoUeberAehnlicheObjekte() ? 1 : 0);
        return url;
    }

    public static String getUrlFuerTeam(final DVOUserDataAnfrage dvoUserDataAnfrage,
            final DVOImmoAppConfiguration appConfiguration) {
        String url = appConfiguration.getServerUrl() + "?";

        url += "action" + "=" + "teamInfo";
        url += "&uid=" + dvoUserDataAnfrage.getUid() + "&"
                + "hash" + "=" + dvoUserDataAnfrage.getHash();
        return url;
    }
}
