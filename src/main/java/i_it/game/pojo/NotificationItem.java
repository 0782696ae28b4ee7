/*
 * Holds one stored notification row with its link, image, type and time; of its fields, only id,
 * title, message and timestamp have getters.
 */
package i_it.game.pojo;

/**
 * A row of the notifications table.
 */
public class NotificationItem {

    /**
     * Row id in the local notifications table.
     */
    private int id;
    private String title;
    private String message;
    private String urlTitle;
    private String url;
    private String imageUrl;
    private String imageLocal;
    private String notificationType;
    private String timestamp;
    /**
     * Read state kept as text rather than a boolean.
     */
    private String isRead;

    /**
     * Copies every value as given, with no parsing or checks.
     */
    public NotificationItem(int id, String title, String message, String urlTitle, String url,
                            String imageUrl, String imageLocal, String notificationType,
                            String timestamp, String isRead) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.urlTitle = urlTitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imageLocal = imageLocal;
        this.notificationType = notificationType;
        this.timestamp = timestamp;
        this.isRead = isRead;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
