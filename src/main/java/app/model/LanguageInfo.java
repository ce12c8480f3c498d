package app.model;

import serial.Codec;
import serial.MessageCodec;
import serial.MessageReader;

import java.util.Date;

public final class LanguageInfo implements MessageCodec.Codable {

	public String language;
	public String name;
	public Date lastModified;

	@Override
	public final void writeFields(MessageCodec codec) {
		codec.write(language, "lang");
		codec.write(name, "name");
		codec.write(lastModified, "lmod");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		language = (String) androidx.work.a_2.k(codec, reader, "lang", String.class, null);
		name = codec.read(String.class, null, reader.child("name"));
		// Read as raw text and parsed by Codec.parseDate instead of the codec, so the written form
		// must be one parseDate accepts.
		lastModified = Codec.parseDate(reader.text("lmod"));
	}
}
