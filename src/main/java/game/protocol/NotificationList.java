package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.ContentItem;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Wraps a list of ContentItem under the single key "notifications".
 */
public final class NotificationList extends CodeCategoryMessage {
	public List<ContentItem> notifications;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeList("notifications", this.notifications, ArrayList.class, ContentItem.class);
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		// Decoded as an ArrayList of ContentItem. The key and element type must match the write
		// side.
		this.notifications = a.readField(ArrayList.class, ContentItem.class, b.getField("notifications"));
	}
}
