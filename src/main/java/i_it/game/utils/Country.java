/*
 * Holds hard-coded country reference data and converts between display names, two-letter codes,
 * dial codes and flag R.drawable values. The data lives in four separate tables: a name array, a
 * list of CountryCode records, a code-to-name HashMap and a code-to-flag HashMap built inside
 * getFlagID. Every method rebuilds the table it reads on each call, so the class keeps no state,
 * needs no call order, and hands callers fresh mutable collections. Lookups are exact and
 * case-sensitive, and a miss gives a different value per method: -1, "unknown", "", null, or the
 * unknown drawable. The tables neither cover the same entries nor spell names alike, so a value
 * from one table may not resolve in another; one deliberate link is that getCodeFromCountry's
 * "unknown" result is itself a key in getFlagID's map.
 */
package i_it.game.utils;

import i_it.game.bead32.R;
import i_it.game.pojo.CountryCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A class for country operations.
 */
public class Country {

    /**
     * Returns a new array on each call, so a caller may modify its copy without affecting later
     * calls. The order is exactly as written and only roughly alphabetical: "Bahamas" is followed
     * by "Belgium", "Belize" and "Bermuda" before "Bahrain". countryPosition indexes into this
     * exact order.
     */
    public static String[] countryNames() {
        // Spellings follow getCountryNameAndCode rather than getCountryCodeList, for example
        // "Guinea Bissau" without a hyphen and lowercase "saint Kitts and Nevis". A name taken
        // from here can therefore be passed to getCodeFromCountry, while the list's
        // "Guinea-Bissau" cannot.
        return new String[]{"Afghanistan", "Albania", "Algeria", "Andorra", "Angola", "Antigua and Barbuda",
                "Argentina", "Armenia", "Aruba", "Australia", "Austria", "Azerbaijan", "Bahamas", "Belgium", "Belize", "Bermuda",
                "Bahrain", "Bangladesh", "Barbados", "Belarus", "Benin", "Bhutan", "Bolivia", "Bosnia and Herzegovina",
                "Botswana", "Brazil", "Brunei", "Bulgaria", "Burkina Faso", "Burundi", "Cape Verde", "Cambodia", "Cameroon",
                "Canada", "Chad", "Chile", "China", "Colombia", "Costa Rica", "Comoros", "Congo", "Cook Islands", "Cuba",
                "Cyprus", "Czech Republic", "Djibouti", "Denmark", "Dominican Republic", "Dominica", "Ecuador", "Egypt",
                "El Salvador", "Equatorial Guinea", "Eritrea", "Estonia", "Ethiopia", "France", "Fiji", "Finland", "Gabon",
                "Gambia", "Germany", "Georgia", "Ghana", "Greece", "Guyana", "Guatemala", "Guinea", "Guinea Bissau", "Haiti",
                "Hong Kong", "Hungary", "Honduras", "Iceland", "India", "Indonesia", "Iran", "Iraq", "Israel", "Ireland",
                "Italy", "Jamaica", "Japan", "Jordan", "Kazakhstan", "Kuwait", "Kenya", "Kyrgyzstan", "Laos", "Latvia", "Lesotho",
                "Lebanon", "Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg", "Macedonia", "Madagascar", "Malawi",
                "Malaysia", "Maldives", "Mali", "Mexico", "Monaco", "Mongolia", "Montenegro", "Morocco", "Mauritania", "Mauritius",
                "Myanmar", "Mozambique", "Namibia", "Nauru", "Netherlands", "Nepal", "Nicaragua", "Nigeria", "Niger", "Norway",
                "New Zealand", "Oman", "Pakistan", "Palau", "Palestine", "Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines",
                "Poland", "Portugal", "Qatar", "Romania", "Russia", "Rwanda", "saint Kitts and Nevis", "Saint Lucia", "Samoa",
                "Sao Tome and Principe", "Saudi Arabia", "Senegal", "Serbia", "Singapore", "Slovakia", "Slovenia", "Solomon Islands",
                "Sierra Leone", "Spain", "Sri Lanka", "Somalia", "South Africa", "Sudan", "Suriname", "Sweden", "Switzerland", "Syrian Arab Republic", "Tanzania",
                "Tajikistan", "Taiwan", "Thailand", "Trinidad and Tobago", "Togo", "Turkmenistan", "Tuvalu", "Tunisia",
                "Turkey", "United Arab Emirates", "Uganda", "United Kingdom", "Ukraine", "Uruguay", "United States", "Uzbekistan",
                "Vanuatu", "Venezuela", "Vietnam", "Yemen", "Zambia", "Zimbabwe"};
    }

    /**
     * Returns the zero-based index of the name in countryNames, or -1 when it is absent.
     * "Afghanistan" gives 0, "Albania" gives 1, and "albania" gives -1 because matching is
     * case-sensitive. Inserting or reordering names in countryNames shifts the position returned
     * for every later name.
     */
    public static int countryPosition(String currentCountry) {
        // List.indexOf compares with equals and the array holds no null, so a null argument
        // returns -1 rather than throwing. A fresh array is built and wrapped on every call.
        return Arrays.asList(countryNames()).indexOf(currentCountry);
    }

    /**
     * Reverse lookup from a display name to its two-letter code, done by scanning the code-to-name
     * map from getCountryNameAndCode. The map is rebuilt on each call. Matching covers the whole
     * value, including case and spaces: "Korea" yields "kr", while "Russian Federation", as
     * spelled in getCountryCodeList, yields "unknown" because the map holds "Russia".
     */
    public static String getCodeFromCountry(String country) {
        // An explicit Iterator is used over entrySet so that key and value are read together
        // without a second map lookup per entry.
        Iterator<Map.Entry<String, String>> iterator = getCountryNameAndCode().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Calling equals on the map value rather than on the argument means a null country
            // matches nothing and falls through to "unknown" instead of throwing. HashMap
            // iteration order is unspecified, so if two codes ever shared a name, which one came
            // back would depend on that order.
            if (entry.getValue().equals(country)) {
                // Returns on the first match, so later entries are never examined.
                return entry.getKey();
            }
        }
        // "unknown" is also a key in getFlagID's map. For an unmatched name,
        // getFlagID(getCodeFromCountry(name)) therefore resolves to the unknown drawable rather
        // than to null.
        return "unknown";
    }

    /**
     * Builds the list of CountryCode records, each taking a flag R.drawable value, display name,
     * two-letter code and dial code with a leading "+". ArrayList keeps insertion order, which is
     * only mostly alphabetical: Antarctica follows Austria, and Bouvet Island follows Burundi. The
     * list includes codes absent from the other tables, so its entries are not guaranteed to
     * resolve in getCountryName or getFlagID.
     */
    public static ArrayList<CountryCode> getCountryCodeList() {

        // Rebuilt on every call, so each caller owns its list. getDialCodeFromCountryCode also
        // builds every record again for each single lookup.
        ArrayList<CountryCode> data = new ArrayList<>();

        data.add(new CountryCode(R.drawable.af, "Afghanistan", "af", "+93"));
        data.add(new CountryCode(R.drawable.al, "Albania", "al", "+355"));
        data.add(new CountryCode(R.drawable.dz, "Algeria", "dz", "+213"));
        // "as" has a row here and a key in getFlagID but none in getCountryNameAndCode, so
        // getCountryName("as") returns null.
        data.add(new CountryCode(R.drawable.as, "American Samoa", "as", "+1684"));
        data.add(new CountryCode(R.drawable.ad, "Andorra", "ad", "+376"));
        data.add(new CountryCode(R.drawable.ao, "Angola", "ao", "+244"));
        data.add(new CountryCode(R.drawable.ai, "Anguilla", "ai", "+1264"));
        data.add(new CountryCode(R.drawable.ag, "Antigua and Barbuda", "ag", "+1268"));
        data.add(new CountryCode(R.drawable.ar, "Argentina", "ar", "+54"));
        data.add(new CountryCode(R.drawable.am, "Armenia", "am", "+374"));
        data.add(new CountryCode(R.drawable.aw, "Aruba", "aw", "+297"));
        data.add(new CountryCode(R.drawable.au, "Australia", "au", "+61"));
        data.add(new CountryCode(R.drawable.at, "Austria", "at", "+43"));
        // "aq" likewise has a flag key but no name key, so getCountryName("aq") returns null.
        data.add(new CountryCode(R.drawable.aq, "Antarctica", "aq", "+672"));
        data.add(new CountryCode(R.drawable.az, "Azerbaijan", "az", "+994"));
        data.add(new CountryCode(R.drawable.bs, "Bahamas", "bs", "+1242"));
        data.add(new CountryCode(R.drawable.bh, "Bahrain", "bh", "+973"));
        data.add(new CountryCode(R.drawable.bd, "Bangladesh", "bd", "+880"));
        data.add(new CountryCode(R.drawable.bb, "Barbados", "bb", "+1246"));
        data.add(new CountryCode(R.drawable.by, "Belarus", "by", "+375"));
        data.add(new CountryCode(R.drawable.be, "Belgium", "be", "+32"));
        data.add(new CountryCode(R.drawable.bz, "Belize", "bz", "+501"));
        data.add(new CountryCode(R.drawable.bj, "Benin", "bj", "+229"));
        data.add(new CountryCode(R.drawable.bm, "Bermuda", "bm", "+1441"));
        data.add(new CountryCode(R.drawable.bt, "Bhutan", "bt", "+975"));
        data.add(new CountryCode(R.drawable.bo, "Bolivia", "bo", "+591"));
        data.add(new CountryCode(R.drawable.ba, "Bosnia and Herzegovina", "ba", "+387"));
        data.add(new CountryCode(R.drawable.bw, "Botswana", "bw", "+267"));
        data.add(new CountryCode(R.drawable.br, "Brazil", "br", "+55"));
        data.add(new CountryCode(R.drawable.bn, "Brunei", "bn", "+673"));
        data.add(new CountryCode(R.drawable.bg, "Bulgaria", "bg", "+359"));
        data.add(new CountryCode(R.drawable.bf, "Burkina Faso", "bf", "+226"));
        data.add(new CountryCode(R.drawable.bi, "Burundi", "bi", "+257"));
        // "bv" has a row and an R.drawable.bv value here, but getFlagID has no "bv" key.
        // getFlagID("bv") therefore returns null even though the drawable field exists.
        data.add(new CountryCode(R.drawable.bv, "Bouvet Island", "bv", "+47"));
        data.add(new CountryCode(R.drawable.kh, "Cambodia", "kh", "+855"));
        data.add(new CountryCode(R.drawable.cm, "Cameroon", "cm", "+237"));
        // "+1" belongs to both Canada and United States, so dial codes are not unique and cannot
        // be reversed to a single country. Canada comes first in list order.
        data.add(new CountryCode(R.drawable.ca, "Canada", "ca", "+1"));
        data.add(new CountryCode(R.drawable.cv, "Cape Verde", "cv", "+238"));
        data.add(new CountryCode(R.drawable.ky, "Cayman Islands", "ky", "+1345"));
        data.add(new CountryCode(R.drawable.cf, "Central African Republic", "cf", "+236"));
        data.add(new CountryCode(R.drawable.td, "Chad", "td", "+235"));
        data.add(new CountryCode(R.drawable.cl, "Chile", "cl", "+56"));
        data.add(new CountryCode(R.drawable.cn, "China", "cn", "+86"));
        data.add(new CountryCode(R.drawable.co, "Colombia", "co", "+57"));
        data.add(new CountryCode(R.drawable.km, "Comoros", "km", "+269"));
        // The two Congo rows use "cg" and "cd". getCountryNameAndCode holds only "cg", named plain
        // "Congo", so getCountryName("cd") returns null.
        data.add(new CountryCode(R.drawable.cg, "Congo - Brazzaville", "cg", "+242"));
        data.add(new CountryCode(R.drawable.cd, "Congo - Kinshasa", "cd", "+243"));
        data.add(new CountryCode(R.drawable.ck, "Cook Islands", "ck", "+682"));
        data.add(new CountryCode(R.drawable.cr, "Costa Rica", "cr", "+506"));
        // "+61" is shared by Australia, Christmas Island and Cocos (Keeling) Islands.
        data.add(new CountryCode(R.drawable.cx, "Christmas Island", "cx", "+61"));
        data.add(new CountryCode(R.drawable.cc, "Cocos (Keeling) Islands", "cc", "+61"));
        data.add(new CountryCode(R.drawable.ci, "Cote D'Ivoire", "ci", "+225"));
        data.add(new CountryCode(R.drawable.hr, "Croatia", "hr", "+385"));
        data.add(new CountryCode(R.drawable.cu, "Cuba", "cu", "+53"));
        data.add(new CountryCode(R.drawable.cy, "Cyprus", "cy", "+357"));
        data.add(new CountryCode(R.drawable.cw, "Curacao", "cw", "+599"));
        data.add(new CountryCode(R.drawable.cz, "Czech Republic", "cz", "+420"));
        // "cs" appears only in this list, with no key in getFlagID or getCountryNameAndCode. Its
        // "+420" repeats the Czech Republic dial code.
        data.add(new CountryCode(R.drawable.cs, "Czechoslavakia", "cs", "+420"));
        data.add(new CountryCode(R.drawable.dk, "Denmark", "dk", "+45"));
        data.add(new CountryCode(R.drawable.dj, "Djibouti", "dj", "+253"));
        data.add(new CountryCode(R.drawable.dm, "Dominica", "dm", "+1767"));
        // The flag field is dod while the code string is "do", because do is a Java reserved word
        // and cannot name a field. getFlagID pairs "do" with the same dod value.
        data.add(new CountryCode(R.drawable.dod, "Dominican Republic", "do", "+1809"));
        // "tp" also exists only in this list, so getFlagID("tp") returns null and
        // getCountryName("tp") returns null.
        data.add(new CountryCode(R.drawable.tp, "East Timor (Former Portuguese Timor)", "tp", "+670"));
        data.add(new CountryCode(R.drawable.ec, "Ecuador", "ec", "+593"));
        data.add(new CountryCode(R.drawable.eg, "Egypt", "eg", "+20"));
        data.add(new CountryCode(R.drawable.sv, "El Salvador", "sv", "+503"));
        data.add(new CountryCode(R.drawable.gq, "Equatorial Guinea", "gq", "+240"));
        data.add(new CountryCode(R.drawable.er, "Eritrea", "er", "+291"));
        data.add(new CountryCode(R.drawable.ee, "Estonia", "ee", "+372"));
        data.add(new CountryCode(R.drawable.et, "Ethiopia", "et", "+251"));
        data.add(new CountryCode(R.drawable.fk, "Falkland Islands", "fk", "+500"));
        data.add(new CountryCode(R.drawable.fo, "Faroe Islands", "fo", "+298"));
        data.add(new CountryCode(R.drawable.fj, "Fiji", "fj", "+679"));
        data.add(new CountryCode(R.drawable.fi, "Finland", "fi", "+358"));
        data.add(new CountryCode(R.drawable.fr, "France", "fr", "+33"));
        data.add(new CountryCode(R.drawable.gf, "French Guiana", "gf", "+594"));
        data.add(new CountryCode(R.drawable.pf, "French Polynesia", "pf", "+689"));
        data.add(new CountryCode(R.drawable.tf, "French Southern Territories and Antarctic Lands", "tf", "+262"));
        data.add(new CountryCode(R.drawable.ga, "Gabon", "ga", "+241"));
        data.add(new CountryCode(R.drawable.gm, "Gambia", "gm", "+220"));
        data.add(new CountryCode(R.drawable.ge, "Georgia", "ge", "+995"));
        data.add(new CountryCode(R.drawable.de, "Germany", "de", "+49"));
        data.add(new CountryCode(R.drawable.gh, "Ghana", "gh", "+233"));
        data.add(new CountryCode(R.drawable.gi, "Gibraltar", "gi", "+350"));
        data.add(new CountryCode(R.drawable.gr, "Greece", "gr", "+30"));
        data.add(new CountryCode(R.drawable.gl, "Greenland", "gl", "+299"));
        data.add(new CountryCode(R.drawable.gd, "Grenada", "gd", "+1473"));
        data.add(new CountryCode(R.drawable.gp, "Guadeloupe", "gp", "+590"));
        data.add(new CountryCode(R.drawable.gu, "Guam", "gu", "+1671"));
        data.add(new CountryCode(R.drawable.gt, "Guatemala", "gt", "+502"));
        data.add(new CountryCode(R.drawable.gn, "Guinea", "gn", "+224"));
        data.add(new CountryCode(R.drawable.gw, "Guinea-Bissau", "gw", "+245"));
        data.add(new CountryCode(R.drawable.gy, "Guyana", "gy", "+592"));
        data.add(new CountryCode(R.drawable.ht, "Haiti", "ht", "+509"));
        // "va" appears twice, as Holy See here and as Vatican City further down, with the same
        // flag and dial code. getDialCodeFromCountryCode stops at the first match, this row, and
        // returns "+379".
        data.add(new CountryCode(R.drawable.va, "Holy See", "va", "+379"));
        data.add(new CountryCode(R.drawable.hn, "Honduras", "hn", "+504"));
        data.add(new CountryCode(R.drawable.hk, "Hong Kong", "hk", "+852"));
        data.add(new CountryCode(R.drawable.hu, "Hungary", "hu", "+36"));
        data.add(new CountryCode(R.drawable.is, "Iceland", "is", "+354"));
        data.add(new CountryCode(R.drawable.in, "India", "in", "+91"));
        data.add(new CountryCode(R.drawable.id, "Indonesia", "id", "+62"));
        data.add(new CountryCode(R.drawable.ir, "Iran", "ir", "+98"));
        data.add(new CountryCode(R.drawable.iq, "Iraq", "iq", "+964"));
        data.add(new CountryCode(R.drawable.ie, "Ireland", "ie", "+353"));
        // "+44" is shared by Isle of Man, Jersey and United Kingdom.
        data.add(new CountryCode(R.drawable.im, "Isle of Man", "im", "+44"));
        data.add(new CountryCode(R.drawable.il, "Israel", "il", "+972"));
        data.add(new CountryCode(R.drawable.it, "Italy", "it", "+39"));
        data.add(new CountryCode(R.drawable.jm, "Jamaica", "jm", "+1876"));
        data.add(new CountryCode(R.drawable.jp, "Japan", "jp", "+81"));
        data.add(new CountryCode(R.drawable.je, "Jersey", "je", "+44"));
        data.add(new CountryCode(R.drawable.jo, "Jordan", "jo", "+962"));
        // "+7" is shared by Kazakhstan and Russian Federation.
        data.add(new CountryCode(R.drawable.kz, "Kazakhstan", "kz", "+7"));
        data.add(new CountryCode(R.drawable.ke, "Kenya", "ke", "+254"));
        data.add(new CountryCode(R.drawable.ki, "Kiribati", "ki", "+686"));
        data.add(new CountryCode(R.drawable.kw, "Kuwait", "kw", "+965"));
        data.add(new CountryCode(R.drawable.kg, "Kyrgyzstan", "kg", "+996"));
        data.add(new CountryCode(R.drawable.la, "Laos", "la", "+856"));
        data.add(new CountryCode(R.drawable.lv, "Latvia", "lv", "+371"));
        data.add(new CountryCode(R.drawable.lb, "Lebanon", "lb", "+961"));
        data.add(new CountryCode(R.drawable.ls, "Lesotho", "ls", "+266"));
        data.add(new CountryCode(R.drawable.lr, "Liberia", "lr", "+231"));
        data.add(new CountryCode(R.drawable.ly, "Libya", "ly", "+218"));
        data.add(new CountryCode(R.drawable.li, "Liechtenstein", "li", "+423"));
        data.add(new CountryCode(R.drawable.lt, "Lithuania", "lt", "+370"));
        data.add(new CountryCode(R.drawable.lu, "Luxembourg", "lu", "+352"));
        data.add(new CountryCode(R.drawable.mo, "Macau", "mo", "+853"));
        data.add(new CountryCode(R.drawable.mk, "Macedonia", "mk", "+389"));
        data.add(new CountryCode(R.drawable.mg, "Madagascar", "mg", "+261"));
        data.add(new CountryCode(R.drawable.mw, "Malawi", "mw", "+265"));
        data.add(new CountryCode(R.drawable.my, "Malaysia", "my", "+60"));
        data.add(new CountryCode(R.drawable.mv, "Maldives", "mv", "+960"));
        data.add(new CountryCode(R.drawable.ml, "Mali", "ml", "+223"));
        data.add(new CountryCode(R.drawable.mt, "Malta", "mt", "+356"));
        data.add(new CountryCode(R.drawable.mh, "Marshall Islands", "mh", "+692"));
        data.add(new CountryCode(R.drawable.mq, "Martinique", "mq", "+596"));
        data.add(new CountryCode(R.drawable.mr, "Mauritania", "mr", "+222"));
        data.add(new CountryCode(R.drawable.mu, "Mauritius", "mu", "+230"));
        // Mayotte's "+269" repeats the Comoros dial code. "yt" has a flag key but no name key.
        data.add(new CountryCode(R.drawable.yt, "Mayotte", "yt", "+269"));
        data.add(new CountryCode(R.drawable.mx, "Mexico", "mx", "+52"));
        data.add(new CountryCode(R.drawable.fm, "Micronesia", "fm", "+691"));
        data.add(new CountryCode(R.drawable.md, "Moldova", "md", "+373"));
        data.add(new CountryCode(R.drawable.mc, "Monaco", "mc", "+377"));
        data.add(new CountryCode(R.drawable.mn, "Mongolia", "mn", "+976"));
        data.add(new CountryCode(R.drawable.ms, "Montserrat", "ms", "+1664"));
        data.add(new CountryCode(R.drawable.ma, "Morocco", "ma", "+212"));
        data.add(new CountryCode(R.drawable.mz, "Mozambique", "mz", "+258"));
        data.add(new CountryCode(R.drawable.mm, "Myanmar", "mm", "+95"));
        data.add(new CountryCode(R.drawable.na, "Namibia", "na", "+264"));
        data.add(new CountryCode(R.drawable.nr, "Nauru", "nr", "+674"));
        data.add(new CountryCode(R.drawable.np, "Nepal", "np", "+977"));
        data.add(new CountryCode(R.drawable.nl, "Netherlands", "nl", "+31"));
        // "an" has no key in getFlagID, so its flag lookup returns null. Its "+599" repeats
        // Curacao's.
        data.add(new CountryCode(R.drawable.an, "Netherlands Antilles", "an", "+599"));
        data.add(new CountryCode(R.drawable.nc, "New Caledonia", "nc", "+687"));
        data.add(new CountryCode(R.drawable.nz, "New Zealand", "nz", "+64"));
        data.add(new CountryCode(R.drawable.ni, "Nicaragua", "ni", "+505"));
        data.add(new CountryCode(R.drawable.ne, "Niger", "ne", "+227"));
        data.add(new CountryCode(R.drawable.ng, "Nigeria", "ng", "+234"));
        data.add(new CountryCode(R.drawable.nu, "Niue", "nu", "+683"));
        data.add(new CountryCode(R.drawable.nf, "Norfolk Island", "nf", "+672"));
        data.add(new CountryCode(R.drawable.mp, "Northern Mariana Islands", "mp", "+1670"));
        data.add(new CountryCode(R.drawable.kp, "North Korea", "kp", "+850"));
        data.add(new CountryCode(R.drawable.no, "Norway", "no", "+47"));
        data.add(new CountryCode(R.drawable.om, "Oman", "om", "+968"));
        data.add(new CountryCode(R.drawable.pk, "Pakistan", "pk", "+92"));
        data.add(new CountryCode(R.drawable.pw, "Palau", "pw", "+680"));
        data.add(new CountryCode(R.drawable.ps, "Palestinian", "ps", "+970"));
        data.add(new CountryCode(R.drawable.pa, "Panama", "pa", "+507"));
        data.add(new CountryCode(R.drawable.pg, "Papua New Guinea", "pg", "+675"));
        data.add(new CountryCode(R.drawable.py, "Paraguay", "py", "+595"));
        data.add(new CountryCode(R.drawable.pe, "Peru", "pe", "+51"));
        data.add(new CountryCode(R.drawable.ph, "Philippines", "ph", "+63"));
        data.add(new CountryCode(R.drawable.pn, "Pitcairn Island", "pn", "+64"));
        data.add(new CountryCode(R.drawable.pl, "Poland", "pl", "+48"));
        data.add(new CountryCode(R.drawable.pt, "Portugal", "pt", "+351"));
        data.add(new CountryCode(R.drawable.pr, "Puerto Rico", "pr", "+1787"));
        data.add(new CountryCode(R.drawable.qa, "Qatar", "qa", "+974"));
        data.add(new CountryCode(R.drawable.re, "Reunion", "re", "+262"));
        data.add(new CountryCode(R.drawable.ro, "Romania", "ro", "+40"));
        // The name here is "Russian Federation", but countryNames and getCountryNameAndCode use
        // "Russia". Passing this name to getCodeFromCountry returns "unknown".
        data.add(new CountryCode(R.drawable.ru, "Russian Federation", "ru", "+7"));
        data.add(new CountryCode(R.drawable.rw, "Rwanda", "rw", "+250"));
        data.add(new CountryCode(R.drawable.sh, "Saint Helena", "sh", "+290"));
        // This row capitalises "Saint", while both other name tables use lowercase "saint". Names
        // copied from this list therefore do not always match in getCodeFromCountry or
        // countryPosition.
        data.add(new CountryCode(R.drawable.kn, "Saint Kitts and Nevis", "kn", "+1869"));
        data.add(new CountryCode(R.drawable.lc, "Saint Lucia", "lc", "+1758"));
        // "+590" is shared by Guadeloupe and Saint Martin. "gp" has no key in getFlagID.
        data.add(new CountryCode(R.drawable.mf, "Saint Martin", "mf", "+590"));
        data.add(new CountryCode(R.drawable.vc,"Saint Vincent and the Grenadines", "vc", "+1784"));
        // "sx" has no key in getFlagID or getCountryNameAndCode.
        data.add(new CountryCode(R.drawable.sx, "Sint Maarten", "sx", "+1721"));
        data.add(new CountryCode(R.drawable.ws, "Samoa", "ws", "+685"));
        data.add(new CountryCode(R.drawable.sm, "San Marino", "sm", "+378"));
        data.add(new CountryCode(R.drawable.st, "Sao Tome and Principe", "st", "+239"));
        data.add(new CountryCode(R.drawable.sa, "Saudi Arabia", "sa", "+966"));
        data.add(new CountryCode(R.drawable.rs, "Serbia", "rs", "+381"));
        data.add(new CountryCode(R.drawable.sn, "Senegal", "sn", "+221"));
        data.add(new CountryCode(R.drawable.sc, "Seychelles", "sc", "+248"));
        data.add(new CountryCode(R.drawable.sl, "Sierra Leone", "sl", "+232"));
        data.add(new CountryCode(R.drawable.sg, "Singapore", "sg", "+65"));
        data.add(new CountryCode(R.drawable.sk, "Slovakia", "sk", "+421"));
        data.add(new CountryCode(R.drawable.si, "Slovenia", "si", "+386"));
        data.add(new CountryCode(R.drawable.sb, "Solomon Islands", "sb", "+677"));
        data.add(new CountryCode(R.drawable.so, "Somalia", "so", "+252"));
        data.add(new CountryCode(R.drawable.za, "South Africa", "za", "+27"));
        data.add(new CountryCode(R.drawable.kr, "South Korea", "kr", "+82"));
        data.add(new CountryCode(R.drawable.ss, "South Sudan", "ss", "+211"));
        data.add(new CountryCode(R.drawable.gs, "South Georgia and the South Sandwich Islands", "gs", "+500"));
        data.add(new CountryCode(R.drawable.es, "Spain", "es", "+34"));
        data.add(new CountryCode(R.drawable.lk, "Sri Lanka", "lk", "+94"));
        data.add(new CountryCode(R.drawable.sd, "Sudan", "sd", "+249"));
        data.add(new CountryCode(R.drawable.sr, "Suriname", "sr", "+597"));
        data.add(new CountryCode(R.drawable.sz, "Swaziland", "sz", "+268"));
        data.add(new CountryCode(R.drawable.se, "Sweden", "se", "+46"));
        data.add(new CountryCode(R.drawable.ch, "Switzerland", "ch", "+41"));
        data.add(new CountryCode(R.drawable.sy, "Syria", "sy", "+963"));
        data.add(new CountryCode(R.drawable.tw, "Taiwan", "tw", "+886"));
        data.add(new CountryCode(R.drawable.tj, "Tajikistan", "tj", "+992"));
        data.add(new CountryCode(R.drawable.tz, "Tanzania", "tz", "+255"));
        data.add(new CountryCode(R.drawable.th, "Thailand", "th", "+66"));
        data.add(new CountryCode(R.drawable.tg, "Togo", "tg", "+228"));
        data.add(new CountryCode(R.drawable.tk, "Tokelau", "tk", "+690"));
        data.add(new CountryCode(R.drawable.to, "Tonga", "to", "+676"));
        data.add(new CountryCode(R.drawable.tt, "Trinidad and Tobago", "tt", "+1868"));
        data.add(new CountryCode(R.drawable.tn, "Tunisia", "tn", "+216"));
        data.add(new CountryCode(R.drawable.tr, "Turkey", "tr", "+90"));
        data.add(new CountryCode(R.drawable.tm, "Turkmenistan", "tm", "+993"));
        data.add(new CountryCode(R.drawable.tc, "Turks and Caicos Islands", "tc", "+1649"));
        data.add(new CountryCode(R.drawable.tv, "Tuvalu", "tv", "+688"));
        data.add(new CountryCode(R.drawable.ug, "Uganda", "ug", "+256"));
        data.add(new CountryCode(R.drawable.ua, "Ukraine", "ua", "+380"));
        data.add(new CountryCode(R.drawable.ae, "United Arab Emirates", "ae", "+971"));
        data.add(new CountryCode(R.drawable.gb, "United Kingdom", "gb", "+44"));
        data.add(new CountryCode(R.drawable.us, "United States", "us", "+1"));
        data.add(new CountryCode(R.drawable.uy, "Uruguay", "uy", "+598"));
        data.add(new CountryCode(R.drawable.uz, "Uzbekistan", "uz", "+998"));
        data.add(new CountryCode(R.drawable.vu, "Vanuatu", "vu", "+678"));
        // This second "va" row is never returned by getDialCodeFromCountryCode, because the Holy
        // See row matches first.
        data.add(new CountryCode(R.drawable.va, "Vatican City", "va", "+379"));
        data.add(new CountryCode(R.drawable.ve, "Venezuela", "ve", "+58"));
        data.add(new CountryCode(R.drawable.vn, "Vietnam", "vn", "+84"));
        // "vq" has no key in getFlagID or getCountryNameAndCode, so only the dial-code lookup
        // knows it.
        data.add(new CountryCode(R.drawable.vq, "Virgin Islands, United States", "vq", "+1340"));
        data.add(new CountryCode(R.drawable.wf, "Wallis and Futuna Islands", "wf", "+681"));
        data.add(new CountryCode(R.drawable.eh, "Western Sahara", "eh", "+212"));
        data.add(new CountryCode(R.drawable.ye, "Yemen", "ye", "+967"));
        // Neither "yu" nor the following "zr" row has a flag key or a name key. The "zr" row's
        // "+243" repeats Congo - Kinshasa's.
        data.add(new CountryCode(R.drawable.yu, "Yugoslavia", "yu", "+38"));
        data.add(new CountryCode(R.drawable.zr, "Zaire", "zr", "+243"));
        data.add(new CountryCode(R.drawable.zm, "Zambia", "zm", "+260"));
        data.add(new CountryCode(R.drawable.zw, "Zimbabwe", "zw", "+263"));

        // No reference is kept after returning, so changes a caller makes to the list affect only
        // that caller.
        return data;
    }

    /**
     * Returns the name for an exact two-letter code, or null when the code is absent, as
     * HashMap.get gives for a missing key. "kr" gives "Korea", while "KR" and "cd" give null. A
     * null argument also yields null, since HashMap accepts a null key in get.
     */
    public static String getCountryName(String code) {
        // The whole map is built just to read one entry.
        return getCountryNameAndCode().get(code);
    }

    /**
     * Builds a fresh HashMap from two-letter code to display name on each call, so callers receive
     * their own mutable copy. getCountryName reads it by key and getCodeFromCountry scans it by
     * value, so editing a value here changes lookups in both directions. Its spellings follow
     * countryNames, not getCountryCodeList.
     */
    public static HashMap<String, String> getCountryNameAndCode() {

        // put order has no effect on the result: HashMap keeps no order, and getCodeFromCountry's
        // scan order is unspecified.
        HashMap<String, String> data = new HashMap<>();

        data.put("ad", "Andorra");
        data.put("af", "Afghanistan");
        data.put("al", "Albania");
        data.put("dz", "Algeria");
        data.put("ao", "Angola");
        data.put("ag", "Antigua and Barbuda");
        data.put("ar", "Argentina");
        data.put("am", "Armenia");
        data.put("aw", "Aruba");
        data.put("au", "Australia");
        data.put("at", "Austria");
        data.put("az", "Azerbaijan");
        data.put("bs", "Bahamas");
        data.put("be", "Belgium");
        data.put("bz", "Belize");
        data.put("bm", "Bermuda");
        data.put("bh", "Bahrain");
        data.put("bd", "Bangladesh");
        data.put("bb", "Barbados");
        data.put("by", "Belarus");
        data.put("bj", "Benin");
        data.put("bt", "Bhutan");
        data.put("bo", "Bolivia");
        data.put("ba", "Bosnia and Herzegovina");
        data.put("bw", "Botswana");
        data.put("br", "Brazil");
        data.put("bn", "Brunei");
        data.put("bg", "Bulgaria");
        data.put("bf", "Burkina Faso");
        data.put("bi", "Burundi");
        data.put("cv", "Cape Verde");
        data.put("ky", "Cayman Islands");
        data.put("cf", "Central African Republic");
        data.put("kh", "Cambodia");
        data.put("cm", "Cameroon");
        data.put("ca", "Canada");
        data.put("td", "Chad");
        data.put("cl", "Chile");
        data.put("cn", "China");
        // The value carries a trailing space. getCodeFromCountry returns "cx" only for "Christmas
        // Island " with that space; "Christmas Island" as written in getCountryCodeList gives
        // "unknown".
        data.put("cx", "Christmas Island ");
        data.put("co", "Colombia");
        data.put("cc", "Cocos (Keeling) Islands");
        data.put("cr", "Costa Rica");
        data.put("km", "Comoros");
        // "cg" maps to plain "Congo", and there is no "cd" key in this map.
        data.put("cg", "Congo");
        data.put("ck", "Cook Islands");
        data.put("cu", "Cuba");
        data.put("cy", "Cyprus");
        data.put("cz", "Czech Republic");
        data.put("dj", "Djibouti");
        data.put("dk", "Denmark");
        data.put("do", "Dominican Republic");
        data.put("dm", "Dominica");
        data.put("ec", "Ecuador");
        data.put("eg", "Egypt");
        data.put("sv", "El Salvador");
        data.put("gq", "Equatorial Guinea");
        data.put("er", "Eritrea");
        data.put("ee", "Estonia");
        data.put("et", "Ethiopia");
        data.put("fr", "France");
        data.put("fj", "Fiji");
        data.put("fi", "Finland");
        data.put("ga", "Gabon");
        data.put("gm", "Gambia");
        data.put("de", "Germany");
        data.put("ge", "Georgia");
        data.put("gh", "Ghana");
        data.put("gr", "Greece");
        data.put("gy", "Guyana");
        data.put("gt", "Guatemala");
        data.put("gn", "Guinea");
        data.put("gw", "Guinea Bissau");
        data.put("ht", "Haiti");
        data.put("hk", "Hong Kong");
        data.put("hu", "Hungary");
        data.put("hn", "Honduras");
        data.put("is", "Iceland");
        data.put("in", "India");
        data.put("id", "Indonesia");
        data.put("ir", "Iran");
        data.put("iq", "Iraq");
        data.put("il", "Israel");
        data.put("ie", "Ireland");
        data.put("it", "Italy");
        data.put("jm", "Jamaica");
        data.put("jp", "Japan");
        data.put("jo", "Jordan");
        data.put("kz", "Kazakhstan");
        data.put("kw", "Kuwait");
        data.put("ke", "Kenya");
        // The name is "Korea" here but "South Korea" in getCountryCodeList. There is no "kp" key.
        data.put("kr", "Korea");
        data.put("kg", "Kyrgyzstan");
        data.put("la", "Laos");
        data.put("lv", "Latvia");
        data.put("ls", "Lesotho");
        data.put("lb", "Lebanon");
        data.put("lr", "Liberia");
        data.put("ly", "Libya");
        data.put("li", "Liechtenstein");
        data.put("lt", "Lithuania");
        data.put("lu", "Luxembourg");
        data.put("mk", "Macedonia");
        data.put("mg", "Madagascar");
        data.put("mw", "Malawi");
        data.put("my", "Malaysia");
        data.put("mv", "Maldives");
        data.put("ml", "Mali");
        data.put("mx", "Mexico");
        data.put("mc", "Monaco");
        data.put("mn", "Mongolia");
        // "me" is here and in getFlagID but has no row in getCountryCodeList, so
        // getDialCodeFromCountryCode("me") returns "".
        data.put("me", "Montenegro");
        data.put("ma", "Morocco");
        data.put("mr", "Mauritania");
        data.put("mu", "Mauritius");
        data.put("mm", "Myanmar");
        data.put("mz", "Mozambique");
        data.put("na", "Namibia");
        data.put("nr", "Nauru");
        data.put("nl", "Netherlands");
        data.put("np", "Nepal");
        data.put("ni", "Nicaragua");
        data.put("ng", "Nigeria");
        data.put("ne", "Niger");
        data.put("no", "Norway");
        data.put("nz", "New Zealand");
        data.put("om", "Oman");
        data.put("pk", "Pakistan");
        data.put("pw", "Palau");
        // The name is "Palestine" here, matching countryNames, but "Palestinian" in
        // getCountryCodeList.
        data.put("ps", "Palestine");
        data.put("pa", "Panama");
        data.put("pg", "Papua New Guinea");
        data.put("py", "Paraguay");
        data.put("pe", "Peru");
        data.put("ph", "Philippines");
        data.put("pl", "Poland");
        data.put("pt", "Portugal");
        data.put("qa", "Qatar");
        data.put("ro", "Romania");
        // "Russia" matches countryNames exactly, which is what lets
        // getCodeFromCountry(countryNames()[i]) resolve this entry.
        data.put("ru", "Russia");
        data.put("rw", "Rwanda");
        // Lowercase "saint" matches countryNames, so getCodeFromCountry("saint Kitts and Nevis")
        // returns "kn", while "Saint Kitts and Nevis" returns "unknown".
        data.put("kn", "saint Kitts and Nevis");
        data.put("lc", "Saint Lucia");
        data.put("ws", "Samoa");
        data.put("st", "Sao Tome and Principe");
        data.put("sa", "Saudi Arabia");
        data.put("sn", "Senegal");
        data.put("rs", "Serbia");
        data.put("sg", "Singapore");
        data.put("sk", "Slovakia");
        data.put("si", "Slovenia");
        data.put("sb", "Solomon Islands");
        data.put("sl", "Sierra Leone");
        data.put("es", "Spain");
        data.put("lk", "Sri Lanka");
        data.put("so", "Somalia");
        data.put("za", "South Africa");
        data.put("sd", "Sudan");
        data.put("sr", "Suriname");
        data.put("se", "Sweden");
        data.put("ch", "Switzerland");
        // "Syrian Arab Republic" matches countryNames; getCountryCodeList uses "Syria" for the
        // same code.
        data.put("sy", "Syrian Arab Republic");
        data.put("tz", "Tanzania");
        data.put("tj", "Tajikistan");
        data.put("tw", "Taiwan");
        data.put("th", "Thailand");
        data.put("tt", "Trinidad and Tobago");
        data.put("tg", "Togo");
        data.put("tm", "Turkmenistan");
        data.put("tv", "Tuvalu");
        data.put("tn", "Tunisia");
        data.put("tr", "Turkey");
        data.put("ae", "United Arab Emirates");
        data.put("ug", "Uganda");
        data.put("gb", "United Kingdom");
        data.put("ua", "Ukraine");
        data.put("uy", "Uruguay");
        data.put("us", "United States");
        data.put("uz", "Uzbekistan");
        data.put("vu", "Vanuatu");
        data.put("ve", "Venezuela");
        data.put("vn", "Vietnam");
        data.put("ye", "Yemen");
        data.put("zm", "Zambia");
        data.put("zw", "Zimbabwe");

        // The map is returned without being retained, so callers may add or remove entries freely.
        return data;
    }

    /**
     * Returns the dialCode of the first record whose countryCode field equals the argument,
     * scanning a freshly built getCountryCodeList in list order. When nothing matches it returns
     * "". Comparison is exact and case-sensitive, and duplicates resolve to the earliest row, as
     * with the two "va" rows.
     */
    public static String getDialCodeFromCountryCode(String country) {
        // Every call constructs the full list of records before scanning.
        ArrayList<CountryCode> countryCodeArrayList = getCountryCodeList();
        for (CountryCode countryCode : countryCodeArrayList) {
            // equals is called on the record's field, not on the argument. A null argument
            // therefore falls through to "" instead of throwing, as long as no record's
            // countryCode is null.
            if (countryCode.countryCode.equals(country)) {
                // The loop stops at the first match, so a later row with the same code is never
                // read.
                return countryCode.dialCode;
            }
        }
        // The empty string differs from getCodeFromCountry's "unknown" and getCountryName's null,
        // so callers must test each method's own miss value.
        return "";
    }

    /**
     * Maps a two-letter code to its flag R.drawable value. Blank-like inputs return the unknown
     * drawable straight away. Every other input goes through an exact, case-sensitive map lookup
     * that returns null for unlisted codes such as "bv", "cs" or "GB".
     */
    public static Integer getFlagID(String country_code) {

        // This default is returned only by the guard below; the final lookup does not fall back to
        // it.
        Integer flag_id = R.drawable.unknown;

        // null is tested first so that the equals calls never run on a null reference. The literal
        // strings "null" and "empty" are treated the same as null and "".
        if (country_code == null || country_code.equals("null") || country_code.equals("") || country_code.equals("empty")) {
            // Returns before the map is built, so these inputs cost no allocation.
            return flag_id;
        }

        // The map is local and rebuilt on each call that passes the guard; nothing persists
        // between calls.
        HashMap<String, Integer> hashMapCountryCodeAndFlag = new HashMap<>();

        hashMapCountryCodeAndFlag.put("ad", R.drawable.ad);
        hashMapCountryCodeAndFlag.put("ae", R.drawable.ae);
        hashMapCountryCodeAndFlag.put("af", R.drawable.af);
        hashMapCountryCodeAndFlag.put("ag", R.drawable.ag);
        hashMapCountryCodeAndFlag.put("ai", R.drawable.ai);
        hashMapCountryCodeAndFlag.put("al", R.drawable.al);
        hashMapCountryCodeAndFlag.put("am", R.drawable.am);
        hashMapCountryCodeAndFlag.put("ao", R.drawable.ao);
        // "aq" has a flag here but no entry in getCountryNameAndCode.
        hashMapCountryCodeAndFlag.put("aq", R.drawable.aq);
        hashMapCountryCodeAndFlag.put("ar", R.drawable.ar);
        // "as" resolves here even though getCountryName("as") returns null.
        hashMapCountryCodeAndFlag.put("as", R.drawable.as);
        hashMapCountryCodeAndFlag.put("at", R.drawable.at);
        hashMapCountryCodeAndFlag.put("au", R.drawable.au);
        hashMapCountryCodeAndFlag.put("aw", R.drawable.aw);
        hashMapCountryCodeAndFlag.put("az", R.drawable.az);
        hashMapCountryCodeAndFlag.put("ba", R.drawable.ba);
        hashMapCountryCodeAndFlag.put("bb", R.drawable.bb);
        hashMapCountryCodeAndFlag.put("bd", R.drawable.bd);
        hashMapCountryCodeAndFlag.put("be", R.drawable.be);
        hashMapCountryCodeAndFlag.put("bf", R.drawable.bf);
        hashMapCountryCodeAndFlag.put("bg", R.drawable.bg);
        hashMapCountryCodeAndFlag.put("bh", R.drawable.bh);
        hashMapCountryCodeAndFlag.put("bi", R.drawable.bi);
        hashMapCountryCodeAndFlag.put("bj", R.drawable.bj);
        hashMapCountryCodeAndFlag.put("bm", R.drawable.bm);
        hashMapCountryCodeAndFlag.put("bn", R.drawable.bn);
        hashMapCountryCodeAndFlag.put("bo", R.drawable.bo);
        hashMapCountryCodeAndFlag.put("br", R.drawable.br);
        hashMapCountryCodeAndFlag.put("bs", R.drawable.bs);
        hashMapCountryCodeAndFlag.put("bt", R.drawable.bt);
        hashMapCountryCodeAndFlag.put("bw", R.drawable.bw);
        hashMapCountryCodeAndFlag.put("by", R.drawable.by);
        hashMapCountryCodeAndFlag.put("bz", R.drawable.bz);
        hashMapCountryCodeAndFlag.put("ca", R.drawable.ca);
        hashMapCountryCodeAndFlag.put("cc", R.drawable.cc);
        hashMapCountryCodeAndFlag.put("cd", R.drawable.cd);
        hashMapCountryCodeAndFlag.put("cf", R.drawable.cf);
        hashMapCountryCodeAndFlag.put("cg", R.drawable.cg);
        hashMapCountryCodeAndFlag.put("ch", R.drawable.ch);
        hashMapCountryCodeAndFlag.put("ci", R.drawable.ci);
        hashMapCountryCodeAndFlag.put("ck", R.drawable.ck);
        hashMapCountryCodeAndFlag.put("cl", R.drawable.cl);
        hashMapCountryCodeAndFlag.put("cm", R.drawable.cm);
        hashMapCountryCodeAndFlag.put("cn", R.drawable.cn);
        hashMapCountryCodeAndFlag.put("co", R.drawable.co);
        hashMapCountryCodeAndFlag.put("cr", R.drawable.cr);
        hashMapCountryCodeAndFlag.put("cu", R.drawable.cu);
        hashMapCountryCodeAndFlag.put("cv", R.drawable.cv);
        hashMapCountryCodeAndFlag.put("cw", R.drawable.cw);
        hashMapCountryCodeAndFlag.put("cx", R.drawable.cx);
        hashMapCountryCodeAndFlag.put("cy", R.drawable.cy);
        hashMapCountryCodeAndFlag.put("cz", R.drawable.cz);
        hashMapCountryCodeAndFlag.put("de", R.drawable.de);
        hashMapCountryCodeAndFlag.put("dj", R.drawable.dj);
        hashMapCountryCodeAndFlag.put("dk", R.drawable.dk);
        hashMapCountryCodeAndFlag.put("dm", R.drawable.dm);
        // "do" maps to the dod field, the same pairing used in getCountryCodeList.
        hashMapCountryCodeAndFlag.put("do", R.drawable.dod);
        hashMapCountryCodeAndFlag.put("dz", R.drawable.dz);
        hashMapCountryCodeAndFlag.put("ec", R.drawable.ec);
        hashMapCountryCodeAndFlag.put("ee", R.drawable.ee);
        hashMapCountryCodeAndFlag.put("eg", R.drawable.eg);
        hashMapCountryCodeAndFlag.put("eh", R.drawable.eh);
        hashMapCountryCodeAndFlag.put("er", R.drawable.er);
        hashMapCountryCodeAndFlag.put("es", R.drawable.es);
        hashMapCountryCodeAndFlag.put("et", R.drawable.et);
        hashMapCountryCodeAndFlag.put("fi", R.drawable.fi);
        hashMapCountryCodeAndFlag.put("fj", R.drawable.fj);
        hashMapCountryCodeAndFlag.put("fk", R.drawable.fk);
        hashMapCountryCodeAndFlag.put("fm", R.drawable.fm);
        hashMapCountryCodeAndFlag.put("fo", R.drawable.fo);
        hashMapCountryCodeAndFlag.put("fr", R.drawable.fr);
        hashMapCountryCodeAndFlag.put("ga", R.drawable.ga);
        hashMapCountryCodeAndFlag.put("gb", R.drawable.gb);
        hashMapCountryCodeAndFlag.put("gd", R.drawable.gd);
        hashMapCountryCodeAndFlag.put("ge", R.drawable.ge);
        hashMapCountryCodeAndFlag.put("gh", R.drawable.gh);
        hashMapCountryCodeAndFlag.put("gi", R.drawable.gi);
        hashMapCountryCodeAndFlag.put("gl", R.drawable.gl);
        hashMapCountryCodeAndFlag.put("gm", R.drawable.gm);
        hashMapCountryCodeAndFlag.put("gn", R.drawable.gn);
        hashMapCountryCodeAndFlag.put("gq", R.drawable.gq);
        hashMapCountryCodeAndFlag.put("gr", R.drawable.gr);
        hashMapCountryCodeAndFlag.put("gs", R.drawable.gs);
        hashMapCountryCodeAndFlag.put("gt", R.drawable.gt);
        hashMapCountryCodeAndFlag.put("gu", R.drawable.gu);
        hashMapCountryCodeAndFlag.put("gw", R.drawable.gw);
        hashMapCountryCodeAndFlag.put("gy", R.drawable.gy);
        hashMapCountryCodeAndFlag.put("hk", R.drawable.hk);
        hashMapCountryCodeAndFlag.put("hn", R.drawable.hn);
        hashMapCountryCodeAndFlag.put("hr", R.drawable.hr);
        hashMapCountryCodeAndFlag.put("ht", R.drawable.ht);
        hashMapCountryCodeAndFlag.put("hu", R.drawable.hu);
        hashMapCountryCodeAndFlag.put("id", R.drawable.id);
        hashMapCountryCodeAndFlag.put("ie", R.drawable.ie);
        hashMapCountryCodeAndFlag.put("il", R.drawable.il);
        hashMapCountryCodeAndFlag.put("im", R.drawable.im);
        hashMapCountryCodeAndFlag.put("in", R.drawable.in);
        hashMapCountryCodeAndFlag.put("iq", R.drawable.iq);
        hashMapCountryCodeAndFlag.put("ir", R.drawable.ir);
        hashMapCountryCodeAndFlag.put("is", R.drawable.is);
        hashMapCountryCodeAndFlag.put("it", R.drawable.it);
        hashMapCountryCodeAndFlag.put("je", R.drawable.je);
        hashMapCountryCodeAndFlag.put("jm", R.drawable.jm);
        hashMapCountryCodeAndFlag.put("jo", R.drawable.jo);
        hashMapCountryCodeAndFlag.put("jp", R.drawable.jp);
        hashMapCountryCodeAndFlag.put("ke", R.drawable.ke);
        hashMapCountryCodeAndFlag.put("kg", R.drawable.kg);
        hashMapCountryCodeAndFlag.put("kh", R.drawable.kh);
        hashMapCountryCodeAndFlag.put("ki", R.drawable.ki);
        hashMapCountryCodeAndFlag.put("km", R.drawable.km);
        hashMapCountryCodeAndFlag.put("kn", R.drawable.kn);
        hashMapCountryCodeAndFlag.put("kp", R.drawable.kp);
        hashMapCountryCodeAndFlag.put("kr", R.drawable.kr);
        hashMapCountryCodeAndFlag.put("kw", R.drawable.kw);
        hashMapCountryCodeAndFlag.put("ky", R.drawable.ky);
        hashMapCountryCodeAndFlag.put("kz", R.drawable.kz);
        hashMapCountryCodeAndFlag.put("la", R.drawable.la);
        hashMapCountryCodeAndFlag.put("lb", R.drawable.lb);
        hashMapCountryCodeAndFlag.put("lc", R.drawable.lc);
        hashMapCountryCodeAndFlag.put("li", R.drawable.li);
        hashMapCountryCodeAndFlag.put("lk", R.drawable.lk);
        hashMapCountryCodeAndFlag.put("lr", R.drawable.lr);
        hashMapCountryCodeAndFlag.put("ls", R.drawable.ls);
        hashMapCountryCodeAndFlag.put("lt", R.drawable.lt);
        hashMapCountryCodeAndFlag.put("lu", R.drawable.lu);
        hashMapCountryCodeAndFlag.put("lv", R.drawable.lv);
        hashMapCountryCodeAndFlag.put("ly", R.drawable.ly);
        hashMapCountryCodeAndFlag.put("ma", R.drawable.ma);
        hashMapCountryCodeAndFlag.put("mc", R.drawable.mc);
        hashMapCountryCodeAndFlag.put("md", R.drawable.md);
        // "me" has a flag here but no row in getCountryCodeList.
        hashMapCountryCodeAndFlag.put("me", R.drawable.me);
        hashMapCountryCodeAndFlag.put("mf", R.drawable.mf);
        hashMapCountryCodeAndFlag.put("mg", R.drawable.mg);
        hashMapCountryCodeAndFlag.put("mh", R.drawable.mh);
        hashMapCountryCodeAndFlag.put("mk", R.drawable.mk);
        hashMapCountryCodeAndFlag.put("ml", R.drawable.ml);
        hashMapCountryCodeAndFlag.put("mm", R.drawable.mm);
        hashMapCountryCodeAndFlag.put("mn", R.drawable.mn);
        hashMapCountryCodeAndFlag.put("mo", R.drawable.mo);
        hashMapCountryCodeAndFlag.put("mp", R.drawable.mp);
        hashMapCountryCodeAndFlag.put("mq", R.drawable.mq);
        hashMapCountryCodeAndFlag.put("mr", R.drawable.mr);
        hashMapCountryCodeAndFlag.put("ms", R.drawable.ms);
        hashMapCountryCodeAndFlag.put("mt", R.drawable.mt);
        hashMapCountryCodeAndFlag.put("mu", R.drawable.mu);
        hashMapCountryCodeAndFlag.put("mv", R.drawable.mv);
        hashMapCountryCodeAndFlag.put("mw", R.drawable.mw);
        hashMapCountryCodeAndFlag.put("mx", R.drawable.mx);
        hashMapCountryCodeAndFlag.put("my", R.drawable.my);
        hashMapCountryCodeAndFlag.put("mz", R.drawable.mz);
        hashMapCountryCodeAndFlag.put("na", R.drawable.na);
        hashMapCountryCodeAndFlag.put("nc", R.drawable.nc);
        hashMapCountryCodeAndFlag.put("ne", R.drawable.ne);
        hashMapCountryCodeAndFlag.put("nf", R.drawable.nf);
        hashMapCountryCodeAndFlag.put("ng", R.drawable.ng);
        hashMapCountryCodeAndFlag.put("ni", R.drawable.ni);
        hashMapCountryCodeAndFlag.put("nl", R.drawable.nl);
        hashMapCountryCodeAndFlag.put("no", R.drawable.no);
        hashMapCountryCodeAndFlag.put("np", R.drawable.np);
        hashMapCountryCodeAndFlag.put("nr", R.drawable.nr);
        hashMapCountryCodeAndFlag.put("nu", R.drawable.nu);
        hashMapCountryCodeAndFlag.put("nz", R.drawable.nz);
        hashMapCountryCodeAndFlag.put("om", R.drawable.om);
        hashMapCountryCodeAndFlag.put("pa", R.drawable.pa);
        hashMapCountryCodeAndFlag.put("pe", R.drawable.pe);
        hashMapCountryCodeAndFlag.put("pf", R.drawable.pf);
        hashMapCountryCodeAndFlag.put("pg", R.drawable.pg);
        hashMapCountryCodeAndFlag.put("ph", R.drawable.ph);
        hashMapCountryCodeAndFlag.put("pk", R.drawable.pk);
        hashMapCountryCodeAndFlag.put("pl", R.drawable.pl);
        hashMapCountryCodeAndFlag.put("pn", R.drawable.pn);
        hashMapCountryCodeAndFlag.put("pr", R.drawable.pr);
        hashMapCountryCodeAndFlag.put("ps", R.drawable.ps);
        hashMapCountryCodeAndFlag.put("pt", R.drawable.pt);
        hashMapCountryCodeAndFlag.put("pw", R.drawable.pw);
        hashMapCountryCodeAndFlag.put("py", R.drawable.py);
        hashMapCountryCodeAndFlag.put("qa", R.drawable.qa);
        hashMapCountryCodeAndFlag.put("ro", R.drawable.ro);
        hashMapCountryCodeAndFlag.put("rs", R.drawable.rs);
        hashMapCountryCodeAndFlag.put("ru", R.drawable.ru);
        hashMapCountryCodeAndFlag.put("rw", R.drawable.rw);
        hashMapCountryCodeAndFlag.put("sa", R.drawable.sa);
        hashMapCountryCodeAndFlag.put("sb", R.drawable.sb);
        hashMapCountryCodeAndFlag.put("sc", R.drawable.sc);
        hashMapCountryCodeAndFlag.put("sd", R.drawable.sd);
        hashMapCountryCodeAndFlag.put("se", R.drawable.se);
        hashMapCountryCodeAndFlag.put("sg", R.drawable.sg);
        hashMapCountryCodeAndFlag.put("sh", R.drawable.sh);
        hashMapCountryCodeAndFlag.put("si", R.drawable.si);
        hashMapCountryCodeAndFlag.put("sk", R.drawable.sk);
        hashMapCountryCodeAndFlag.put("sl", R.drawable.sl);
        hashMapCountryCodeAndFlag.put("sm", R.drawable.sm);
        hashMapCountryCodeAndFlag.put("sn", R.drawable.sn);
        hashMapCountryCodeAndFlag.put("so", R.drawable.so);
        hashMapCountryCodeAndFlag.put("sr", R.drawable.sr);
        // "ss" appears here and in getCountryCodeList but not in getCountryNameAndCode, so
        // getCountryName("ss") returns null.
        hashMapCountryCodeAndFlag.put("ss", R.drawable.ss);
        hashMapCountryCodeAndFlag.put("st", R.drawable.st);
        hashMapCountryCodeAndFlag.put("sv", R.drawable.sv);
        hashMapCountryCodeAndFlag.put("sy", R.drawable.sy);
        hashMapCountryCodeAndFlag.put("sz", R.drawable.sz);
        hashMapCountryCodeAndFlag.put("tc", R.drawable.tc);
        hashMapCountryCodeAndFlag.put("td", R.drawable.td);
        hashMapCountryCodeAndFlag.put("tf", R.drawable.tf);
        hashMapCountryCodeAndFlag.put("tg", R.drawable.tg);
        hashMapCountryCodeAndFlag.put("th", R.drawable.th);
        hashMapCountryCodeAndFlag.put("tj", R.drawable.tj);
        hashMapCountryCodeAndFlag.put("tk", R.drawable.tk);
        hashMapCountryCodeAndFlag.put("tm", R.drawable.tm);
        hashMapCountryCodeAndFlag.put("tn", R.drawable.tn);
        hashMapCountryCodeAndFlag.put("to", R.drawable.to);
        hashMapCountryCodeAndFlag.put("tr", R.drawable.tr);
        hashMapCountryCodeAndFlag.put("tt", R.drawable.tt);
        hashMapCountryCodeAndFlag.put("tv", R.drawable.tv);
        hashMapCountryCodeAndFlag.put("tw", R.drawable.tw);
        hashMapCountryCodeAndFlag.put("tz", R.drawable.tz);
        hashMapCountryCodeAndFlag.put("ua", R.drawable.ua);
        hashMapCountryCodeAndFlag.put("ug", R.drawable.ug);
        // This key lets the "unknown" result of getCodeFromCountry resolve to the same drawable
        // the guard returns, rather than to null.
        hashMapCountryCodeAndFlag.put("unknown", R.drawable.unknown);
        hashMapCountryCodeAndFlag.put("us", R.drawable.us);
        hashMapCountryCodeAndFlag.put("uy", R.drawable.uy);
        hashMapCountryCodeAndFlag.put("uz", R.drawable.uz);
        // A single "va" key serves both the Holy See and Vatican City rows of getCountryCodeList.
        hashMapCountryCodeAndFlag.put("va", R.drawable.va);
        hashMapCountryCodeAndFlag.put("vc", R.drawable.vc);
        hashMapCountryCodeAndFlag.put("ve", R.drawable.ve);
        hashMapCountryCodeAndFlag.put("vn", R.drawable.vn);
        hashMapCountryCodeAndFlag.put("vu", R.drawable.vu);
        hashMapCountryCodeAndFlag.put("wf", R.drawable.wf);
        hashMapCountryCodeAndFlag.put("ws", R.drawable.ws);
        hashMapCountryCodeAndFlag.put("ye", R.drawable.ye);
        hashMapCountryCodeAndFlag.put("yt", R.drawable.yt);
        hashMapCountryCodeAndFlag.put("za", R.drawable.za);
        hashMapCountryCodeAndFlag.put("zm", R.drawable.zm);
        hashMapCountryCodeAndFlag.put("zw", R.drawable.zw);

        // HashMap.get returns null for an absent key, so this method can return null. A caller
        // that unboxes the result into an int would then throw NullPointerException.
        return hashMapCountryCodeAndFlag.get(country_code);
    }

}
