/*
 * Carries a list of ItemList offers under "offers", read back as an ArrayList of ItemList. An
 * absent key leaves the field null.
 */
package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.ItemList;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class OfferList extends CodeCategoryMessage {
	public List<ItemList> offers;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("offers", this.offers, ArrayList.class, ItemList.class);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.offers = a.readValue(ArrayList.class, ItemList.class, b.get("offers"));
	}
}
