package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.MatchResult;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Wraps a list of MatchResult under "matchStats". Read returns an ArrayList of the same element
 * type.
 */
public final class MatchStatsList extends CodeCategoryMessage {
	public List<MatchResult> matchStats;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeList("matchStats", this.matchStats, ArrayList.class, MatchResult.class);
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.matchStats = a.readField(ArrayList.class, MatchResult.class, b.getField("matchStats"));
	}
}
