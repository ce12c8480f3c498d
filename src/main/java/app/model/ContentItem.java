package app.model;

import java.util.HashMap;

/** One server notification of game.protocol.NotificationList: a text and an optional link. */
public class ContentItem {
    public String message;
    public Link link;

    /** The link's title and its target per platform ("android", "ios", "html", "win8"). */
    public static class Link {
        public String title;
        public HashMap<String, String> urls;
    }
}
