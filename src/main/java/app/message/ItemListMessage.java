/*
 * Carries a list of store items, each an item id and a Platform, but only when status is 1. The
 * list is written and read as an ArrayList with StoreItem as its element class, so Json calls the
 * write and read of StoreItem for every entry.
 */
package app.message;

import game.service.Platform;
import java.util.ArrayList;
import java.util.List;
import protocol.VariantMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ItemListMessage extends VariantMessage {
	public List<StoreItem> items;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		// Only status 1 carries the item list.
		if (status == 1) {
			codec.writeValue("items", items, ArrayList.class, StoreItem.class);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		if (status == 1) {
			items = codec.readValue(ArrayList.class, StoreItem.class, reader.get("items"));
		}
	}

	public static final class StoreItem implements Json.Serializable {
		public String    itemId;
		// sent as a string on the wire, holding the store's integer code
		public Platform storeId;

		@Override
		public final void write(Json writer) {
			// The platform goes out as its code in decimal text, so code 3 becomes "3"; storeId
			// must be non-null.
			writer.writeValue("storeId", String.valueOf(storeId.code));
			writer.writeValue("itemId", itemId);
		}

		@Override
		public final void read(Json reader, JsonValue obj) {
			// The text is parsed to an int before Platform.fromCode, so a non-numeric value throws
			// NumberFormatException.
			storeId = Platform.fromCode(Integer.parseInt((String) reader.readValue("storeId", String.class, obj)));
			itemId = (String) reader.readValue(String.class, null, obj.get("itemId"));
		}
	}
}
