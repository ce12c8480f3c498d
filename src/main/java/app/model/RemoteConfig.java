package app.model;

import serial.MessageCodec;
import serial.MessageReader;

import java.util.HashMap;

public final class RemoteConfig implements MessageCodec.Codable {

	public int number;
	public String name;
	public Balance condition = new Balance();
	/**
	 * Raw map that readFields decodes with String as the element type.
	 */
	public HashMap urls = new HashMap();

	@Override
	public final void writeFields(MessageCodec codec) {
		codec.write(number, "number");

		codec.write(name, "name");
		// Nested under "cond" and decoded back as a Balance.
		codec.write(condition, "cond");
		codec.write(urls, "urls");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		number = (Integer) androidx.work.a_2.k(codec, reader, "number", int.class, null);

		name = codec.read(String.class, null, reader.child("name"));
		condition = codec.read(Balance.class, null, reader.child("cond"));
		urls = (HashMap) codec.read(HashMap.class, String.class, reader.child("urls"));
	}
}
