/*
 * Lays out a score board over a scaled background image: three column headers, a summary row for
 * the caller's own entry, and a scrolling card list of the ranked players. The constructor builds
 * every child and registers three listeners with AppState.dispatcher for language, data and user
 * events. layout scales fixed reference coordinates by the ratio of the group's size to the
 * background's preferred size. setEntry turns a Leaderboard into rows, skipping a repeat of the
 * same instance unless forced.
 */
package app.ui2;

import app.events.AppEventBus;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import app.model.AppLogger;
import app.model.Leaderboard;
import app.model.NamedIndex;
import app.model.PlayerProfile;
import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The hi-score board ("hi-score hs_points"): the hall-of-fame view's twin, with the same headers,
 * the caller's own row and the ranked list, refreshed on language, update and user events.
 */
public final class LeaderboardScreen2 extends WidgetGroup {
    public NamedIndex board;
    /**
     * Last board passed to setEntry, compared by identity to skip redundant rebuilds.
     */
    public Leaderboard entry;

    public Image background;
    public Label rankHeader;
    public Label nameHeader;
    public Label pointsHeader;
    public Label totalLabel;
    public Label opponentLabel;
    public Label statusLabel;
    public CardListPanel cardList;
    public ScrollPane scrollPane;

    public ListRefreshListener languageListener;
    public HiScoreChangeListener changeListener;
    public HiScoreUpdateListener userListener;

    /**
     * Children are added in draw order, so the background is added first and drawn beneath
     * everything else.
     */
    public LeaderboardScreen2() {
        background = new Image(new TextureRegionDrawable(new TextureRegion(Assets.hiscoreBackground)));
        background.setTouchable(Touchable.disabled);
        addActor(background);
        Label.LabelStyle headerStyle = new Label.LabelStyle(Assets.font32, Color.WHITE);
        rankHeader = addLabel(headerStyle, 1);
        nameHeader = addLabel(headerStyle, 1);
        pointsHeader = addLabel(headerStyle, 1);
        Label.LabelStyle summaryStyle = new Label.LabelStyle(Assets.font24, Color.WHITE);
        totalLabel = addLabel(summaryStyle, 1);
        // In libGDX Align, 1 is center and 9 is left plus center, so the opponent name is
        // left-aligned and vertically centered.
        opponentLabel = addLabel(summaryStyle, 9);
        statusLabel = addLabel(summaryStyle, 1);
        cardList = new CardListPanel(1);
        scrollPane = new ScrollPane(cardList);
        addActor(scrollPane);

        languageListener = new ListRefreshListener(this);
        changeListener = new HiScoreChangeListener(this);
        userListener = new HiScoreUpdateListener(this);
        AppState.dispatcher.addLanguageListener(languageListener);
        AppState.dispatcher.addDataListener(changeListener);
        AppState.dispatcher.addUserEventListener(userListener);
        // Header text is set before pack so the labels already carry text when sizes are first
        // computed.
        setHeaderText();
        pack();
    }

    /**
     * Labels start empty and are untouchable, so clicks fall through to the actors beneath them.
     */
    private Label addLabel(Label.LabelStyle style, int alignment) {
        Label label = new Label("", style);
        label.setAlignment(alignment);
        label.setTouchable(Touchable.disabled);
        addActor(label);
        return label;
    }

    @Override
    public void layout() {
        AppLogger.verbose("Layout");
        // The same 480-wide reference layout as the hall-of-fame view.
        float scaleX = getWidth() / background.getPrefWidth();
        // For example, a group 960 wide over a background 480 wide gives scaleX 2, placing the
        // rank header at x 28 with width 196.
        float scaleY = getHeight() / background.getPrefHeight();
        background.setBounds(0, 0, getWidth(), getHeight());
        rankHeader.setBounds(14 * scaleX, 628 * scaleY, 98 * scaleX, 32 * scaleY);
        nameHeader.setBounds(120 * scaleX, 628 * scaleY, 144 * scaleX, 32 * scaleY);
        pointsHeader.setBounds(272 * scaleX, 628 * scaleY, 174 * scaleX, 32 * scaleY);
        UiHelper.fitActors(new Label[]{rankHeader}, rankHeader.getWidth(), 1.0F);
        UiHelper.fitActors(new Label[]{nameHeader}, nameHeader.getWidth(), 1.0F);
        UiHelper.fitActors(new Label[]{pointsHeader}, pointsHeader.getWidth(), 1.0F);
        UiHelper.fitActorsMin(new Label[]{rankHeader, nameHeader, pointsHeader});
        // The 65 floor is unscaled; the opponent label then takes the rest of a 238-wide span.
        // With scaleX 1 and a pref width of 40, totalWidth is 65, and the opponent label starts at
        // 95 with width 168.
        float totalWidth = Math.max(totalLabel.getPrefWidth(), 65.0F);
        totalLabel.setBounds(25 * scaleX, 573 * scaleY, totalWidth, 40 * scaleY);
        opponentLabel.setBounds(totalLabel.getX() + totalWidth + 5 * scaleX, 573 * scaleY, 238 * scaleX - totalWidth - 5 * scaleX, 40 * scaleY);
        statusLabel.setBounds(273 * scaleX, 573 * scaleY, 164 * scaleX, 40 * scaleY);
        scrollPane.setSize(getWidth() - 30 * scaleX, 542 * scaleY);
        // The pane is 30 scaled units narrower than the group, so centering leaves a 15 * scaleX
        // margin on each side.
        scrollPane.setPosition(getWidth() * .5f - scrollPane.getWidth() * .5f, 15 * scaleY);
    }

    public void setHeaderText() {
        rankHeader.setText(AppState.localize("RANK"));
        nameHeader.setText(AppState.localize("PLAYER_NAME"));
        pointsHeader.setText(AppState.localize("SUM_POINTS"));
    }

    /** Shows the board's rows; the same instance again is skipped unless force is set. */
    public void setEntry(Leaderboard data, boolean force) {
        if (entry == data && !force) {
            return;
        }
        entry = data;
        ArrayList entries = new ArrayList();
        PlayerProfile callerProfile = null;
        if (data != null) {
            // A caller row is shown only when exactly one caller profile is present; otherwise the
            // summary row is built from null.
            if (data.caller != null && data.caller.size() == 1) {
                callerProfile = data.caller.get(0);
            }
            for (PlayerProfile profile : data.leaderboard) {
                entries.add(new HeaderPanel(2, profile));
            }
        }
        // The summary row is rebuilt even when data is null; its pageInfo is then null, so the
        // opponent label is cleared.
        HeaderPanel localRow = new HeaderPanel(2, callerProfile);
        totalLabel.setText(localRow.prefixText());
        opponentLabel.setText(localRow.pageInfo == null ? "" : localRow.pageInfo.playerName);
        statusLabel.setText(localRow.formatNumber());
        // When data is null the list gets an empty entries collection and its rows are cleared.
        cardList.setItems(entries);
    }
}
