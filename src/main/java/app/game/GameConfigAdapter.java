package app.game;

import codec.MessageCodec;
import codec.MessageReader;
import rules.Region;
import rules.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules for one game variant. read looks every field up by name, so it need not follow write's
 * order, but the keys must match.
 */
public final class GameConfigAdapter implements MessageCodec.Adapter {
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
    public void write(MessageCodec codec) {
        codec.writeValue(this.id, "id");
        codec.writeValue(this.name, "name");
        // Only Region's numeric id is stored, and read maps it back with Region.fromId. A null
        // variation throws here.
        codec.writeValue(this.variation.id, "variation");
        codec.writeValue(this.minPlayers, "minPlayers");
        codec.writeValue(this.maxPlayers, "maxPlayers");
        codec.writeValue(this.maxRerolls, "maxRerolls");
        codec.writeValue(this.differentNumbersInEachSet, "differentNumbersInEachSet");

        codec.writeList("combinationIdsWhereAllDiceAreIncludedInScore",
                this.combinationIdsWhereAllDiceAreIncludedInScore, ArrayList.class, Integer.class);

        codec.writeList("sections",
                this.sections, ArrayList.class, CombinationGroup.class);

        codec.writeList("gameDice",
                this.gameDice, ArrayList.class, CountAdapter.class);

        codec.writeList("bonuses",
                this.bonuses, ArrayList.class, BonusAdapter.class);

        codec.writeList("combinationsWithFixedScores",
                this.combinationsWithFixedScores, ArrayList.class, ScoreAdapter.class);

        // Sections are stored by id in list order. For example, sections with ids 3 and 1 are
        // written as [3, 1] and read back in that order. A null list throws.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Section sso : this.scoringSequences) {
            ids.add(sso.id);
        }
        codec.writeList("scoringSequences", ids, ArrayList.class, Integer.class);
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        this.id = ((Integer) androidx.work.a_2.k(codec, reader, "id", Integer.TYPE, null)).intValue();
        this.name = (String) codec.readValue(String.class, null, reader.field("name"));
        // The int and boolean fields are unboxed, so a null read value throws
        // NullPointerException.
        this.variation = Region.fromId(((Integer) codec.readValue(Integer.TYPE, null,
                reader.field("variation"))).intValue());
        this.minPlayers = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("minPlayers"))).intValue();
        this.maxPlayers = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("maxPlayers"))).intValue();

        this.maxRerolls = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("maxRerolls"))).intValue();
        this.differentNumbersInEachSet = ((Boolean) codec.readValue(
                Boolean.TYPE, null, reader.field("differentNumbersInEachSet"))).booleanValue();

        this.combinationIdsWhereAllDiceAreIncludedInScore = codec.readValue(ArrayList.class, Integer.class,
                reader.field("combinationIdsWhereAllDiceAreIncludedInScore"));

        this.sections = codec.readValue(ArrayList.class, CombinationGroup.class, reader.field("sections"));
        this.gameDice = codec.readValue(ArrayList.class, CountAdapter.class, reader.field("gameDice"));
        this.bonuses = codec.readValue(ArrayList.class, BonusAdapter.class, reader.field("bonuses"));

        this.combinationsWithFixedScores = codec.readValue(ArrayList.class, ScoreAdapter.class,
                reader.field("combinationsWithFixedScores"));

        this.scoringSequences = new ArrayList<Section>();
        // Each stored id is mapped back with Section.fromId. A null list read here would throw in
        // the loop.
        for (int id : (ArrayList<Integer>) codec.readValue(ArrayList.class, Integer.class, reader.field("scoringSequences"))) {
            this.scoringSequences.add(Section.fromId(id));
        }
    }
}
