/*
 * Builds and lays out a scene2d score sheet for one to four players. The constructor stacks four
 * Table sections (first combination group, sums, second combination group, grand total), with one
 * ScoreRow per table row, then adds avatars, optional rank images, hidden status icons, dividers
 * and a round label. layout() measures the side labels, splits the width into columns, and
 * positions every actor from those widths and a shared row height. setScore, setBonus and setTotal
 * write into the player columns. setAllowedPicks keeps the floating pick buttons in step with the
 * allowed combinations, and updateScoreLabelsPlayed derives the current round from how many cells
 * are filled.
 */
package app.ui2;

import app.game.CombinationGroup;
import app.game.GameConfigAdapter;
import app.game.CombinationIdsAdapter;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PlayerProfile;
import app.jalnerex.UiHelper;
import util.IntArrays;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import device.DeviceUtils;
import app.model.AppLogger;
import app.rules.Region;
import app.rules.Section;
import app.scoring.DiceCategory;
import app.modes.GameInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ScoreSheetLayout extends WidgetGroup {
	private static final float BASE_HEADER_HEIGHT = 50.0f;
	private static final float GRID_SIDE_PASSPARTOUT = 5.0f;
	private static final float DIVIDER_WIDTH = 4.0f;
	private static final float CELL_TEXT_WIDTH_SCALE = 0.95f;
	private static final float CELL_TEXT_HEIGHT_SCALE = 1.4f;
	/**
	 * Filled by layout(): index 0 is the side-label column and index p is player p's column, with
	 * the two outer columns already reduced by GRID_SIDE_PASSPARTOUT.
	 */
	public float[] columnWidths;
	/**
	 * Top edge of the first section and bottom edge of the last, set in layout() and used to size
	 * the vertical dividers.
	 */
	public float topY;
	public float bottomY;
	/**
	 * Height of one table row, shared by every section; layout() derives it from the space left
	 * below the avatars.
	 */
	public float rowHeight;
	public float sideLabelWidth;
	public float columnWidth;
	/**
	 * Spacing unit for offsets in layout(); the divider thickness and round-label inset use twice
	 * this value.
	 */
	public final float gap;
	public final GameInfo game;
	public final List<PlayerProfile> players;
	public final int numPlayers;
	/**
	 * Reused by layout() to measure the preferred width of every combination name; its starting
	 * text is replaced before it is read.
	 */
	public final Label measureLabel;
	/**
	 * Sections in top-to-bottom order, which layout() relies on when stacking them and when
	 * turning a global row index into a section row.
	 */
	public final ArrayList<Table> sections = new ArrayList<Table>();
	/**
	 * Pick buttons currently shown, rebuilt by setAllowedPicks and emptied by clearPicks.
	 */
	public final ArrayList<PickCell> picks = new ArrayList<PickCell>();
	/**
	 * Rows are appended in the order their table rows are created, so an index here equals the
	 * row's position counted across all sections.
	 */
	public final ArrayList<ScoreRow> scoreRows = new ArrayList<ScoreRow>();
	public int currentRound;
	public int totalRounds;
	public Table sectionCombination1;
	public Table sectionSums;
	public Table sectionCombination2;
	public Table sectionScore;
	public Image[] playerImages;
	public Image[] playerRanks;
	public Image[] playerRanksHeaders;
	public Image[] verticalDividers;
	public Image[] horizontalDividers;
	public Label currentRoundLabel;
	public LayoutRefreshListener2 refreshListener;

	public ScoreSheetLayout(GameInfo game, List<PlayerProfile> getPlayers) {

		gap = 2.0f;

		this.game = game;
		this.players = getPlayers;

		// Only one to four players are accepted, matching the avatar and column layout, which
		// budgets at most four columns.
		if (getPlayers.size() < 1 || getPlayers.size() > 4) {
			throw new IllegalArgumentException("Invalid number of players!");
		}

		this.numPlayers = getPlayers.size();

		Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
		titleLabelStyle.font = Assets.font24;
		titleLabelStyle.fontColor = Color.WHITE;
		// Uses the same font as the side labels, so measurements taken with it match the real
		// labels.
		measureLabel = new Label("-5 IN A ROW-", titleLabelStyle);

		currentRound = 0;
		totalRounds = 0;
		// Rounds are combinations times scoring sequences; for example, groups of 6 and 7
		// combinations with 2 sequences give (6 + 7) × 2 = 26.
		for (CombinationGroup group : ((GameConfigAdapter) game.config).sections) {
			totalRounds += group.combinations.size();
		}

		totalRounds *= ((GameConfigAdapter) game.config).scoringSequences.size();

		// Each section is assigned to its field before setSectionBackground runs, because that
		// method picks the texture by comparing against the fields.
		sectionCombination1 = addNewTableSection();
		setSectionBackground(sectionCombination1);
		List<CombinationGroup> firstRows = ((GameConfigAdapter) game.config).sections;
		if (firstRows != null && firstRows.size() > 0) {
			for (Integer combinationId : ((GameConfigAdapter) game.config).sections.get(0).combinations) {
				addNewTableRow(sectionCombination1, new ScoreRow(ScoreRow.Row_CombinationCategory, combinationId));
			}
		}
		addActor(sectionCombination1);

		sectionSums = addNewTableSection();
		setSectionBackground(sectionSums);
		addNewTableRow(sectionSums, new ScoreRow(ScoreRow.Row_ScoreTotal, -1));
		addNewTableRow(sectionSums, new ScoreRow(ScoreRow.Row_Bonus, -1));
		addActor(sectionSums);

		sectionCombination2 = addNewTableSection();
		setSectionBackground(sectionCombination2);
		List<CombinationGroup> secondRows = ((GameConfigAdapter) game.config).sections;
		if (secondRows != null && secondRows.size() > 1) {
			for (Integer combinationId : ((GameConfigAdapter) game.config).sections.get(1).combinations) {
				addNewTableRow(sectionCombination2, new ScoreRow(ScoreRow.Row_CombinationCategory, combinationId));
			}
		}
		addActor(sectionCombination2);

		sectionScore = addNewTableSection();
		setSectionBackground(sectionScore);
		addNewTableRow(sectionScore, new ScoreRow(ScoreRow.Row_Total, -1));
		addActor(sectionScore);

		// Create avatars

		playerImages = new Image[numPlayers];
		for (int playerIndex = 0; playerIndex < numPlayers; playerIndex++) {
			TextureRegion drawable = Assets.playerHeaders[playerIndex];
			// The nine-patch keeps 12 px borders on the left, right and top and 2 px at the
			// bottom, so avatar headers stretch to any column width.
			NinePatch nPatchDrawable = new NinePatch(drawable, 12, 12, 12, 2);

			playerImages[playerIndex] = new Image(new NinePatchDrawable(nPatchDrawable));
			addActor(playerImages[playerIndex]);
		}

		// Skip ranks if there are none nonzero.
		boolean showRanks = false;
		// Rank images are created only if at least one player has a positive level; otherwise
		// playerRanks stays null and layout() skips it.
		for (PlayerProfile pc : players) {
			if (pc.level > 0) {
				showRanks = true;
				break;
			}
		}

		if (showRanks) {
			playerRanks = new Image[numPlayers];
			for (int playerIndex = 0; playerIndex < numPlayers; playerIndex++) {
				PlayerProfile pc = players.get(playerIndex);

				int rank = pc.level;
				// A level outside the rank texture table falls back to the first texture instead
				// of failing with an index error.
				if (rank < 0 || rank >= Assets.playerRanks49.length) {
					AppLogger.error("Player rank out of range: 0");
					rank = 0;
				}

				playerRanks[playerIndex] = new Image(Assets.playerRanks49[rank]);
				playerRanks[playerIndex].setTouchable(Touchable.disabled);
				addActor(playerRanks[playerIndex]);
			}
		}

		playerRanksHeaders = new Image[numPlayers];
		for (int playerIndex = 0; playerIndex < numPlayers; playerIndex++) {
			// One status icon per player, hidden until something else makes it visible; layout()
			// still positions all of them.
			playerRanksHeaders[playerIndex] = new Image(Assets.playerDisconnectedIcon);
			playerRanksHeaders[playerIndex].setTouchable(Touchable.disabled);
			playerRanksHeaders[playerIndex].setVisible(false);
			addActor(playerRanksHeaders[playerIndex]);
		}

		// Remove any previous dividers before creating new ones.
		if (verticalDividers != null) {
			for (Image img : verticalDividers) {
				removeActor(img);
			}
		}

		// One vertical divider per player column; layout() places divider i on the right edge of
		// column i.
		verticalDividers = new Image[numPlayers];
		for (int index = 0; index < verticalDividers.length; index++) {
			final TextureAtlas.AtlasRegion di = Assets.whiteDot;
			verticalDividers[index] = new Image(di);

			addActor(verticalDividers[index]);
		}

		if (horizontalDividers != null) {
			for (Image img : horizontalDividers) {
				removeActor(img);
			}
		}

		// One divider between each pair of adjacent rows in a section; for example, sections of 6,
		// 2, 7 and 1 rows need 5 + 1 + 6 + 0 = 12.
		int numHorizontalDividers = 0;
		for (Table section : sections) {
			numHorizontalDividers += Math.max(0, section.getRows() - 1);
		}
		horizontalDividers = new Image[numHorizontalDividers];
		for (int index = 0; index < horizontalDividers.length; index++) {
			final TextureAtlas.AtlasRegion di = Assets.whiteDot;
			final TextureRegionDrawable dd = new TextureRegionDrawable(di);
			horizontalDividers[index] = new Image(dd);
			addActor(horizontalDividers[index]);
		}

		Label.LabelStyle rlsh = new Label.LabelStyle();
		rlsh.font = Assets.font24;
		rlsh.fontColor = Color.WHITE;
		currentRoundLabel = new Label("", rlsh);
		// Alignment 5 combines the libGDX Align centre and bottom bits.
		currentRoundLabel.setAlignment(5);
		currentRoundLabel.setTouchable(Touchable.disabled);
		addActor(currentRoundLabel);

		refreshListener = new LayoutRefreshListener2(this);
		// Registered for language changes so the localized texts can be refreshed when the
		// language switches.
		AppState.dispatcher.addLanguageListener(refreshListener);

		// Fills the side labels and round text before pack(), so the first measurements see real
		// text.
		setSideLabelNames();
		updateScoreLabelsPlayed();
		pack();
	}

	/**
	 * Maps a combination id to its side-label text by the ordinal of its DiceCategory. Straights
	 * read as digit runs unless the region is American, which uses localized names. Ids that
	 * DiceCategory rejects, or ordinals past 20, are logged and give an empty string.
	 */
	public static String combinationName(final int combinationId, final Region region) {
		try {
			final DiceCategory category = DiceCategory.fromValue(combinationId);
			final boolean american = region == Region.American;
			switch (category.ordinal()) {
				case 0:
					return "1";
				case 1:
					return "2";
				case 2:
					return "3";
				case 3:
					return "4";
				case 4:
					return "5";
				case 5:
					return "6";
				case 6:
					return "X 2";
				case 7:
					return "2 X 2";
				case 8:
					return "3 X 2";
				case 9:
					return "X 3";
				case 10:
					return "X 4";
				case 11:
					return "X 5";
				case 12:
					return american ? AppState.localize("FOUR_IN_A_ROW") : "1-2-3-4-5";
				case 13:
					return american ? AppState.localize("FIVE_IN_A_ROW") : "2-3-4-5-6";
				case 14:
					return "1-2-3-4-5-6";
				case 15:
					return "3 + 2";
				case 16:
					return "2 x 3";
				case 17:
					return "4 + 2";
				case 18:
					return AppState.localize("JALNEREX");
				case 19:
					return AppState.localize("MAXI_JALNEREX");
				case 20:
					return AppState.localize("CHANCE");
				default:
					break;
			}
		} catch (final IllegalArgumentException e) {
			AppLogger.logException("IllegalArgument: " + combinationId, e);
		}

		EnumMappers.logWithValue("No name for combination id: ", combinationId);

		return "";
	}

	// Height reserved for the player avatars at the top
	public static float getAvatarHeight() {

		// Scales the first header texture's height by 1.3 on tablets and 1.4 elsewhere; a 60 px
		// region gives 78 or 84.
		final float t = DeviceUtils.isTablet() ? Assets.playerHeaders[0].getRegionHeight() * 1.3f : Assets.playerHeaders[0].getRegionHeight() * 1.4f;

		return t;
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		sideLabelWidth = 10;
		final Region region = ((GameConfigAdapter) game.config).variation;
		// The side column must fit the longest possible combination name, not just the names
		// shown, so widths stay stable between games.
		for (final DiceCategory category : DiceCategory.values()) {
			final String name = combinationName(category.value, region);
			Label lab = measureLabel;
			lab.setText(name);

			final float w = lab.getPrefWidth();

			sideLabelWidth = Math.max(sideLabelWidth, w);
		}

		// Header labels may be longer than the side labels
		for (Table section : sections) {
			float maxWidth = sideLabelWidth;
			for (final Cell cell : section.getCells()) {

				// Column 0 holds the side labels, which also cover the sums and total rows that
				// are not combination names.
				if (cell.getColumn() != 0) {
					continue;
				}

				Actor w = cell.getActor();
				if (w != null) {
					final float width = ((Label) w).getPrefWidth();
					maxWidth = Math.max(maxWidth, width);
				}
			}
			sideLabelWidth = maxWidth;
		}

		final float minimumGap = 15;
		sideLabelWidth += minimumGap;
		// Widths are first planned on a 372-unit design width: with a 112-wide side column, c =
		// (372 − 112) / 4 = 65, so one or two players get 130, three players about 86.7 and four
		// players 65.
		final float minimumAvailableForPlayers = 372.0f - sideLabelWidth;
		final float c = minimumAvailableForPlayers / 4.0f;

		switch (numPlayers) {

			case 1:
				columnWidth = c * 2;
				break;

			case 2:
				columnWidth = c * 2;
				break;

			case 3:
				columnWidth = c * 4 / 3;
				break;

			default:
				columnWidth = c;
				break;
		}

		// Scales the planned widths to the actual width; two players with side 112 and columns of
		// 130 plan 372, so a real width of 744 gives a factor of 2.
		final float rgw = getWidth() / (sideLabelWidth + numPlayers * columnWidth);

		final float sideLabelAdjusted = sideLabelWidth * rgw;
		final float columnWidthAdjusted = columnWidth * rgw;

		columnWidths = new float[numPlayers + 1];
		for (int index = 0; index < columnWidths.length; index += 1) {
			float width = columnWidthAdjusted;
			if (index == 0) {
				width = sideLabelAdjusted;
			}

			columnWidths[index] = width;

			if (index == 0 || index == columnWidths.length - 1) {
				columnWidths[index] -= GRID_SIDE_PASSPARTOUT;
			}

			width = columnWidths[index];
			for (Table section : sections) {
				for (final Cell cell : section.getCells()) {
					// Forces the fixed width onto every cell in this column of every section, so
					// all sections line up.
					if (cell.getColumn() == index) {
						final Value.Fixed sz = Value.Fixed.valueOf(width);

						cell.width(sz);
					}
				}
			}
		}

		// Set up player avatars
		final float avatarHeight = getAvatarHeight();
		final float avatarY = getHeight() - avatarHeight;
		float avatarX = columnWidths[0] + gap;
		for (int playerIndex = 0; playerIndex < numPlayers; playerIndex += 1) {
			// Each avatar is 4 wider than its column (8 for the last one) and the next starts 4
			// before the previous one's right edge, so neighbours overlap by 4.
			float borderDist = playerIndex == numPlayers - 1 ? 8 : 4;
			playerImages[playerIndex].setSize(columnWidths[playerIndex + 1] + borderDist, avatarHeight);
			playerImages[playerIndex].setPosition(avatarX, avatarY);
			avatarX = playerImages[playerIndex].getX() + playerImages[playerIndex].getWidth() - 4;
		}

		// Set up rank images
		if (playerRanks != null) {
			for (int playerIndex = 0; playerIndex < numPlayers; playerIndex += 1) {
				Image rankImage = playerRanks[playerIndex];
				ProtocolNames.setOffset(gap, 0.5f, playerImages[playerIndex].getX(), rankImage);
				rankImage.setY(playerImages[playerIndex].getY());
				rankImage.setHeight(playerImages[playerIndex].getHeight());
				final float ss = UiHelper.scaleHeight(rankImage, rankImage.getHeight());
				rankImage.setWidth(ss);
			}
		}

		final float rw = playerRanksHeaders[0].getPrefWidth();
		final float rh = playerRanksHeaders[0].getPrefHeight();
		final float headerInset = gap + rw + 4;
		// Centres the status icon vertically within the avatar band, and headerInset keeps it
		// inside the avatar's right edge.
		final float headerY = avatarHeight * 0.5f + avatarY - 0.5f * rh;
		for (int playerIndex = 0; playerIndex < numPlayers; playerIndex += 1) {
			final Image header = playerRanksHeaders[playerIndex];
			final Image avatar = playerImages[playerIndex];
			header.setPosition(avatar.getX() + avatar.getWidth() - headerInset, headerY);
			header.setSize(rw, rh);
		}

		final Actor cp = currentRoundLabel;
		float nameBase = 2 * gap;
		final float shareOfMaxFont = 0.95f;

		// The round label fills the space left of the first avatar, starting 2 × gap from the left
		// edge.
		cp.setWidth(playerImages[0].getX() - nameBase);
		cp.setHeight(playerImages[0].getHeight());
		cp.setX(nameBase);
		cp.setY(playerImages[0].getY());

		final Label[] pl = new Label[1];
		pl[0] = currentRoundLabel;
		// UiHelper.fitActors is given 95% of the label's width as its range.
		final float range = pl[0].getWidth() * shareOfMaxFont;
		float newSize = 1.0f;
		UiHelper.fitActors(pl, range, newSize);

		// Set up score grid size
		final float topHeight = getAvatarHeight();
		// Each section reserves 4 units, and the rest is shared by all rows; for example, height
		// 800, avatars 84, 4 sections and 20 rows give (800 − 84 − 16) / 20 = 35. The sums and
		// total sections always hold rows, so the count is never zero.
		this.rowHeight = (getHeight() - topHeight - sections.size() * 4.0f) / getRowCount();

		for (Table section : sections) {
			final Value.Fixed scni = Value.Fixed.valueOf(5);
			section.pad(scni);
			section.invalidate();
		}

		float gridY = getHeight() - topHeight;
		for (int index = 0; index < sections.size(); index += 1) {
			final Table section = sections.get(index);
			float sectionHeight = rowHeight * section.getRows();

			// The gap is only between sections.
			if (index != 0) {
				sectionHeight += 4;
			}

			gridY -= sectionHeight - 4;

			section.setSize(getWidth(), sectionHeight);
			section.setPosition(0, gridY);

			for (final Cell cell : section.getCells()) {
				float cellHeight = rowHeight;

				Value.Fixed csc = Value.Fixed.valueOf(cellHeight);
				cell.height(csc);
			}
		}

		final Table firstSection = sections.get(0);
		final Table lastSection = sections.get(sections.size() - 1);
		topY = firstSection.getY() + firstSection.getHeight();
		bottomY = lastSection.getY();
		// Running the table layout now gives each cell its actor position, which the pick
		// placement below reads.
		for (Table section : sections) {
			section.layout();
		}

		// Vertical dividers between the columns
		if (columnWidths != null && columnWidths.length - 1 == verticalDividers.length) {
			final float b = bottomY;
			final float a = b + gap;
			final float dividerHeight = topY - b - nameBase;

			float xOffset = 2.5f;
			for (int index = 0; index < columnWidths.length - 1; index += 1) {
				xOffset += columnWidths[index];
				verticalDividers[index].setPosition(xOffset, a);
				verticalDividers[index].setSize(DIVIDER_WIDTH, dividerHeight);
			}
		}

		// Horizontal dividers between the rows of each section
		if (horizontalDividers != null && horizontalDividers.length > 0) {
			final float fullWidth = getWidth() - nameBase;

			int dc = 0;
			for (Table section : sections) {
				// Starts at the section's inner bottom and adds one row height per divider, so
				// dividers fall between rows from the bottom up.
				float yOffset = section.getPadBottom() + section.getY() - gap;

				final float sectionSize = section.getHeight();
				final float padTop = section.getPadTop();
				final float cellHeight = (sectionSize - (section.getPadBottom() + padTop)) / section.getRows();

				final Array cells = section.getCells();
				// Walking down from the last cell and skipping index 0 visits the column-0 cells
				// of every row except the first, which gives rows − 1 dividers per section. That
				// is the same count the constructor used to size the array.
				for (int childIndex = cells.size; --childIndex > 0; ) {
					final Cell rr = (Cell) cells.get(childIndex);
					if (rr.getColumn() != 0) {
						continue;
					}

					yOffset += cellHeight;

					horizontalDividers[dc].setPosition(gap, yOffset);
					horizontalDividers[dc].setSize(fullWidth, nameBase);
					dc += 1;
				}
			}
		}

		for (final PickCell rd : picks) {
			TextButton hot = rd.hotButton;
			// Player p's column starts at columnWidths[0] + gap plus (columnWidths[i] + gap) for
			// each earlier player i, matching the avatar positions.
			float pickX = columnWidths[0] + gap;
			int rowInSection = rd.row;

			float yOffset = 0;
			sectionSearch:
			for (Table section : sections) {
				// The pick's row is global, so whole sections are subtracted until the index falls
				// inside one; for example, row 7 with sections of 6 and 2 rows becomes row 1 of
				// the second section.
				if (section.getRows() <= rowInSection) {
					rowInSection -= section.getRows();
					continue;
				}

				for (Cell cell : section.getCells()) {
					if (cell.getColumn() == 0 && cell.getRow() == rowInSection) {
						yOffset = section.getY() + cell.getActorY();
						break sectionSearch;
					}
				}
			}

			float height = rowHeight * CELL_TEXT_HEIGHT_SCALE;
			float width = UiHelper.scaleHeight(hot, height);
			for (int i = 1; i < rd.player; i += 1) {
				pickX += columnWidths[i];
				pickX += gap;
			}

			// Even rows place the button left of the column's 45% mark and 0.6 row heights lower;
			// odd rows start at the 55% mark. This lets neighbouring picks avoid each other.
			if (rd.evenRow) {
				pickX = columnWidths[rd.player] * 0.45f + (pickX - width + nameBase);
				yOffset -= rowHeight * 0.6f;
			} else {
				pickX = columnWidths[rd.player] * 0.55f + pickX;
			}

			hot.setPosition(pickX, yOffset);
			hot.setSize(width, height);

			// The plain button lies exactly over the hot button, so both share one position and
			// size.
			rd.button.setPosition(pickX, yOffset);
			rd.button.setSize(width, height);
		}

	}

	public final Table addNewTableSection() {
		final Table newSection = new Table();
		// Sections start with zero padding; layout() later sets 5 on every side before sizing.
		final Value.Fixed scni = Value.Fixed.valueOf(0);
		newSection.pad(scni);
		newSection.invalidate();
		sections.add(newSection);
		return newSection;
	}

	@Override
	public final float getPrefHeight() {
		final float rowCount = getRowCount();
		float headerHeight = 0;

		if (!sections.isEmpty()) {
			for (Cell r : sections.get(0).getCells()) {
				if (r.getColumn() != 0) {
					continue;
				}

				float height = r.getPrefHeightValue().get(r.getActor());

				headerHeight = Math.max(headerHeight, height);
			}
		}

		float contentHeight = Math.max(BASE_HEADER_HEIGHT, headerHeight) * rowCount;

		float spaceForTitle = getAvatarHeight();

		return spaceForTitle + contentHeight;
	}

	// <--- Helper Methods --->
	public final void addNewTableRow(final Table t, final ScoreRow rd) {
		// Combination rows start empty, because an empty cell means unplayed to
		// updateScoreLabelsPlayed and to the upper-section sum; sum rows start at "0".
		String defaultLabel = rd.kind == ScoreRow.Row_CombinationCategory ? "" : "0";

		// Each label gets its own style object, so setScore can change one cell's background
		// without touching the others.
		Label.LabelStyle sty = new Label.LabelStyle();
		sty.font = Assets.font24;
		sty.fontColor = Color.WHITE;
		final Label nl = new Label("", sty);
		nl.setAlignment(1);
		nl.setTouchable(Touchable.enabled);
		nl.addListener(new HintClickAction(this, nl));

		rd.label = nl;
		Cell cell = t.add(nl);
		final Value.Fixed cellValue = Value.Fixed.valueOf(0);
		cell.pad(cellValue);

		cell.expand();
		cell.fill();

		for (int i = 0; i < numPlayers; i++) {
			Label.LabelStyle sfsc = new Label.LabelStyle();
			sfsc.font = Assets.font32;
			sfsc.fontColor = Color.WHITE;
			final Label l1 = new Label(defaultLabel, sfsc);

			l1.setAlignment(1);
			Cell scoreCell = t.add(l1);
			final Value.Fixed scs1 = Value.Fixed.valueOf(0);
			scoreCell.pad(scs1);
			scoreCell.expand();
			scoreCell.fill();
			rd.cells.add(l1);
		}

		t.row();

		this.scoreRows.add(rd);
	}

	/**
	 * @param player One-based.
	 */
	public final int getScoreTotal(final int player) {
		int total = 0;
		for (ScoreRow d : scoreRows) {

			if (d.kind != ScoreRow.Row_ScoreTotal) {
				continue;
			}

			final Label imageLabel = d.cells.get(player - 1);
			String lT = imageLabel.getText().toString();
			if (!lT.isEmpty()) {
				try {
					total = Integer.parseInt(lT);
				} catch (NumberFormatException nfe) {
					AppLogger.logException("NumberFormatException", nfe);
				}
			}
		}

		return total;
	}

	/**
	 * @param playerNumber 1-based
	 */
	public final TextButton createPickButton(
			final int playerNumber,
			final int combinationId,
			final boolean evenRow,
			final boolean asHot) {

		final boolean maxi = ((GameConfigAdapter) this.game.config).variation == Region.Maxi;
		final float t = asHot ? 1.0f : 0.0f;

		TextButton.TextButtonStyle ds = new TextButton.TextButtonStyle();
		ds.font = Assets.font24;

		float yOffset = -8.0f;
		float xOffset;
		if (maxi) {
			if (combinationId < 100) {
				xOffset = (evenRow ? -6.0f : 4.0f) + t;
				yOffset = (evenRow ? -6.0f : 4.0f) + t;
			} else {
				xOffset = (evenRow ? -8.0f : 4.0f) + t;
				if (!evenRow) {
					yOffset = 4.0f;
				}
				yOffset += t;
			}
		} else {
			xOffset = (evenRow ? -8.0f : 6.0f) + t;
			if (!evenRow) {
				yOffset = 6.0f;
			}
			yOffset += t;
		}

		final Color bgColor = Color.WHITE;

		ds.unpressedOffsetX = xOffset;
		ds.pressedOffsetX = yOffset;

		ds.checkedOffsetX = xOffset;

		UiHelper.setLabelStyleSize(ds, 2 - t, 1 - t);

		if (asHot) {
			// The bubble row is 0 for combination id 0 and the player number otherwise; the column
			// follows the row's parity.
			final int ci = combinationId == 0 ? 0 : playerNumber;
			final int column = !evenRow ? 1 : 0;
			final TextureRegion region = Assets.chatBubbles[ci][column];
			ds.up = new TextureRegionDrawable(region);
		}

		TextButton image = new TextButton(String.valueOf(combinationId), ds);
		final Color color = asHot ? Color.BLACK : Color.WHITE;

		Label t2 = image.getLabel();

		t2.getColor().set(color);

		// The Maxi variation shrinks ids of 100 and above to 0.8 scale so longer numbers fit;
		// other variations use 1.25.
		if (maxi) {
			float scale;
			if (combinationId < 100) {
				scale = CELL_TEXT_WIDTH_SCALE;
			} else {
				scale = 0.8f;
			}

			t2.setFontScale(scale, scale);
		} else {
			final float ti = 1.25f;
			t2.setFontScale(ti, ti);
		}

		return image;
	}

	@Override
	public final float getPrefWidth() {
		final float sideLabelWidth = this.sideLabelWidth;
		final float playerLabelWidth = this.columnWidth;
		return playerLabelWidth * numPlayers + sideLabelWidth;
	}

	public final int getRowCount() {
		int numRows = 0;
		for (Table section : sections) {
			numRows += section.getRows();
		}
		return numRows;
	}

	/**
	 * @param player One-based.
	 */
	public final int getTotal(final int player) {
		// Reads player's value from the Total row; a cell that does not parse is reported and
		// leaves the result at 0.
		int total = 0;
		for (ScoreRow d : scoreRows) {

			if (d.kind != ScoreRow.Row_Total)
				continue;

			final Label imageLabel = d.cells.get(player - 1);
			try {
				total = Integer
						.parseInt(imageLabel.getText()
								.toString());
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}

		return total;
	}

	public final void clearPicks() {
		// Works on a copy so the list is already empty while the buttons are being removed.
		final ArrayList<PickCell> removed = new ArrayList<PickCell>(picks);
		picks.clear();

		for (PickCell pickCell : removed) {
			removeActor(pickCell.hotButton);
			removeActor(pickCell.button);
		}
	}

	public final void updateRoundLabel() {
		currentRoundLabel.setText(AppState.formatString("ROUND_X_OF_Y", currentRound, totalRounds));
	}

	public final void setSideLabelNames() {
		// Rewrites every side label in the current language, with the case chosen by
		// IntArrays.ordinal of the row kind. It also refreshes the round text.
		final Region conf = ((GameConfigAdapter) game.config).variation;
		for (ScoreRow d : scoreRows) {
			switch (IntArrays.ordinal(d.kind)) {
				case 0:
					d.label.setText(combinationName(d.combinationId, conf));
					break;

				case 1:
					d.label.setText(AppState.localize("SCORE"));
					break;

				case 2:
					d.label.setText(AppState.localize("BONUS"));
					break;

				case 3:
					d.label.setText(AppState.localize("TOTAL"));
					break;

				default:
					break;
			}
		}

		updateRoundLabel();
	}

	/**
	 * Makes the shown pick buttons match the combinations allowed under Section.Any for player.
	 * Pairs that stay allowed keep their buttons, and a pair is identified by player, row and
	 * combination id. A null rule set, a missing Any entry or an empty list removes all picks.
	 */
	public final void setAllowedPicks(final int player, final CombinationIdsAdapter placementRules) {
		if (placementRules == null) {
			clearPicks();
			return;
		}

		final Section any = Section.Any;
		final Map<Section, List<Integer>> picksByOrder = placementRules.idsByStatus;
		if (!picksByOrder.containsKey(any)) {
			AppLogger.error("SetAllowedPicks. No picks for Section: Any");

			clearPicks();
			return;
		}

		final List<Integer> combinationIds = picksByOrder.get(any);

		final ArrayList<Pick> allowedPicks = new ArrayList<Pick>();

		for (int index = 0; index < combinationIds.size(); index += 1) {
			final Integer combinationId = combinationIds.get(index);

			if (combinationId == null) {
				continue;
			}

			final Pick d = new Pick();
			d.player = player;
			d.combinationId = combinationId;

			int rowIndex = -1;
			{
				// The row is the index-th combination row in scoreRows, counted by list position
				// rather than by id. Index 2 selects the third combination row, and null entries
				// still use up their position.
				int combinationItemCounter = 0;
				for (int i = 0; i < scoreRows.size(); i += 1) {
					final ScoreRow r = scoreRows.get(i);

					if (r.kind != ScoreRow.Row_CombinationCategory)
						continue;

					if (combinationItemCounter == index) {
						rowIndex = i;
						break;
					}

					combinationItemCounter += 1;
				}
				if (rowIndex == -1) {
					EnumMappers.logWithValue("No row found for Combination index: ", index);
				}
			}

			d.row = rowIndex;

			allowedPicks.add(d);
		}

		if (allowedPicks.isEmpty()) {
			clearPicks();
			return;
		}

		// Check which pick-hotspots to keep.
		for (Iterator<PickCell> iterator = picks.iterator(); iterator.hasNext();) {
			final PickCell rd = iterator.next();

			boolean keep = false;
			for (Pick a : allowedPicks) {
				// Buttons whose (player, row, id) triple is no longer allowed are removed from the
				// stage and from the list.
				if (a.player != rd.player || a.row != rd.row || a.combinationId != rd.combinationId) {
					continue;
				}

				keep = true;
				break;
			}

			if (!keep) {
				removeActor(rd.hotButton);
				removeActor(rd.button);
				iterator.remove();
			}
		}

		// Create new pick-hotspots.
		for (Pick d : allowedPicks) {
			boolean isNew = true;
			for (PickCell rd : picks) {
				if (d.player != rd.player || d.row != rd.row || d.combinationId != rd.combinationId) {
					continue;
				}

				isNew = false;
				break;
			}

			if (!isNew) {
				continue;
			}

			final int playerNumber = d.player;
			final int row = d.row;
			final int combinationId = d.combinationId;

			// Picks with a player outside 1..numPlayers or a row without a ScoreRow are logged and
			// skipped rather than shown.
			if (playerNumber < 1 || playerNumber > numPlayers) {
				EnumMappers.logWithValue("Invalid player number: ", playerNumber);
				continue;
			}
			if (row < 0 || row > getRowCount()) {
				EnumMappers.logWithValue("Invalid row number: ", row);
				continue;
			}

			if (row < 0 || row >= scoreRows.size()) {
				EnumMappers.logWithValue("Ho HeaderData for row: ", row);
				continue;
			}

			// Row parity decides the offsets in createPickButton and the placement in layout().
			final boolean evenRow = row % 2 == 0;

			final PickCell rd = new PickCell();

			rd.hotButton = createPickButton(playerNumber, combinationId, evenRow, true);
			rd.button = createPickButton(playerNumber, combinationId, evenRow, false);

			rd.player = playerNumber;
			rd.row = row;
			rd.combinationId = combinationId;
			rd.rowCombinationId = scoreRows.get(row).combinationId;

			rd.evenRow = evenRow;

			addActor(rd.hotButton);
			addActor(rd.button);
			picks.add(rd);

			// Only the plain button gets the click listener; the hot button is drawn under it.
			rd.button.addListener(new CombinationPickListener(this, rd));
		}
	}

	/**
	 * @param player One-based.
	 */
	public final void setBonus(final int player, final int total) {
		// Writes the value into the Bonus row's cell for player.
		for (ScoreRow d : scoreRows) {

			if (d.kind != ScoreRow.Row_Bonus)
				continue;

			final Label imageLabel = d.cells.get(player - 1);
			imageLabel.setText(String.valueOf(total));
		}
	}

	/**
	 * @param playerNumber
	 *            One-based.
	 */
	public final void setScore(final int playerNumber, final int combinationID, final int score) {

		// Uses the first combination row whose id matches; an unknown id is logged and nothing
		// changes.
		int rowIndex = -1;
		for (int index = 0; index < scoreRows.size(); index += 1) {
			ScoreRow d = scoreRows.get(index);
			if (d.kind != ScoreRow.Row_CombinationCategory) {
				continue;
			}

			if (d.combinationId != combinationID) {
				continue;
			}

			rowIndex = index;
			break;
		}

		if (rowIndex == -1) {
			EnumMappers.logWithValue("No row found for CombinationID: ", combinationID);
			EnumMappers.logWithValue("No row index found for CombinationID: ", combinationID);
			return;
		}

		final ArrayList<Label> cells = scoreRows.get(rowIndex).cells;

		final int column = playerNumber - 1;
		final Label cell = cells.get(column);
		cell.setText(String.valueOf(score));

		// Scores in the upper section are summed up into the score row
		if (sectionCombination1.getCell(cell) != null) {
			int rowNumberColumnTotal = 0;

			for (ScoreRow d : scoreRows) {
				if (d.kind != ScoreRow.Row_CombinationCategory) {
					continue;
				}

				final Label label = d.cells.get(column);
				if (sectionCombination1.getCell(label) == null) {
					continue;
				}

				String text = label.getText().toString();
				if (text.isEmpty()) {
					continue;
				}

				try {
					int i = Integer.parseInt(text);
					rowNumberColumnTotal += i;
				} catch (NumberFormatException nfe) {
					AppLogger.logException("NumberFormatException", nfe);
				}
			}

			for (ScoreRow d : scoreRows) {
				if (d.kind != ScoreRow.Row_ScoreTotal) {
					continue;
				}

				final Label label = d.cells.get(column);
				label.setText(String.valueOf(rowNumberColumnTotal));
			}
		}

		// Mark the cell that was just scored
		for (int index = 0; index < scoreRows.size(); index += 1) {
			ScoreRow d = scoreRows.get(index);

			if (d.kind != ScoreRow.Row_CombinationCategory) {
				continue;
			}

			final Label label = d.cells.get(column);

			if (d.combinationId == combinationID) {
				final TextureRegion dr = Assets.playerDots[column];
				final TextureRegionDrawable mi = new TextureRegionDrawable(dr);
				label.getStyle().background = mi;
			} else {
				label.getStyle().background = null;
			}
		}

		updateScoreLabelsPlayed();
	}

	public final void setSectionBackground(final Table gc) {
		// The sums section uses the blue texture, the grand-total section the red one, and every
		// other section the transparent one, each as a 16 px nine-patch.
		TextureAtlas.AtlasRegion r = (gc == sectionSums) ? Assets.scoreTableBlue
				: ((gc == sectionScore) ? Assets.scoreTableRed : Assets.scoreTableTransparent);
		final NinePatch drawable = new NinePatch(r, 16, 16, 16, 16);
		gc.setBackground(new NinePatchDrawable(drawable));
	}

	/**
	 * @param player
	 *            One-based.
	 */
	public final void setTotal(final int player, final int total) {
		// Writes the value into the Total row's cell for player.
		for (ScoreRow d : scoreRows) {

			if (d.kind != ScoreRow.Row_Total)
				continue;

			final Label imageLabel = d.cells.get(player - 1);
			imageLabel.setText(String.valueOf(total));
		}
	}

	public final void updateScoreLabelsPlayed() {
		// Counts, per player, the combination cells with text, then takes the lowest count. The
		// current round is that count plus one, capped at totalRounds; for example, counts of 4
		// and 5 with 26 rounds give round 5.
		int[] a = new int[numPlayers];
		for (ScoreRow d : scoreRows) {

			if (d.kind != ScoreRow.Row_CombinationCategory) {
				continue;
			}

			final ArrayList<Label> cells = d.cells;
			for (int index = 0; index < cells.size(); index += 1) {
				final Label cell = cells.get(index);

				final int length = cell.getText().length;

				if (length > 0) {
					a[index] += 1;
				}
			}
		}

		int min = a[0];
		for (int i = 1; i < numPlayers; i++) {
			min = Math.min(min, a[i]);
		}
		int maxRounds = totalRounds;
		int missingScores = maxRounds - min;
		int roundsDone = maxRounds - missingScores;
		int rounds = roundsDone + 1;
		this.currentRound = Math.min(maxRounds, rounds);
		updateRoundLabel();
	}

	/**
	 * A shown pick: the clickable button, the decorated hotButton beneath it, the combination id
	 * of its row, and its row parity.
	 */
	public final class PickCell extends Pick {
		public TextButton button;
		public TextButton hotButton;
		public int rowCombinationId;

		/** Belongs to the 'even' or 'odd' row family */
		public boolean evenRow;
	}

	/**
	 * One table row. Kind is one of the four Row_ constants, label is the column-0 side label, and
	 * cells holds one score label per player in player order. The combination id is -1 for the
	 * sums and total rows.
	 */
	public final class ScoreRow {
		static final int Row_CombinationCategory = 1;
		static final int Row_ScoreTotal = 2;
		static final int Row_Bonus = 3;
		static final int Row_Total = 4;

		public Label label;
		public final int kind;
		public final int combinationId;
		public final ArrayList<Label> cells;

		public ScoreRow(final int kind, final int combinationId) {
			this.kind = kind;
			this.combinationId = combinationId;

			this.cells = new ArrayList<Label>();
		}

		public ScoreRow() {
			throw null;
		}
	}

	/**
	 * A candidate pick: a one-based player, a row index into scoreRows, and the combination id to
	 * place there.
	 */
	public class Pick {
		public int player;
		public int row;
		public int combinationId;
	}
}
