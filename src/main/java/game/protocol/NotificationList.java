/*
 * Carries a list of ContentItem notifications under the "notifications" key. Json uses the
 * ArrayList and ContentItem classes to rebuild the list on read, and leaves it null if the key is
 * absent.
 */
package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.ContentItem;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class NotificationList extends CodeCategoryMessage {
	public List<ContentItem> notifications;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("notifications", this.notifications, ArrayList.class, ContentItem.class);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.notifications = a.readValue(ArrayList.class, ContentItem.class, b.get("notifications"));
	}
}
