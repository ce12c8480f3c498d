package app.model;

import serial.MessageCodec;
import serial.MessageReader;

public final class NamedIndex implements MessageCodec.Codable {

	/**
	 * Holds an empty string, not null, until readFields replaces it.
	 */
	public String name = "";
	public int index;

	@Override
	public final void writeFields(MessageCodec codec) {
		codec.write(name, "name");
		codec.write(index, "index");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		name = (String) androidx.work.a_2.k(codec, reader, "name", String.class, null);
		index = codec.read(int.class, null, reader.child("index")).intValue();
	}
}
