/*
 * Language entry with a code, a display name and a modification date, stored as JSON keys lang,
 * name and lmod.
 */
package app.model;

import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Date;

public final class LanguageInfo implements Json.Serializable {

	public String language;
	public String name;
	public Date lastModified;

	@Override
	public final void write(Json codec) {
		codec.writeValue("lang", language);
		codec.writeValue("name", name);
		// The date is written through Json's default Date handling but read back through
		// Codec.parseDate, so the two have to agree on format.
		codec.writeValue("lmod", lastModified);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		language = (String) codec.readValue("lang", String.class, (Class) null, reader);
		name = codec.readValue(String.class, null, reader.get("name"));
		// getString throws IllegalArgumentException when lmod is absent.
		lastModified = Codec.parseDate(reader.getString("lmod"));
	}
}
