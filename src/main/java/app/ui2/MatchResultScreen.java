package app.ui2;

import app.events.AppEventBus;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.LabelPlacement;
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
     * There is one entry per player in the match. State 1 marks a winner, and getOutcome counts
     * every such entry.
     */
    public static final class PlayerResult {
        public String name;
        public long points;
        public long playerId;
        public int state; // 1 = winner
    }

    /**
     * These are the actors for one of up to three places shown on the result screen.
     */
    public static final class PlayerRow {
        public Image avatar;
        public Label nameLabel;
        public Label pointsLabel;
    }

    public ArrayList<PlayerRow> rows;
    public List<PlayerResult> players;
    public final long reward;
    public final long localPlayerId;
    public ScreenRefreshListener gameListener;
    public ReadyStateListener updateListener;

    public Image contentGroup;
    public TextButton homeButton;
    public TextButton collectButton;
    public TextButton playAgainButton;

    public Label resultLabel;

    public MatchResultScreen(long localPlayerId, long reward, boolean online, boolean hasNextScene) {
        this.localPlayerId = localPlayerId;

        this.reward = reward;

        // This leaves rows and players as non-null lists, which createRows, Z and refreshTexts
        // read without null checks.
        clearRows();

        TextureAtlas.AtlasRegion lowerPlayerListContainerDrawable = Assets.resultBackgroundRegion;
        TextureRegionDrawable lowerPlayerListContainer = new TextureRegionDrawable(lowerPlayerListContainerDrawable);
        contentGroup = new Image(lowerPlayerListContainer);
        contentGroup.t = true;
        contentGroup.Q(g2.b0_2.d);
        N(contentGroup);

        createRows();

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.l = Assets.buttonFont;
        buttonStyle.m = Color.WHITE;
        buttonStyle.p = Color.f;
        UiHelper.setLabelStyleSize(buttonStyle, 4f, 3f);
        NinePatch basePanelDrawable = new NinePatch(
                Assets.defaultButtonRegion
                , 35
                , 35
                , 35
                , 40
        );
        NinePatchDrawable inset = new NinePatchDrawable(basePanelDrawable);
        NinePatchDrawable panelDrawable;
        buttonStyle.a = inset;
        {
            panelDrawable = inset;
            buttonStyle.c = panelDrawable.k(UiHelper.colorLight);
            buttonStyle.b = panelDrawable.k(UiHelper.colorMid);
            buttonStyle.d = panelDrawable.k(UiHelper.colorDark);
        }
        homeButton = new TextButton("", buttonStyle);
        N(homeButton);

        // Which buttons exist depends on the mode: collect only online with a positive reward,
        // play again only offline when hasNextScene is false, and the result label only online.
        // The home button is always made, so refreshTexts uses it without a null check.
        if (online) {
            if (reward > 0) {
                buttonStyle = new TextButton.TextButtonStyle();
                buttonStyle.l = Assets.buttonFont;
                buttonStyle.m = Color.WHITE;
                buttonStyle.p = Color.f;
                UiHelper.setLabelStyleSize(buttonStyle, 4f, 3f);
                basePanelDrawable = new NinePatch(
                        Assets.collectButtonRegion
                        , 35
                        , 35
                        , 35
                        , 40
                );
                inset = new NinePatchDrawable(basePanelDrawable);
                buttonStyle.a = inset;
                {
                    panelDrawable = inset;
                    buttonStyle.c = panelDrawable.k(UiHelper.colorLight);
                    buttonStyle.b = panelDrawable.k(UiHelper.colorMid);
                    buttonStyle.d = panelDrawable.k(UiHelper.colorDark);
                }
                collectButton = new TextButton("", buttonStyle);
                N(collectButton);
            }
            Label.LabelStyle resultLabelStyle = new Label.LabelStyle();
            resultLabelStyle.a = Assets.messageFont;
            resultLabelStyle.b = Color.WHITE;
            resultLabel = new Label("", resultLabelStyle);
            resultLabel.Q(1);
            resultLabel.f = (2);
            resultLabel.U(true);
            N(resultLabel);
        } else {
            if (!hasNextScene) {
                buttonStyle = new TextButton.TextButtonStyle();
                buttonStyle.l = Assets.buttonFont;
                buttonStyle.m = Color.WHITE;
                buttonStyle.p = Color.f;
                UiHelper.setLabelStyleSize(buttonStyle, 4f, 3f);
                basePanelDrawable = new NinePatch(
                        Assets.defaultButtonRegion
                        , 35
                        , 35
                        , 35
                        , 40
                );
                inset = new NinePatchDrawable(basePanelDrawable);
                buttonStyle.a = inset;
                {
                    panelDrawable = inset;
                    buttonStyle.c = panelDrawable.k(UiHelper.colorLight);
                    buttonStyle.b = panelDrawable.k(UiHelper.colorMid);
                    buttonStyle.d = panelDrawable.k(UiHelper.colorDark);
                }
                playAgainButton = new TextButton("", buttonStyle);
                N(playAgainButton);
            }
        }

        boolean onlineReady = AppState.onlineReady;
        // This is only set when a collect button exists, and it takes the inverse of
        // AppState.onlineReady at construction time.
        if (collectButton != null) collectButton.r0 = !onlineReady;

        // This cast requires the runtime object to be a GameOverScreen. Any other subclass throws
        // ClassCastException here, before the listeners are registered.
        GameOverScreen screen = (GameOverScreen) this;
        gameListener = new ScreenRefreshListener(screen);
        updateListener = new ReadyStateListener(screen);

        AppState.dispatcher.addLanguageListener(gameListener);
        AppEventBus dispatcher = AppState.dispatcher;
        AppEventBus.addUnique(updateListener, dispatcher.readyOnlineListeners);

        if (homeButton != null) homeButton.k(new ButtonClickListener(screen));
        if (collectButton != null) collectButton.k(new RetryClickListener(screen));
        if (playAgainButton != null) playAgainButton.k(new SceneActionListener(screen));

        refreshTexts();

        a0();
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        // Z uses a design size of 603 by 955, and the smaller ratio keeps everything proportional.
        // With k = 1206 and l_3 = 955, sX = 2 and sY = 1, so s = 1 and a button is 300 by 96.
        final float sX = k / 603f;
        final float sY = l_3 / 955f;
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

            switch (i) {
                case 0: {
                    // When sX < sY, the first avatar is sized from 80% of k; otherwise it is sized
                    // from 65% of l_3. Places two and three take 70% and 60% of the first avatar's
                    // k, so row 0 must be handled first.
                    if (sX < sY) {
                        row.avatar.G(k * 0.8f);
                        row.avatar.A(UiHelper.scaleWidth(row.avatar, row.avatar.k));
                    } else {
                        row.avatar.A(l_3 * 0.65f);
                        row.avatar.G(UiHelper.scaleHeight(row.avatar, row.avatar.l_3));
                    }
                    ProtocolNames.alignX(row.avatar.k, 0.5f, k * 0.5f, row.avatar);
                    row.avatar.I(l_3 * 0.5f - row.avatar.l_3 * 0.5f + avatarY);

                    row.nameLabel.G(row.avatar.k * 0.6f);
                    row.nameLabel.A(28f * s);
                    LabelPlacement.alignX(row.nameLabel.k, 0.5f, row.avatar.i_2 + row.avatar.k * 0.5f, row.nameLabel);
                    row.nameLabel.I(row.avatar.j + row.avatar.l_3 * 0.53f);

                    row.pointsLabel.G(row.nameLabel.k);
                    row.pointsLabel.A(row.nameLabel.l_3);
                    row.pointsLabel.H(row.nameLabel.i_2);
                    row.pointsLabel.I(row.nameLabel.j - row.pointsLabel.l_3);
                    break;
                }

                case 1: {
                    row.avatar.G(((PlayerRow) rows.get(0)).avatar.k * 0.7f);
                    row.avatar.A(UiHelper.scaleWidth(row.avatar, row.avatar.k));
                    // This is clamped at 0: with k = 300 and an avatar 200 wide, 60 - 100 would be
                    // negative.
                    row.avatar.H(Math.max(0, k * 0.2f - row.avatar.k * 0.5f));
                    row.avatar.I(horizontalAvatarIncrement + ((PlayerRow) rows.get(0)).avatar.j + avatarY);

                    row.nameLabel.G(row.avatar.k * 0.6f);
                    row.nameLabel.A(ppTall);
                    LabelPlacement.alignX(row.nameLabel.k, 0.5f, row.avatar.i_2 + row.avatar.k * 0.5f, row.nameLabel);
                    row.nameLabel.I(row.avatar.j + row.avatar.l_3 * 0.36f);

                    row.pointsLabel.G(row.nameLabel.k);
                    row.pointsLabel.A(row.nameLabel.l_3);
                    row.pointsLabel.H(row.nameLabel.i_2);
                    row.pointsLabel.I(row.nameLabel.j - row.pointsLabel.l_3);
                    break;
                }

                case 2: {
                    row.avatar.G(((PlayerRow) rows.get(0)).avatar.k * 0.6f);
                    row.avatar.A(UiHelper.scaleWidth(row.avatar, row.avatar.k));
                    // The min caps the value at k - row.avatar.k: with k = 300 and width 200, 240
                    // - 100 = 140 becomes 100.
                    row.avatar.H(Math.min(k - row.avatar.k, k * 0.8f - row.avatar.k * 0.5f));
                    row.avatar.I(verticalAvatarIncrement + ((PlayerRow) rows.get(0)).avatar.j + avatarY);

                    row.nameLabel.G(row.avatar.k * 0.6f);
                    row.nameLabel.A(ppTall);
                    LabelPlacement.alignX(row.nameLabel.k, 0.5f, row.avatar.i_2 + row.avatar.k * 0.5f, row.nameLabel);
                    row.nameLabel.I(row.avatar.j + row.avatar.l_3 * 0.34f);

                    row.pointsLabel.G(row.nameLabel.k);
                    row.pointsLabel.A(row.nameLabel.l_3);
                    row.pointsLabel.H(row.nameLabel.i_2);
                    row.pointsLabel.I(row.nameLabel.j - row.pointsLabel.l_3);
                    break;
                }
            }

            // createRows clears this flag when the player's points are negative. The name label
            // then moves to the points label's j and grows by its l_3, taking both slots.
            if (!row.pointsLabel.g) {
                row.nameLabel.I(row.pointsLabel.j);
                row.nameLabel.A(row.nameLabel.l_3 + row.pointsLabel.l_3);
            }
        }

        final TextButton[] supplements = new TextButton[3];
        supplements[0] = homeButton;
        supplements[1] = collectButton;
        supplements[2] = playAgainButton;

        float totalWidth = 0;
        // Only existing buttons count. With s = 1, k = 1206 and three buttons, the row is 900 wide
        // and starts at x = 153.
        for (int i = 0; i < supplements.length; i++) {
            if (supplements[i] != null) {
                totalWidth += buttonSize;
            }
        }

        float x = k * 0.5f - totalWidth * 0.5f;
        for (int i = 0; i < supplements.length; i++) {
            final TextButton button = supplements[i];
            if (button == null) continue;

            button.B(x, ppTall);
            button.E(buttonSize, buttonHeight);
            x += buttonSize;
        }

        // Labels may use the button width less the 52-unit inset, scaled by s.
        UiHelper.fitLabels(supplements, buttonSize - buttonLabelInset);

        if (resultLabel != null) {
            resultLabel.G(k * 0.9f);

            LabelPlacement.alignX(resultLabel.k, 0.5f, k * 0.5f, resultLabel);

            h = l_3;
            yOut = 0;
            for (PlayerRow row : (ArrayList<PlayerRow>) rows) {
                // yOut is the highest avatar top, capped at h.
                yOut = Math.max(yOut, Math.min(h, row.avatar.j + row.avatar.l_3));
            }
            // The height is never below 50: with h = 955 and yOut = 800 it is 145, and with yOut =
            // 920 it is max(60, 35) - 10 = 50.
            resultLabel.A(Math.max(60, h - yOut) - 10);
            resultLabel.I(yOut);
        }
    }

    @Override
    public final float c() {
        return 955;
    }

    @Override
    public final float f() {
        return 603;
    }

    public final void createRows() {
        // At most three places are shown, each with its own avatar texture, so the default branch
        // cannot be reached. An empty players list leaves rows untouched.
        final int colNum = Math.min(3, players.size());
        if (colNum <= 0) return;

        rows = new ArrayList<PlayerRow>();
        for (int i = 0; i < colNum; i++) {
            final PlayerRow row = new PlayerRow();

            final TextureRegion avatarDrawable;
            switch (i) {
                case 0:
                    avatarDrawable = new TextureRegion(Assets.firstAvatarTexture);
                    break;
                case 1:
                    avatarDrawable = new TextureRegion(Assets.secondAvatarTexture);
                    break;
                case 2:
                    avatarDrawable = new TextureRegion(Assets.thirdAvatarTexture);
                    break;
                default:
                    throw new IllegalArgumentException(String.valueOf(i));
            }

            final TextureRegionDrawable avatarSkin = new TextureRegionDrawable(avatarDrawable);
            row.avatar = new Image(avatarSkin);

            final Label.LabelStyle infoLabelStyle = new Label.LabelStyle();
            infoLabelStyle.a = Assets.nameFont;
            infoLabelStyle.b = Color.g;

            final Label nameLabel = new Label("", infoLabelStyle);
            nameLabel.Q(1);
            nameLabel.f = (2);
            // Places two and three get labels at 0.8 of the first place's setting.
            if (i != 0) nameLabel.R(0.8f, 0.8f);
            row.nameLabel = nameLabel;

            final Label.LabelStyle pointsLabelStyle = new Label.LabelStyle();
            pointsLabelStyle.a = Assets.pointsFont;
            pointsLabelStyle.b = infoLabelStyle.b;

            final Label pointsLabel = new Label("", pointsLabelStyle);
            pointsLabel.Q(1);
            pointsLabel.f = (2);
            if (i != 0) pointsLabel.R(0.8f, 0.8f);
            row.pointsLabel = pointsLabel;

            // Negative points clear this flag, which Z uses to give the name label the points
            // label's space.
            pointsLabel.g = players.get(i).points >= 0;

            rows.add(row);
        }
        // Actors are passed to N from the last row to the first, so row 0's actors go last.
        for (int i = rows.size() - 1; i >= 0; i--) {
            PlayerRow row = rows.get(i);
            N(row.avatar);
            N(row.nameLabel);
            N(row.pointsLabel);
        }
    }

    public final int getOutcome() {
        // Return codes: 1 when there are no players or the local player is missing, 2 for a single
        // player or a sole winning local player, 3 when the local player did not win, and 4 when
        // the local player shares the win.
        if (players == null || players.isEmpty()) return 1;
        if (players.size() == 1) return 2;

        PlayerResult localPlayer = null;
        int winners = 0;
        for (final PlayerResult player : players) {
            // If localPlayerId appears more than once, the last matching entry decides.
            if (player.playerId == localPlayerId) {
                localPlayer = player;
            }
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

    public final void clearRows() {
        if (rows != null) {
            for (PlayerRow r : rows) {
                U(r.avatar);
                U(r.nameLabel);
                U(r.pointsLabel);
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

    public final void refreshTexts() {
        for (int i = 0; i < rows.size(); i++) {
            PlayerRow row = rows.get(i);
            // This needs players to have at least as many entries as rows. createRows keeps that
            // true, since it makes at most players.size() rows.
            final PlayerResult player = players.get(i);

            row.nameLabel.T(player.name);
            row.pointsLabel.T(AppState.localize("WITH") + " " + String.valueOf(player.points) + " " + AppState.localize("POINTS"));
        }

        if (collectButton != null) {
            collectButton.r0(AppState.localize("COLLECT"));
        }
        if (playAgainButton != null) {
            playAgainButton.r0(AppState.localize("PLAY_AGAIN"));
        }
        if (resultLabel != null) {
            // getOutcome's code goes through t0.g_2.b before the switch. A result of 0, or any
            // value without a case, leaves the label text unchanged.
            switch (t0.g_2.b(getOutcome())) {
                case 0:
                    break;
                case 1:
                    resultLabel.T(
                            AppState.formatString("ONLINE_WON_MESSAGE", UiHelper.formatCount(1, reward), "\n")
                    );
                    break;
                case 2:
                    resultLabel.T(AppState.localize("ONLINE_LOST_MESSAGE"));
                    break;
                case 3:
                    resultLabel.T(AppState.localize("ONLINE_TIE_MESSAGE"));
                    break;

            }
        }

        homeButton.r0(AppState.localize("HOME"));
    }
}
