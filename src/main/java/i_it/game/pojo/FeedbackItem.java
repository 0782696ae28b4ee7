/*
 * Holds one stored feedback or reply row; of its fields, only id, type and message have getters.
 */
package i_it.game.pojo;

/**
 * A row of the feedback table; type is "feedback" for the player's own message or "reply".
 */
public class FeedbackItem {

    /**
     * Row id in the local feedback table.
     */
    private int id;
    private String message;
    private String type;
    /**
     * For a reply, the row id of the feedback it answers, as the push message's reply_id carried
     * it.
     */
    private String replyId;
    private String urlTitle;
    private String url;
    private String imageUrl;
    private String imageLocal;
    private String timestamp;
    /**
     * Read state kept as text rather than a boolean.
     */
    private String isRead;

    public FeedbackItem(int id, String message, String type, String replyId, String urlTitle,
                        String url, String imageUrl, String imageLocal, String timestamp, String isRead) {
        this.id = id;
        this.message = message;
        this.type = type;
        this.replyId = replyId;
        this.urlTitle = urlTitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imageLocal = imageLocal;
        this.timestamp = timestamp;
        this.isRead = isRead;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
