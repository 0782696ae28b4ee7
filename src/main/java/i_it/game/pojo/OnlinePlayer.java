package i_it.game.pojo;

/**
 * A row of the online player list: name, online player id and country.
 */
public class OnlinePlayer {

    public String name;
    public String playerID;
    public String country;

    /**
     * Filled by JSONParser from the keys name, player_id and country.
     */
    public OnlinePlayer(String name, String playerID, String country) {
        this.name = name;
        this.playerID = playerID;
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public String getPlayerID() {
        return playerID;
    }
}
