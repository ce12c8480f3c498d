package game.protocol2;

import app.model.MatchResult;
import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.List;

public final class MatchStatsReply extends CodedMessage {
	public List<MatchResult> matchStats;

	@Override
	public final void write(MessageCodec codec) {
		super.write(codec);
		// Written even when null, unlike the optional list in LeaderboardInfosReply.
		codec.writeList("matchStats", matchStats, ArrayList.class, MatchResult.class);
	}

	@Override
	public final void read(MessageCodec codec, MessageReader reader) {
		super.read(codec, reader);
		matchStats = codec.readValue(ArrayList.class, MatchResult.class,reader.get("matchStats"));
	}
}
