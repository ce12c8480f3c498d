package app.message;

import protocol.BaseMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class GameConfigMessage extends BaseMessage {
	public int configId;
	public int numberOfBots;
	public int numberOfPlayers;
	public int riskModeBetId;
	public int riskModeMultiplierId;

	public GameConfigMessage() {
		super(2);
	}

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);

		// All five fields are sent for every message, with no variant check. The players count is
		// written before the bots count.
		codec.writeField(configId, "configId");
		codec.writeField(numberOfPlayers, "numberOfPlayers");
		codec.writeField(numberOfBots, "numberOfBots");
		codec.writeField(riskModeBetId, "riskModeBetId");
		codec.writeField(riskModeMultiplierId, "riskModeMultiplierId");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		// Each field is looked up by name and unboxed to int, so a null result throws
		// NullPointerException.
		configId = (Integer) codec.readField(Integer.TYPE, null, reader.getField("configId"));
		numberOfPlayers = (Integer) codec.readField(Integer.TYPE, null, reader.getField("numberOfPlayers"));
		numberOfBots = (Integer) codec.readField(Integer.TYPE, null, reader.getField("numberOfBots"));
		riskModeBetId = (Integer) codec.readField(Integer.TYPE, null, reader.getField("riskModeBetId"));
		riskModeMultiplierId = (Integer) codec.readField(Integer.TYPE, null, reader.getField("riskModeMultiplierId"));
	}
}
