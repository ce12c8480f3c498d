package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public final class RemoteConfig implements Json.Serializable {

	public int number;
	public String name;
	public Balance condition = new Balance();
	/**
	 * Raw map that readFields decodes with String as the element type.
	 */
	public HashMap urls = new HashMap();

	@Override
	public final void writeFields(Json codec) {
		codec.write(number, "number");

		codec.write(name, "name");
		// Nested under "cond" and decoded back as a Balance.
		codec.write(condition, "cond");
		codec.write(urls, "urls");
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		number = (Integer) codec.readValue("number", int.class, (Class) null, reader);

		name = codec.read(String.class, null, reader.child("name"));
		condition = codec.read(Balance.class, null, reader.child("cond"));
		urls = (HashMap) codec.read(HashMap.class, String.class, reader.child("urls"));
	}
}
