package i_it.game.pojo;

/**
 * A row of the all-players statistics list: name, points, country name and country code.
 */
public class PlayerStatistics {

    public String playerName;
    public String points;
    public String country;
    public String countryCode;

    /**
     * Filled by JSONParser from player_name, points, country and country_code, all as text.
     */
    public PlayerStatistics(String playerName, String points, String country, String countryCode) {
        this.playerName = playerName;
        this.points = points;
        this.country = country;
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }
}
