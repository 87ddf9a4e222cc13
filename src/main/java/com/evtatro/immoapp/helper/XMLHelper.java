/*
 * Turns an HTTP response body into XML text in which a parser can resolve named HTML entities such
 * as &auml; or &euro;. When the class loads, it fills a shared map from entity names to decimal
 * character references. It then turns every entry into an <!ENTITY> declaration inside one DOCTYPE
 * text. getStringFromEntity reads the body and inserts that DOCTYPE after the first "?>". Both
 * static fields are public and mutable, and the DOCTYPE is built only once from the map, so
 * entries put into the map later never appear in it, while anything appended to the buffer changes
 * every later result.
 */
package com.evtatro.immoapp.helper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * Lets XML text that uses HTML named entities be parsed. Every entity name in the map is declared
 * in an internal DTD subset, so a parser expands e.g. &nbsp; instead of failing on an undeclared
 * entity.
 */
public class XMLHelper {

    /**
     * Keys are entity names without the surrounding & and ;, and values are decimal character
     * references. Since put replaces, a repeated key keeps only its last value and yields a single
     * declaration. As a HashMap it has no fixed order, so the declarations come out in an
     * arbitrary order, which an internal DTD subset allows.
     */
    public static Map<String, String> entityMap;
    /**
     * Holds the complete DOCTYPE with its internal subset. getStringFromEntity copies it with
     * toString on each call, so it must be filled before the first call; the static initializer
     * ensures this because it runs when the class loads.
     */
    public static StringBuffer dtdHTMLEntitiesToXMLEntitiesAsStringBuffer;

    static {

        // The map must be complete before the loop below reads it, because nothing rebuilds the
        // DOCTYPE afterwards.
        XMLHelper.entityMap = new HashMap<String, String>();

        // ISO 8859-1 symbols
        XMLHelper.entityMap.put("nbsp", "&#160;");
        // The references in this block stay between 160 and 255, one per name and rising in step
        // with the order of the lines.
        XMLHelper.entityMap.put("iexcl", "&#161;");
        XMLHelper.entityMap.put("cent", "&#162;");
        XMLHelper.entityMap.put("pound", "&#163;");
        XMLHelper.entityMap.put("curren", "&#164;");
        XMLHelper.entityMap.put("yen", "&#165;");
        XMLHelper.entityMap.put("brvbar", "&#166;");
        XMLHelper.entityMap.put("sect", "&#167;");
        XMLHelper.entityMap.put("uml", "&#168;");
        XMLHelper.entityMap.put("copy", "&#169;");
        XMLHelper.entityMap.put("ordf", "&#170;");
        XMLHelper.entityMap.put("laquo", "&#171;");
        XMLHelper.entityMap.put("not", "&#172;");
        XMLHelper.entityMap.put("shy", "&#173;");
        XMLHelper.entityMap.put("reg", "&#174;");
        XMLHelper.entityMap.put("macr", "&#175;");
        XMLHelper.entityMap.put("deg", "&#176;");
        XMLHelper.entityMap.put("plusmn", "&#177;");
        XMLHelper.entityMap.put("sup2", "&#178;");
        XMLHelper.entityMap.put("sup3", "&#179;");
        XMLHelper.entityMap.put("acute", "&#180;");
        XMLHelper.entityMap.put("micro", "&#181;");
        XMLHelper.entityMap.put("para", "&#182;");
        XMLHelper.entityMap.put("middot", "&#183;");
        XMLHelper.entityMap.put("cedil", "&#184;");
        XMLHelper.entityMap.put("sup1", "&#185;");
        XMLHelper.entityMap.put("ordm", "&#186;");
        XMLHelper.entityMap.put("raquo", "&#187;");
        XMLHelper.entityMap.put("frac14", "&#188;");
        XMLHelper.entityMap.put("frac12", "&#189;");
        XMLHelper.entityMap.put("frac34", "&#190;");
        XMLHelper.entityMap.put("iquest", "&#191;");
        XMLHelper.entityMap.put("Agrave", "&#192;");
        XMLHelper.entityMap.put("Aacute", "&#193;");
        XMLHelper.entityMap.put("Acirc", "&#194;");
        XMLHelper.entityMap.put("Atilde", "&#195;");
        XMLHelper.entityMap.put("Auml", "&#196;");
        XMLHelper.entityMap.put("Aring", "&#197;");
        XMLHelper.entityMap.put("AElig", "&#198;");
        XMLHelper.entityMap.put("Ccedil", "&#199;");
        XMLHelper.entityMap.put("Egrave", "&#200;");
        XMLHelper.entityMap.put("Eacute", "&#201;");
        XMLHelper.entityMap.put("Ecirc", "&#202;");
        XMLHelper.entityMap.put("Euml", "&#203;");
        XMLHelper.entityMap.put("Igrave", "&#204;");
        XMLHelper.entityMap.put("Iacute", "&#205;");
        XMLHelper.entityMap.put("Icirc", "&#206;");
        XMLHelper.entityMap.put("Iuml", "&#207;");
        XMLHelper.entityMap.put("ETH", "&#208;");
        XMLHelper.entityMap.put("Ntilde", "&#209;");
        XMLHelper.entityMap.put("Ograve", "&#210;");
        XMLHelper.entityMap.put("Oacute", "&#211;");
        XMLHelper.entityMap.put("Ocirc", "&#212;");
        XMLHelper.entityMap.put("Otilde", "&#213;");
        XMLHelper.entityMap.put("Ouml", "&#214;");
        XMLHelper.entityMap.put("times", "&#215;");
        XMLHelper.entityMap.put("Oslash", "&#216;");
        XMLHelper.entityMap.put("Ugrave", "&#217;");
        XMLHelper.entityMap.put("Uacute", "&#218;");
        XMLHelper.entityMap.put("Ucirc", "&#219;");
        XMLHelper.entityMap.put("Uuml", "&#220;");
        XMLHelper.entityMap.put("Yacute", "&#221;");
        XMLHelper.entityMap.put("THORN", "&#222;");
        XMLHelper.entityMap.put("szlig", "&#223;");
        XMLHelper.entityMap.put("agrave", "&#224;");
        XMLHelper.entityMap.put("aacute", "&#225;");
        XMLHelper.entityMap.put("acirc", "&#226;");
        XMLHelper.entityMap.put("atilde", "&#227;");
        XMLHelper.entityMap.put("auml", "&#228;");
        XMLHelper.entityMap.put("aring", "&#229;");
        XMLHelper.entityMap.put("aelig", "&#230;");
        XMLHelper.entityMap.put("ccedil", "&#231;");
        XMLHelper.entityMap.put("egrave", "&#232;");
        XMLHelper.entityMap.put("eacute", "&#233;");
        XMLHelper.entityMap.put("ecirc", "&#234;");
        XMLHelper.entityMap.put("euml", "&#235;");
        XMLHelper.entityMap.put("igrave", "&#236;");
        XMLHelper.entityMap.put("iacute", "&#237;");
        XMLHelper.entityMap.put("icirc", "&#238;");
        XMLHelper.entityMap.put("iuml", "&#239;");
        XMLHelper.entityMap.put("eth", "&#240;");
        XMLHelper.entityMap.put("ntilde", "&#241;");
        XMLHelper.entityMap.put("ograve", "&#242;");
        XMLHelper.entityMap.put("oacute", "&#243;");
        XMLHelper.entityMap.put("ocirc", "&#244;");
        XMLHelper.entityMap.put("otilde", "&#245;");
        XMLHelper.entityMap.put("ouml", "&#246;");
        XMLHelper.entityMap.put("divide", "&#247;");
        XMLHelper.entityMap.put("oslash", "&#248;");
        XMLHelper.entityMap.put("ugrave", "&#249;");
        XMLHelper.entityMap.put("uacute", "&#250;");
        XMLHelper.entityMap.put("ucirc", "&#251;");
        XMLHelper.entityMap.put("uuml", "&#252;");
        XMLHelper.entityMap.put("yacute", "&#253;");
        XMLHelper.entityMap.put("thorn", "&#254;");
        XMLHelper.entityMap.put("yuml", "&#255;");

        // Mathematical symbols:
        XMLHelper.entityMap.put("fnof", "&#402;");
        // Greek capitals start at 913 and lower case at 945. The capitals skip from Rho at 929 to
        // Sigma at 931, and the lower case has both sigmaf and sigma as separate names.
        XMLHelper.entityMap.put("Alpha", "&#913;");
        XMLHelper.entityMap.put("Beta", "&#914;");
        XMLHelper.entityMap.put("Gamma", "&#915;");
        XMLHelper.entityMap.put("Delta", "&#916;");
        XMLHelper.entityMap.put("Epsilon", "&#917;");
        XMLHelper.entityMap.put("Zeta", "&#918;");
        XMLHelper.entityMap.put("Eta", "&#919;");
        XMLHelper.entityMap.put("Theta", "&#920;");
        XMLHelper.entityMap.put("Iota", "&#921;");
        XMLHelper.entityMap.put("Kappa", "&#922;");
        XMLHelper.entityMap.put("Lambda", "&#923;");
        XMLHelper.entityMap.put("Mu", "&#924;");
        XMLHelper.entityMap.put("Nu", "&#925;");
        XMLHelper.entityMap.put("Xi", "&#926;");
        XMLHelper.entityMap.put("Omicron", "&#927;");
        XMLHelper.entityMap.put("Pi", "&#928;");
        XMLHelper.entityMap.put("Rho", "&#929;");
        XMLHelper.entityMap.put("Sigma", "&#931;");
        XMLHelper.entityMap.put("Tau", "&#932;");
        XMLHelper.entityMap.put("Upsilon", "&#933;");
        XMLHelper.entityMap.put("Phi", "&#934;");
        XMLHelper.entityMap.put("Chi", "&#935;");
        XMLHelper.entityMap.put("Psi", "&#936;");
        XMLHelper.entityMap.put("Omega", "&#937;");
        XMLHelper.entityMap.put("alpha", "&#945;");
        XMLHelper.entityMap.put("beta", "&#946;");
        XMLHelper.entityMap.put("gamma", "&#947;");
        XMLHelper.entityMap.put("delta", "&#948;");
        XMLHelper.entityMap.put("epsilon", "&#949;");
        XMLHelper.entityMap.put("zeta", "&#950;");
        XMLHelper.entityMap.put("eta", "&#951;");
        XMLHelper.entityMap.put("theta", "&#952;");
        XMLHelper.entityMap.put("iota", "&#953;");
        XMLHelper.entityMap.put("kappa", "&#954;");
        XMLHelper.entityMap.put("lambda", "&#955;");
        XMLHelper.entityMap.put("mu", "&#956;");
        XMLHelper.entityMap.put("nu", "&#957;");
        XMLHelper.entityMap.put("xi", "&#958;");
        XMLHelper.entityMap.put("omicron", "&#959;");
        XMLHelper.entityMap.put("pi", "&#960;");
        XMLHelper.entityMap.put("rho", "&#961;");
        XMLHelper.entityMap.put("sigmaf", "&#962;");
        XMLHelper.entityMap.put("sigma", "&#963;");
        XMLHelper.entityMap.put("tau", "&#964;");
        XMLHelper.entityMap.put("upsilon", "&#965;");
        XMLHelper.entityMap.put("phi", "&#966;");
        XMLHelper.entityMap.put("chi", "&#967;");
        XMLHelper.entityMap.put("psi", "&#968;");
        XMLHelper.entityMap.put("omega", "&#969;");
        XMLHelper.entityMap.put("thetasym", "&#977;");
        XMLHelper.entityMap.put("upsih", "&#978;");
        XMLHelper.entityMap.put("piv", "&#982;");

        // From here on the references are above 8000, so they cannot be written as single ISO
        // 8859-1 bytes. Declared as entities, they still resolve to the right character, since the
        // declaration text itself is plain ASCII.
        XMLHelper.entityMap.put("bull", "&#8226;");
        XMLHelper.entityMap.put("hellip", "&#8230;");
        XMLHelper.entityMap.put("prime", "&#8242;");
        XMLHelper.entityMap.put("Prime", "&#8243;");
        XMLHelper.entityMap.put("oline", "&#8254;");
        XMLHelper.entityMap.put("frasl", "&#8260;");
        XMLHelper.entityMap.put("weierp", "&#8472;");
        XMLHelper.entityMap.put("image", "&#8465;");
        XMLHelper.entityMap.put("real", "&#8476;");
        XMLHelper.entityMap.put("trade", "&#8482;");
        XMLHelper.entityMap.put("alefsym", "&#8501;");
        XMLHelper.entityMap.put("larr", "&#8592;");
        XMLHelper.entityMap.put("uarr", "&#8593;");
        XMLHelper.entityMap.put("rarr", "&#8594;");
        XMLHelper.entityMap.put("darr", "&#8595;");
        XMLHelper.entityMap.put("harr", "&#8596;");
        XMLHelper.entityMap.put("crarr", "&#8629;");
        XMLHelper.entityMap.put("lArr", "&#8656;");

        XMLHelper.entityMap.put("uArr", "&#8657;");
        XMLHelper.entityMap.put("rArr", "&#8658;");
        XMLHelper.entityMap.put("dArr", "&#8659;");
        XMLHelper.entityMap.put("hArr", "&#8660;");
        XMLHelper.entityMap.put("forall", "&#8704;");
        XMLHelper.entityMap.put("part", "&#8706;");
        XMLHelper.entityMap.put("exist", "&#8707;");
        XMLHelper.entityMap.put("empty", "&#8709;");
        XMLHelper.entityMap.put("nabla", "&#8711;");
        XMLHelper.entityMap.put("isin", "&#8712;");
        XMLHelper.entityMap.put("notin", "&#8713;");
        XMLHelper.entityMap.put("ni", "&#8715;");
        XMLHelper.entityMap.put("prod", "&#8719;");
        XMLHelper.entityMap.put("sum", "&#8721;");
        XMLHelper.entityMap.put("minus", "&#8722;");
        XMLHelper.entityMap.put("lowast", "&#8727;");
        XMLHelper.entityMap.put("radic", "&#8730;");
        XMLHelper.entityMap.put("prop", "&#8733;");
        XMLHelper.entityMap.put("infin", "&#8734;");
        XMLHelper.entityMap.put("ang", "&#8736;");
        XMLHelper.entityMap.put("and", "&#8743;");
        XMLHelper.entityMap.put("or", "&#8744;");
        XMLHelper.entityMap.put("cap", "&#8745;");
        XMLHelper.entityMap.put("cup", "&#8746;");
        XMLHelper.entityMap.put("int", "&#8747;");
        XMLHelper.entityMap.put("there4", "&#8756;");
        XMLHelper.entityMap.put("sim", "&#8764;");
        XMLHelper.entityMap.put("cong", "&#8773;");
        XMLHelper.entityMap.put("asymp", "&#8776;");
        XMLHelper.entityMap.put("ne", "&#8800;");
        XMLHelper.entityMap.put("equiv", "&#8801;");
        XMLHelper.entityMap.put("le", "&#8804;");
        XMLHelper.entityMap.put("ge", "&#8805;");
        XMLHelper.entityMap.put("sub", "&#8834;");
        XMLHelper.entityMap.put("sup", "&#8835;");
        XMLHelper.entityMap.put("nsub", "&#8836;");

        XMLHelper.entityMap.put("sube", "&#8838;");
        XMLHelper.entityMap.put("supe", "&#8839;");
        XMLHelper.entityMap.put("oplus", "&#8853;");
        XMLHelper.entityMap.put("otimes", "&#8855;");
        XMLHelper.entityMap.put("perp", "&#8869;");
        XMLHelper.entityMap.put("sdot", "&#8901;");
        XMLHelper.entityMap.put("lceil", "&#8968;");
        XMLHelper.entityMap.put("rceil", "&#8969;");
        XMLHelper.entityMap.put("lfloor", "&#8970;");
        XMLHelper.entityMap.put("rfloor", "&#8971;");
        XMLHelper.entityMap.put("lang", "&#9001;");
        XMLHelper.entityMap.put("rang", "&#9002;");
        XMLHelper.entityMap.put("loz", "&#9674;");
        XMLHelper.entityMap.put("spades", "&#9824;");
        XMLHelper.entityMap.put("clubs", "&#9827;");
        XMLHelper.entityMap.put("hearts", "&#9829;");
        XMLHelper.entityMap.put("diams", "&#9830;");

        // Markup symbols
        XMLHelper.entityMap.put("quot", "&#34;");
        // XML predefines quot, amp, lt and gt, so these four names are usable even without the
        // DTD. Here they are declared again like every other name.
        XMLHelper.entityMap.put("amp", "&#38;");
        XMLHelper.entityMap.put("lt", "&#60;");
        XMLHelper.entityMap.put("gt", "&#62;");

        XMLHelper.entityMap.put("OElig", "&#338;");
        XMLHelper.entityMap.put("oelig", "&#339;");
        XMLHelper.entityMap.put("Scaron", "&#352;");
        XMLHelper.entityMap.put("scaron", "&#353;");
        XMLHelper.entityMap.put("Yuml", "&#376;");
        XMLHelper.entityMap.put("circ", "&#710;");
        XMLHelper.entityMap.put("tilde", "&#732;");
        // ensp, emsp and thinsp stand for spaces of different widths, and zwnj, zwj, lrm and rlm
        // for invisible formatting characters. After parsing they are real characters in the text,
        // not markup.
        XMLHelper.entityMap.put("ensp", "&#8194;");
        XMLHelper.entityMap.put("emsp", "&#8195;");

        XMLHelper.entityMap.put("thinsp", "&#8201;");
        XMLHelper.entityMap.put("zwnj", "&#8204;");
        XMLHelper.entityMap.put("zwj", "&#8205;");
        XMLHelper.entityMap.put("lrm", "&#8206;");
        XMLHelper.entityMap.put("rlm", "&#8207;");
        XMLHelper.entityMap.put("ndash", "&#8211;");
        XMLHelper.entityMap.put("mdash", "&#8212;");
        XMLHelper.entityMap.put("lsquo", "&#8216;");
        XMLHelper.entityMap.put("rsquo", "&#8217;");
        XMLHelper.entityMap.put("sbquo", "&#8218;");
        XMLHelper.entityMap.put("ldquo", "&#8220;");
        XMLHelper.entityMap.put("rdquo", "&#8221;");
        XMLHelper.entityMap.put("bdquo", "&#8222;");
        XMLHelper.entityMap.put("dagger", "&#8224;");
        XMLHelper.entityMap.put("Dagger", "&#8225;");
        XMLHelper.entityMap.put("permil", "&#8240;");
        XMLHelper.entityMap.put("lsaquo", "&#8249;");
        XMLHelper.entityMap.put("rsaquo", "&#8250;");
        // euro is the last entry. A name added to the map must be put in before the DOCTYPE loop
        // below, or it gets no declaration.
        XMLHelper.entityMap.put("euro", "&#8364;");

        // DTD declaring all entities of the map:
        XMLHelper.dtdHTMLEntitiesToXMLEntitiesAsStringBuffer = new StringBuffer();
        // The root name is fixed. A non-validating parser does not compare it with the document's
        // real root element, so one DOCTYPE serves any response. The leading and trailing spaces
        // are whitespace that the declaration allows.
        XMLHelper.dtdHTMLEntitiesToXMLEntitiesAsStringBuffer.append(" <!DOCTYPE some_name [ ");

        // Walks the map once. entrySet gives key and value together, so no second lookup is needed
        // per name.
        final Iterator<Map.Entry<String, String>> iterator = XMLHelper.entityMap.entrySet().iterator();

        while (iterator.hasNext()) {

            final Map.Entry<String, String> entry = iterator.next();
            // One declaration per entry, e.g. key "nbsp" with value "&#160;" yields <!ENTITY nbsp
            // "&#160;"> and a newline. The character reference is expanded when the declaration is
            // read, so the entity stands for one character. A value containing a double quote
            // would end the literal early.
            XMLHelper.dtdHTMLEntitiesToXMLEntitiesAsStringBuffer.append("<!ENTITY " + entry.getKey() + " \"" + entry.getValue() + "\">\n");
        }

        // Closes the internal subset, so the buffer reads " <!DOCTYPE some_name [ <!ENTITY nbsp
        // "&#160;">" and so on, one line per entry, up to " ]>".
        XMLHelper.dtdHTMLEntitiesToXMLEntitiesAsStringBuffer.append(" ]>");

    }

    /**
     * Prevents instances, since every member is static and shared by all callers.
     */
    private XMLHelper() {
    }

    /**
     * Reads the whole response body as text and returns it with the DOCTYPE added, ready for a
     * parser that should resolve HTML named entities. Any ParseException or IOException from
     * reading is passed on to the caller.
     */
    public static String getStringFromEntity(final HttpEntity httpEntity) throws ParseException, IOException {

        // Reading consumes the entity's content. The following replaceFirst treats "\\?>" as a
        // regex for the literal "?>" and changes only its first match. For example, in <?xml
        // version="1.0"?><a>&nbsp;</a> the DOCTYPE lands between the declaration and <a>. Text
        // without "?>" comes back unchanged, with no entities declared. The DOCTYPE is also used
        // as a replacement string, in which $ and backslash are special; the current values
        // contain neither.
        final String xml = EntityUtils.toString(httpEntity);
        // Insert the entity DTD right after the XML declaration
        return xml.replaceFirst("\\?>", "?>\n" + XMLHelper.dtdHTMLEntitiesToXMLEntitiesAsStringBuffer.toString() + "\n");
    }
}
