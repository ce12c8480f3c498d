package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.ItemList;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * A list of ItemList offers sent under the single key "offers".
 */
public final class OfferList extends CodeCategoryMessage {
	public List<ItemList> offers;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeList("offers", this.offers, ArrayList.class, ItemList.class);
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		// Read as an ArrayList of ItemList, matching the element type used on write.
		this.offers = a.readField(ArrayList.class, ItemList.class, b.getField("offers"));
	}
}
