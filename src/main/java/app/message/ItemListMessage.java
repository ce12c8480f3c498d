package app.message;

import game.service.Platform;
import java.util.ArrayList;
import java.util.List;
import protocol.VariantMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class ItemListMessage extends VariantMessage {
	public List<StoreItem> items;

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		// Only variant 1 carries the item list.
		if (variant == 1) {
			codec.writeList("items", items, ArrayList.class, StoreItem.class);
		}
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		if (variant == 1) {
			items = codec.readField(ArrayList.class, StoreItem.class, reader.getField("items"));
		}
	}

	public static final class StoreItem implements MessageCodec.Element {
		public String    itemId;
		// sent as a string on the wire, holding the store's integer code
		public Platform storeId;

		@Override
		public final void writeFields(MessageCodec writer) {
			// storeId must be non-null; String.valueOf turns code 3 into "3".
			writer.writeField(String.valueOf(storeId.code), "storeId");
			writer.writeField(itemId, "itemId");
		}

		@Override
		public final void readFields(MessageCodec reader, MessageReader obj) {
			// The string is parsed back to the code; a non-numeric value throws
			// NumberFormatException before itemId is read.
			storeId = Platform.fromCode(Integer.parseInt((String) androidx.work.a_2.k(reader, obj, "storeId", String.class, null)));
			itemId = (String) reader.readField(String.class, null, obj.getField("itemId"));
		}
	}
}
