/*
 * Builds an end-of-match panel over a stretched black rounded background: up to three medal images
 * with name and points labels for the leading players, a row of action buttons and, when online, a
 * wrapped outcome message. The constructor decides which buttons exist from online, reward and
 * hasNextScene, wires the click and event-bus listeners, then fills texts through refreshTexts.
 * layout scales everything from a 603×955 reference size, putting first place in the middle and
 * second and third above it to the left and right. rows and players are index-aligned: row i shows
 * players.get(i), and refreshTexts relies on players having at least as many entries as rows.
 */
package app.ui2;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import util.IntArrays;
import app.events.AppEventBus;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MatchResultScreen extends WidgetGroup {

    /**
     * One player's final entry. getOutcome counts state 1 as a winner to tell a sole win from a
     * shared one, and a negative points value hides that row's points label.
     */
    public static final class PlayerResult {
        public String name;
        public long points;
        public long playerId;
        public int state; // 1 = winner
    }

    /**
     * Widgets for one podium slot. createRows builds at most three of these, with index 0 for
     * first place.
     */
    public static final class PlayerRow {
        public Image avatar;
        public Label nameLabel;
        public Label pointsLabel;
    }

    /**
     * Index i is the podium slot for players.get(i), so it is never longer than three or longer
     * than players.
     */
    public ArrayList<PlayerRow> rows;
    public List<PlayerResult> players;
    public final long reward;
    /**
     * getOutcome compares this with each PlayerResult.playerId to find the local player's entry.
     */
    public final long localPlayerId;
    public ScreenRefreshListener2 gameListener;
    public ReadyStateListener updateListener;

    /**
     * Full-size background image. It is added before any other actor, so everything added later
     * draws above it.
     */
    public Image contentGroup;
    public TextButton homeButton;
    public TextButton collectButton;
    public TextButton playAgainButton;

    public Label resultLabel;

    public MatchResultScreen(long localPlayerId, long reward, boolean online, boolean hasNextScene) {
        this.localPlayerId = localPlayerId;

        this.reward = reward;

        // clearRows turns both rows and players into empty lists, so the createRows call below
        // returns without adding any row. Podium rows appear only once createRows runs again with
        // players filled.
        clearRows();

        TextureAtlas.AtlasRegion lowerPlayerListContainerDrawable = Assets.roundedRectBlack;
        TextureRegionDrawable lowerPlayerListContainer = new TextureRegionDrawable(lowerPlayerListContainerDrawable);
        contentGroup = new Image(lowerPlayerListContainer);
        contentGroup.setFillParent(true);
        contentGroup.setScaling(Scaling.stretch);
        addActor(contentGroup);

        createRows();

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.font32;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(buttonStyle, 4f, 3f);
        // NinePatch takes left, right, top and bottom insets. Only the centre stretches, so the
        // corners keep their size at any button size.
        NinePatch basePanelDrawable = new NinePatch(
                Assets.popupGreenButton
                , 35
                , 35
                , 35
                , 40
        );
        NinePatchDrawable inset = new NinePatchDrawable(basePanelDrawable);
        NinePatchDrawable panelDrawable;
        buttonStyle.up = inset;
        {
            // The over, down and disabled states reuse the up patch with a tint, so all four
            // states share one texture.
            panelDrawable = inset;
            buttonStyle.over = panelDrawable.tint(UiHelper.colorLight);
            buttonStyle.down = panelDrawable.tint(UiHelper.colorMid);
            buttonStyle.disabled = panelDrawable.tint(UiHelper.colorDark);
        }
        // The home button exists in every configuration, which is why refreshTexts sets its text
        // without a null check.
        homeButton = new TextButton("", buttonStyle);
        addActor(homeButton);

        // Online matches get an optional collect button and the outcome label; offline matches may
        // get a play-again button instead. Fields left unset stay null, and layout and
        // refreshTexts skip null widgets.
        if (online) {
            // The collect button is created only when reward is positive.
            if (reward > 0) {
                buttonStyle = new TextButton.TextButtonStyle();
                buttonStyle.font = Assets.font32;
                buttonStyle.fontColor = Color.WHITE;
                buttonStyle.disabledFontColor = Color.GRAY;
                UiHelper.setLabelStyleSize(buttonStyle, 4f, 3f);
                basePanelDrawable = new NinePatch(
                        Assets.popupOrangeButton
                        , 35
                        , 35
                        , 35
                        , 40
                );
                inset = new NinePatchDrawable(basePanelDrawable);
                buttonStyle.up = inset;
                {
                    panelDrawable = inset;
                    buttonStyle.over = panelDrawable.tint(UiHelper.colorLight);
                    buttonStyle.down = panelDrawable.tint(UiHelper.colorMid);
                    buttonStyle.disabled = panelDrawable.tint(UiHelper.colorDark);
                }
                collectButton = new TextButton("", buttonStyle);
                addActor(collectButton);
            }
            Label.LabelStyle resultLabelStyle = new Label.LabelStyle();
            resultLabelStyle.font = Assets.font24;
            resultLabelStyle.fontColor = Color.WHITE;
            resultLabel = new Label("", resultLabelStyle);
            // Alignment 1 is scene2d's Align.center. With wrap on, long messages break across
            // lines within the width that layout assigns.
            resultLabel.setAlignment(1);
            resultLabel.setTouchable(Touchable.disabled);
            resultLabel.setWrap(true);
            addActor(resultLabel);
        } else {
            // The play-again button is offered only when hasNextScene is false.
            if (!hasNextScene) {
                buttonStyle = new TextButton.TextButtonStyle();
                buttonStyle.font = Assets.font32;
                buttonStyle.fontColor = Color.WHITE;
                buttonStyle.disabledFontColor = Color.GRAY;
                UiHelper.setLabelStyleSize(buttonStyle, 4f, 3f);
                basePanelDrawable = new NinePatch(
                        Assets.popupGreenButton
                        , 35
                        , 35
                        , 35
                        , 40
                );
                inset = new NinePatchDrawable(basePanelDrawable);
                buttonStyle.up = inset;
                {
                    panelDrawable = inset;
                    buttonStyle.over = panelDrawable.tint(UiHelper.colorLight);
                    buttonStyle.down = panelDrawable.tint(UiHelper.colorMid);
                    buttonStyle.disabled = panelDrawable.tint(UiHelper.colorDark);
                }
                playAgainButton = new TextButton("", buttonStyle);
                addActor(playAgainButton);
            }
        }

        boolean onlineReady = AppState.onlineReady;
        // The collect button starts disabled unless AppState.onlineReady is already true at
        // construction time.
        if (collectButton != null) collectButton.setDisabled(!onlineReady);

        // This cast requires the runtime object to be a SequenceAction. Any other subclass throws
        // ClassCastException here, before the listeners are registered.
        SequenceAction screen = (SequenceAction) this;
        gameListener = new ScreenRefreshListener2(screen);
        updateListener = new ReadyStateListener(screen);

        // Both listeners are built around this same object and registered on the shared
        // AppState.dispatcher.
        AppState.dispatcher.addLanguageListener(gameListener);
        AppEventBus dispatcher = AppState.dispatcher;
        AppEventBus.addUnique(updateListener, dispatcher.readyOnlineListeners);

        if (homeButton != null) homeButton.addListener(new ButtonClickListener(screen));
        if (collectButton != null) collectButton.addListener(new RetryClickListener(screen));
        if (playAgainButton != null) playAgainButton.addListener(new SceneActionListener(screen));

        // Texts are set before pack, so the preferred sizes of buttons and labels reflect the
        // localized strings.
        refreshTexts();

        // pack sizes the group to getPrefWidth and getPrefHeight, 603×955, and then validates its
        // layout.
        pack();
    }

    /**
     * Everything scales by s, the smaller of width/603 and height/955, so proportions hold at any
     * aspect ratio. For a 1206×955 group, sX is 2 and sY is 1, so s is 1 and buttons are 300×96.
     * The first medal is sized from 65% of the height because sX is not below sY.
     */
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        final float sX = getWidth() / 603f;
        final float sY = getHeight() / 955f;
        final float s = Math.min(sX, sY);
        final float buttonSize = 300f * s;
        final float buttonHeight = 96f * s;
        final float ppTall = 20f * s;
        final float avatarY = 40f * s;
        final float buttonLabelInset = 52f * s;
        final float verticalAvatarIncrement = 68f * s;
        final float horizontalAvatarIncrement = 65f * s;

        float h = 0;
        float yOut = 0;
        for (int i = 0; i < rows.size(); i++) {
            final PlayerRow row = (PlayerRow) rows.get(i);

            // Row 0 is laid out first in this ascending loop. Cases 1 and 2 read its avatar size
            // and Y, so they must run after it in the same pass.
            switch (i) {
                case 0: {
                    // On a narrow group (sX < sY) the first medal takes 80% of the width;
                    // otherwise it takes 65% of the height. UiHelper derives the other dimension
                    // from the one that was set.
                    if (sX < sY) {
                        row.avatar.setWidth(getWidth() * 0.8f);
                        row.avatar.setHeight(UiHelper.scaleWidth(row.avatar, row.avatar.getWidth()));
                    } else {
                        row.avatar.setHeight(getHeight() * 0.65f);
                        row.avatar.setWidth(UiHelper.scaleHeight(row.avatar, row.avatar.getHeight()));
                    }
                    ProtocolNames.setOffset(row.avatar.getWidth(), 0.5f, getWidth() * 0.5f, row.avatar);
                    // The medal is centred vertically, then raised by avatarY.
                    row.avatar.setY(getHeight() * 0.5f - row.avatar.getHeight() * 0.5f + avatarY);

                    row.nameLabel.setWidth(row.avatar.getWidth() * 0.6f);
                    row.nameLabel.setHeight(28f * s);
                    ProtocolNames.setOffset(row.nameLabel.getWidth(), 0.5f, row.avatar.getX() + row.avatar.getWidth() * 0.5f, row.nameLabel);
                    // The name sits 53% of the way up the medal, and the points label sits
                    // directly below it with the same width and X.
                    row.nameLabel.setY(row.avatar.getY() + row.avatar.getHeight() * 0.53f);

                    row.pointsLabel.setWidth(row.nameLabel.getWidth());
                    row.pointsLabel.setHeight(row.nameLabel.getHeight());
                    row.pointsLabel.setX(row.nameLabel.getX());
                    row.pointsLabel.setY(row.nameLabel.getY() - row.pointsLabel.getHeight());
                    break;
                }

                case 1: {
                    row.avatar.setWidth(((PlayerRow) rows.get(0)).avatar.getWidth() * 0.7f);
                    row.avatar.setHeight(UiHelper.scaleWidth(row.avatar, row.avatar.getWidth()));
                    // Second place centres on 20% of the width, clamped so its left edge never
                    // goes below 0.
                    row.avatar.setX(Math.max(0, getWidth() * 0.2f - row.avatar.getWidth() * 0.5f));
                    // It is raised above the first medal's Y by horizontalAvatarIncrement plus
                    // avatarY.
                    row.avatar.setY(horizontalAvatarIncrement + ((PlayerRow) rows.get(0)).avatar.getY() + avatarY);

                    row.nameLabel.setWidth(row.avatar.getWidth() * 0.6f);
                    row.nameLabel.setHeight(ppTall);
                    ProtocolNames.setOffset(row.nameLabel.getWidth(), 0.5f, row.avatar.getX() + row.avatar.getWidth() * 0.5f, row.nameLabel);
                    row.nameLabel.setY(row.avatar.getY() + row.avatar.getHeight() * 0.36f);

                    row.pointsLabel.setWidth(row.nameLabel.getWidth());
                    row.pointsLabel.setHeight(row.nameLabel.getHeight());
                    row.pointsLabel.setX(row.nameLabel.getX());
                    row.pointsLabel.setY(row.nameLabel.getY() - row.pointsLabel.getHeight());
                    break;
                }

                case 2: {
                    row.avatar.setWidth(((PlayerRow) rows.get(0)).avatar.getWidth() * 0.6f);
                    row.avatar.setHeight(UiHelper.scaleWidth(row.avatar, row.avatar.getWidth()));
                    // Third place centres on 80% of the width, clamped so its right edge stays
                    // inside the group.
                    row.avatar.setX(Math.min(getWidth() - row.avatar.getWidth(), getWidth() * 0.8f - row.avatar.getWidth() * 0.5f));
                    row.avatar.setY(verticalAvatarIncrement + ((PlayerRow) rows.get(0)).avatar.getY() + avatarY);

                    row.nameLabel.setWidth(row.avatar.getWidth() * 0.6f);
                    row.nameLabel.setHeight(ppTall);
                    ProtocolNames.setOffset(row.nameLabel.getWidth(), 0.5f, row.avatar.getX() + row.avatar.getWidth() * 0.5f, row.nameLabel);
                    row.nameLabel.setY(row.avatar.getY() + row.avatar.getHeight() * 0.34f);

                    row.pointsLabel.setWidth(row.nameLabel.getWidth());
                    row.pointsLabel.setHeight(row.nameLabel.getHeight());
                    row.pointsLabel.setX(row.nameLabel.getX());
                    row.pointsLabel.setY(row.nameLabel.getY() - row.pointsLabel.getHeight());
                    break;
                }
            }

            // A hidden points label (negative points) gives its space to the name. The name drops
            // to the points label's Y and grows by its height, so it fills both slots.
            if (!row.pointsLabel.isVisible()) {
                row.nameLabel.setY(row.pointsLabel.getY());
                row.nameLabel.setHeight(row.nameLabel.getHeight() + row.pointsLabel.getHeight());
            }
        }

        // Absent buttons stay null in this array. The sum and placement loops skip them, so the
        // buttons that are present pack together.
        final TextButton[] supplements = new TextButton[3];
        supplements[0] = homeButton;
        supplements[1] = collectButton;
        supplements[2] = playAgainButton;

        float totalWidth = 0;
        for (int i = 0; i < supplements.length; i++) {
            if (supplements[i] != null) {
                totalWidth += buttonSize;
            }
        }

        // Buttons are centred as a block. With two buttons at s = 1 on a 603-wide group,
        // totalWidth is 600, the first button starts at x = 1.5 and the next at 301.5.
        float x = getWidth() * 0.5f - totalWidth * 0.5f;
        for (int i = 0; i < supplements.length; i++) {
            final TextButton button = supplements[i];
            if (button == null) continue;

            // Buttons sit ppTall above the bottom edge and are adjacent, with no gap between them.
            button.setPosition(x, ppTall);
            button.setSize(buttonSize, buttonHeight);
            x += buttonSize;
        }

        // Button labels are fitted to the button width less buttonLabelInset.
        UiHelper.fitLabels(supplements, buttonSize - buttonLabelInset);

        if (resultLabel != null) {
            resultLabel.setWidth(getWidth() * 0.9f);

            ProtocolNames.setOffset(resultLabel.getWidth(), 0.5f, getWidth() * 0.5f, resultLabel);

            // The label fills the space above the highest medal top, with each top clipped to the
            // group height. For example, h = 955 with a highest top of 700 gives a height of
            // max(60, 255) − 10 = 245 at Y 700; a top of 900 gives max(60, 55) − 10 = 50.
            h = getHeight();
            yOut = 0;
            for (PlayerRow row : (ArrayList<PlayerRow>) rows) {
                yOut = Math.max(yOut, Math.min(h, row.avatar.getY() + row.avatar.getHeight()));
            }
            resultLabel.setHeight(Math.max(60, h - yOut) - 10);
            resultLabel.setY(yOut);
        }
    }

    /**
     * The preferred size is the 603×955 reference size, so at preferred size layout's s is exactly
     * 1.
     */
    @Override
    public final float getPrefHeight() {
        return 955;
    }

    @Override
    public final float getPrefWidth() {
        return 603;
    }

    /**
     * Builds one row per player for at most three players, picking the first, second or third
     * medal by index; colNum caps i at 2, so the default branch is not reached. It replaces rows
     * without removing the old actors, so clearRows must come first when rebuilding.
     */
    public final void createRows() {
        final int colNum = Math.min(3, players.size());
        // With no players, rows keeps its previous contents.
        if (colNum <= 0) return;

        rows = new ArrayList<PlayerRow>();
        for (int i = 0; i < colNum; i++) {
            final PlayerRow row = new PlayerRow();

            final TextureRegion avatarDrawable;
            switch (i) {
                case 0:
                    avatarDrawable = new TextureRegion(Assets.medalFirstPlace);
                    break;
                case 1:
                    avatarDrawable = new TextureRegion(Assets.medalSecondPlace);
                    break;
                case 2:
                    avatarDrawable = new TextureRegion(Assets.medalThirdPlace);
                    break;
                default:
                    throw new IllegalArgumentException(String.valueOf(i));
            }

            final TextureRegionDrawable avatarSkin = new TextureRegionDrawable(avatarDrawable);
            row.avatar = new Image(avatarSkin);

            final Label.LabelStyle infoLabelStyle = new Label.LabelStyle();
            infoLabelStyle.font = Assets.font24;
            infoLabelStyle.fontColor = Color.BLACK;

            final Label nameLabel = new Label("", infoLabelStyle);
            nameLabel.setAlignment(1);
            nameLabel.setTouchable(Touchable.disabled);
            // Rows after first place use an 80% font scale on both labels.
            if (i != 0) nameLabel.setFontScale(0.8f, 0.8f);
            row.nameLabel = nameLabel;

            final Label.LabelStyle pointsLabelStyle = new Label.LabelStyle();
            pointsLabelStyle.font = Assets.font32;
            pointsLabelStyle.fontColor = infoLabelStyle.fontColor;

            final Label pointsLabel = new Label("", pointsLabelStyle);
            pointsLabel.setAlignment(1);
            pointsLabel.setTouchable(Touchable.disabled);
            if (i != 0) pointsLabel.setFontScale(0.8f, 0.8f);
            row.pointsLabel = pointsLabel;

            // Negative points hide the points label, and layout then lets the name take its space.
            pointsLabel.setVisible(players.get(i).points >= 0);

            rows.add(row);
        }
        // Rows are added in reverse, so first place is added last. Because scene2d draws children
        // in order, first place is drawn over the others where they overlap.
        for (int i = rows.size() - 1; i >= 0; i--) {
            PlayerRow row = rows.get(i);
            addActor(row.avatar);
            addActor(row.nameLabel);
            addActor(row.pointsLabel);
        }
    }

    /**
     * Returns 1 when players is empty or the local player is missing, and 2 when there is one
     * player or the local player is the only winner. It returns 3 when the local player is not a
     * winner and 4 when the local player wins alongside others. For example, three players with
     * states 1, 1 and 0, the local one being first, give winners = 2 and a result of 4.
     */
    public final int getOutcome() {
        if (players == null || players.isEmpty()) return 1;
        if (players.size() == 1) return 2;

        PlayerResult localPlayer = null;
        int winners = 0;
        for (final PlayerResult player : players) {
            if (player.playerId == localPlayerId) {
                localPlayer = player;
            }
            // Winners are counted over all players, including the local one, before the local
            // player's state is checked.
            if (player.state == 1) winners++;
        }
        if (localPlayer == null) {
            AppLogger.error("Local player not found");
            return 1;
        }
        if (localPlayer.state != 1) return 3;
        if (winners == 1) return 2;
        return 4;
    }

    /**
     * Removes the current row widgets from the group and empties rows and players in place,
     * creating the lists on first use. After this call, createRows and refreshTexts see no
     * players.
     */
    public final void clearRows() {
        if (rows != null) {
            for (PlayerRow r : rows) {
                removeActor(r.avatar);
                removeActor(r.nameLabel);
                removeActor(r.pointsLabel);
            }
            rows.clear();
        } else {
            rows = new ArrayList<PlayerRow>();
        }

        if (players != null) {
            players.clear();
        } else {
            players = new ArrayList<PlayerResult>();
        }
    }

    /**
     * Pushes player names, points and localized button and outcome strings into the existing
     * widgets. It requires players to have at least as many entries as rows, and homeButton to be
     * non-null.
     */
    public final void refreshTexts() {
        for (int i = 0; i < rows.size(); i++) {
            PlayerRow row = rows.get(i);
            final PlayerResult player = players.get(i);

            row.nameLabel.setText(player.name);
            // The points text is the localized WITH, the number and the localized POINTS, joined
            // by spaces; for 120 points it reads as the WITH text, then 120, then the POINTS text.
            row.pointsLabel.setText(AppState.localize("WITH") + " " + String.valueOf(player.points) + " " + AppState.localize("POINTS"));
        }

        if (collectButton != null) {
            collectButton.setText(AppState.localize("COLLECT"));
        }
        if (playAgainButton != null) {
            playAgainButton.setText(AppState.localize("PLAY_AGAIN"));
        }
        if (resultLabel != null) {
            // getOutcome's code goes through IntArrays.ordinal before the switch. A result of 0, or any
            // value without a case, leaves the label text unchanged.
            switch (IntArrays.ordinal(getOutcome())) {
                case 0:
                    break;
                case 1:
                    // The reward is formatted by UiHelper.formatCount with a first argument of 1.
                    // The string "\n" is passed as a further format argument to
                    // ONLINE_WON_MESSAGE.
                    resultLabel.setText(
                            AppState.formatString("ONLINE_WON_MESSAGE", UiHelper.formatCount(1, reward), "\n")
                    );
                    break;
                case 2:
                    resultLabel.setText(AppState.localize("ONLINE_LOST_MESSAGE"));
                    break;
                case 3:
                    resultLabel.setText(AppState.localize("ONLINE_TIE_MESSAGE"));
                    break;

            }
        }

        homeButton.setText(AppState.localize("HOME"));
    }
}
