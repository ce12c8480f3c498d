/*
 * Maps one game configuration to and from a JSON object. Scalar settings are written directly, and
 * nested lists are handed to the codec with their element classes, so each element goes through
 * its own write and read. The two enum-valued parts are stored as numeric ids, which read turns
 * back into Region and Section values through their fromId lookups. read finds each key by name,
 * so the order in which write emits keys does not matter.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.rules.Region;
import app.rules.Section;

import java.util.ArrayList;
import java.util.List;

public final class GameConfigAdapter implements Json.Serializable {
    public int id;
    public String name;
    public Region variation;
    public int minPlayers;
    public int maxPlayers;
    public int maxRerolls;
    public boolean differentNumbersInEachSet;
    public ArrayList<Section> scoringSequences;
    public List<Integer> combinationIdsWhereAllDiceAreIncludedInScore;
    public List<CombinationGroup> sections;
    public List<CountAdapter> gameDice;
    public List<BonusAdapter> bonuses;
    public List<ScoreAdapter> combinationsWithFixedScores;

    @Override
    public void write(Json codec) {
        codec.writeValue("id", this.id);
        codec.writeValue("name", this.name);
        // Only the region's numeric id goes out, and read maps it back with Region.fromId, so the
        // two must stay in step; a null variation makes write throw.
        codec.writeValue("variation", this.variation.id);
        codec.writeValue("minPlayers", this.minPlayers);
        codec.writeValue("maxPlayers", this.maxPlayers);
        codec.writeValue("maxRerolls", this.maxRerolls);
        codec.writeValue("differentNumbersInEachSet", this.differentNumbersInEachSet);

        // The element class given here matches the one read passes for the same key, so the codec
        // rebuilds each item with the right type.
        codec.writeValue("combinationIdsWhereAllDiceAreIncludedInScore",
                this.combinationIdsWhereAllDiceAreIncludedInScore, ArrayList.class, Integer.class);

        codec.writeValue("sections",
                this.sections, ArrayList.class, CombinationGroup.class);

        codec.writeValue("gameDice",
                this.gameDice, ArrayList.class, CountAdapter.class);

        codec.writeValue("bonuses",
                this.bonuses, ArrayList.class, BonusAdapter.class);

        codec.writeValue("combinationsWithFixedScores",
                this.combinationsWithFixedScores, ArrayList.class, ScoreAdapter.class);

        // Sections are flattened to their integer ids in list order, giving a plain number array
        // for read to map back; a null scoringSequences list makes this loop throw.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Section sso : this.scoringSequences) {
            ids.add(sso.id);
        }
        codec.writeValue("scoringSequences", ids, ArrayList.class, Integer.class);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        this.id = ((Integer) codec.readValue("id", Integer.TYPE, reader)).intValue();
        this.name = (String) codec.readValue(String.class, null, reader.get("name"));
        this.variation = Region.fromId(((Integer) codec.readValue(Integer.TYPE, null,
                reader.get("variation"))).intValue());
        this.minPlayers = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("minPlayers"))).intValue();
        this.maxPlayers = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("maxPlayers"))).intValue();

        this.maxRerolls = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("maxRerolls"))).intValue();
        this.differentNumbersInEachSet = ((Boolean) codec.readValue(
                Boolean.TYPE, null, reader.get("differentNumbersInEachSet"))).booleanValue();

        this.combinationIdsWhereAllDiceAreIncludedInScore = codec.readValue(ArrayList.class, Integer.class,
                reader.get("combinationIdsWhereAllDiceAreIncludedInScore"));

        this.sections = codec.readValue(ArrayList.class, CombinationGroup.class, reader.get("sections"));
        this.gameDice = codec.readValue(ArrayList.class, CountAdapter.class, reader.get("gameDice"));
        this.bonuses = codec.readValue(ArrayList.class, BonusAdapter.class, reader.get("bonuses"));

        this.combinationsWithFixedScores = codec.readValue(ArrayList.class, ScoreAdapter.class,
                reader.get("combinationsWithFixedScores"));

        // A fresh list is filled by mapping each stored id through Section.fromId, keeping the
        // stored order. If the key is absent the codec yields null, and the loop throws rather
        // than leaving an empty list.
        this.scoringSequences = new ArrayList<Section>();
        for (int id : (ArrayList<Integer>) codec.readValue(ArrayList.class, Integer.class, reader.get("scoringSequences"))) {
            this.scoringSequences.add(Section.fromId(id));
        }
    }
}
