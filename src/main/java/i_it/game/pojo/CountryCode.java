package i_it.game.pojo;

/**
 * A country picker row: flag drawable id, display name, two-letter code and dial code.
 */
public class CountryCode {

    private int flag;
    private String name;
    public String countryCode;
    public String dialCode;

    public CountryCode(int flag, String name, String code, String dial) {
        this.flag = flag;
        this.name = name;
        this.countryCode = code;
        this.dialCode = dial;
    }

    /**
     * Boxes an int field, so it is never null; the value is a drawable resource id.
     */
    public Integer getFlag() {
        return flag;
    }

    public String getCountryNames() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDialCode() {
        return dialCode;
    }
}
