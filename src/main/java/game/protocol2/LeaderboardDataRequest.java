/*
 * A GetLeaderboardData request describing which rows to fetch: leaderboard index, paging, order,
 * whether to include the caller, a date range, a player filter and the wanted reply compression.
 * Write sends each as a plain JSON value with dates as formatted strings, and read reverses this,
 * filling in defaults where dates are missing.
 */
package game.protocol2;

import app.jalnerex.Settings;
import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LeaderboardDataRequest extends Message2 {
	public int index;
	public int numResults;

	public int startFrom;
	public boolean ascending;
	public boolean includeCaller;

	public Date dateFrom;
	public Date dateTo;

	public List<String> players;

	/**
	 * Starts from the app-wide setting; write sends it only when it is not none.
	 */
	public CompressionType compression = Settings.compression;

	public LeaderboardDataRequest() {
		super(OpCode.GetLeaderboardData);
	}

	@Override
	public final void write(Json codec) {
		super.write(codec);

		codec.writeValue("index", index);
		codec.writeValue("numResults", numResults);
		codec.writeValue("startFrom", startFrom);
		codec.writeValue("ascending", ascending);
		codec.writeValue("includeCaller", includeCaller);

		// Both dates must be set before write. The pattern gives year-month-day, a literal T, the
		// time to milliseconds and a numeric zone offset such as +0100; a new formatter is built
		// for each call.
		codec.writeValue("dateFrom", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(dateFrom));
		codec.writeValue("dateTo", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(dateTo));

		codec.writeValue("players", players, ArrayList.class, String.class);
		if (compression != CompressionType.none) {
			codec.writeValue("compression", compression.toString());
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);

		this.index = codec.readValue(int.class, null, reader.get("index"));
		this.numResults = codec.readValue(int.class, null, reader.get("numResults"));
		this.startFrom = codec.readValue(int.class, null, reader.get("startFrom"));
		this.ascending = codec.readValue(boolean.class, null, reader.get("ascending"));
		this.includeCaller = codec.readValue(boolean.class, null, reader.get("includeCaller"));

		// A missing date defaults to the moment of reading, so an absent range collapses to now.
		if (reader.has("dateFrom")) {
			this.dateFrom = Codec.parseDate(reader.getString("dateFrom"));
		} else {
			this.dateFrom = new Date();
		}

		if (reader.has("dateTo")) {
			this.dateTo = Codec.parseDate(reader.getString("dateTo"));
		} else {
			this.dateTo = new Date();
		}

		this.players = codec.readValue(ArrayList.class, String.class, reader.get("players"));
		// Compression is always reassigned on read, replacing the Settings default.
		this.compression = CompressionType.parseCompression(reader);
	}
}
