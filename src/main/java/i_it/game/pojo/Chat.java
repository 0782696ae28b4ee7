package i_it.game.pojo;

/**
 * One chat line: who sent it ("Me" for the local player, else the opponent's name) and the text.
 */
public class Chat {

    private String who;
    private String message;

    /**
     * Both fields are fixed once constructed; there are no setters.
     */
    public Chat(String who, String message) {
        this.who = who;
        this.message = message;
    }

    public String getWho() {
        return who;
    }

    public String getMessage() {
        return message;
    }
}
