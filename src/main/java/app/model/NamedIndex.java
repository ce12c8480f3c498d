/*
 * Pairs a name with an integer index under the JSON keys name and index.
 */
package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class NamedIndex implements Json.Serializable {

	public String name = "";
	public int index;

	@Override
	public final void write(Json codec) {
		codec.writeValue("name", name);
		codec.writeValue("index", index);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		// A missing name key replaces the non-null default with null; a missing index key throws
		// NullPointerException on unboxing.
		name = (String) codec.readValue("name", String.class, (Class) null, reader);
		index = codec.readValue(int.class, null, reader.get("index")).intValue();
	}
}
