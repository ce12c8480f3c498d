package app.model;

import game.service.Platform;
import java.util.List;

/** One offer of game.protocol.OfferList: its items, each a product id in one store. */
public class ItemList {
    public String name;
    public int type;
    public List<ListItem> items;

    public static class ListItem {
        public Platform store;
        public String itemId;
    }
}
