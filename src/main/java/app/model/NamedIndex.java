package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class NamedIndex implements Json.Serializable {

	/**
	 * Holds an empty string, not null, until readFields replaces it.
	 */
	public String name = "";
	public int index;

	@Override
	public final void writeFields(Json codec) {
		codec.write(name, "name");
		codec.write(index, "index");
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		name = (String) codec.readValue("name", String.class, (Class) null, reader);
		index = codec.read(int.class, null, reader.child("index")).intValue();
	}
}
