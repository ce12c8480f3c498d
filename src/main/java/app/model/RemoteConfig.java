/*
 * Config entry with a number, a name, a Balance condition and a map of URLs, stored as the JSON
 * keys number, name, cond and urls.
 */
package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public final class RemoteConfig implements Json.Serializable {

	public int number;
	public String name;
	/**
	 * Starts non-null, but read replaces it with null when cond is absent.
	 */
	public Balance condition = new Balance();
	public HashMap urls = new HashMap();

	@Override
	public final void write(Json codec) {
		codec.writeValue("number", number);

		codec.writeValue("name", name);
		codec.writeValue("cond", condition);
		codec.writeValue("urls", urls);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		number = (Integer) codec.readValue("number", int.class, (Class) null, reader);

		name = codec.readValue(String.class, null, reader.get("name"));
		condition = codec.readValue(Balance.class, null, reader.get("cond"));
		// Map values are read as String, and the keys come from the JSON object's field names.
		urls = (HashMap) codec.readValue(HashMap.class, String.class, reader.get("urls"));
	}
}
