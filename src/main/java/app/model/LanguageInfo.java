package app.model;

import serial.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Date;

public final class LanguageInfo implements Json.Serializable {

	public String language;
	public String name;
	public Date lastModified;

	@Override
	public final void writeFields(Json codec) {
		codec.write(language, "lang");
		codec.write(name, "name");
		codec.write(lastModified, "lmod");
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		language = (String) codec.readValue("lang", String.class, (Class) null, reader);
		name = codec.read(String.class, null, reader.child("name"));
		// Read as raw text and parsed by Codec.parseDate instead of the codec, so the written form
		// must be one parseDate accepts.
		lastModified = Codec.parseDate(reader.text("lmod"));
	}
}
