package app.screens;

import java.util.ArrayList;

import app.events.AppEventBus;
import app.game3.SettingsScreenHolder;
import app.model.AppLogger;
import app.scoring.Language;
import app.ui2.TwoLineLabelPanel;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import logging.MemoryLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ArraySelection;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedSet;

/**
 * Settings screen: each option is a label row paired with a toggle or button. The language list is
 * laid out only while languageListOpen is set.
 */
public class SettingsScreen extends BaseScreen {

    public Image rootPanel;
    public Image settingsPanel;
    public ValueSettingDialog soundToggle;
    public TwoLineLabelPanel soundRow;
    public SecondValueSettingDialog autoRollToggle;
    public TwoLineLabelPanel autoRollRow;
    public OptionsToggle optionsToggle;
    public TwoLineLabelPanel askZeroRow;
    public SetModeAndRestartAction chatToggle;
    public TwoLineLabelPanel chatRow;
    public SetThemeModeAndRestartAction pushToggle;
    public TwoLineLabelPanel pushRow;
    public SetOnlineModeAndRestartAction adsToggle;
    public TwoLineLabelPanel adsRow;
    public TextButton openButton;
    public TwoLineLabelPanel privacyRow;
    public TextButton sendButton;
    public TwoLineLabelPanel sendRow;
    public TextButton logButton;
    public TwoLineLabelPanel themesRow;
    public TextButton languageButton;
    public TwoLineLabelPanel languageRow;
    public ArrayList<Language> languages;
    public List<String> languageList;
    public boolean languageListOpen;
    public Label titleLabel2;
    public PlayerJoinedListener themesToggleListener;
    public PlayerNameListener pushListener;
    public RetryCallback languageListener;
    public ResetListener logListener;
    public MainScreenTouchListener adsListener;
    public MainScreenDragListener privacyListener;

    public SettingsScreen() {
        rootPanel = new Image(new TextureRegionDrawable(new TextureRegion(Assets.backgroundTexture)));
        rootPanel.f = 2;
        N(rootPanel);

        settingsPanel = new Image(new NinePatchDrawable(new NinePatch(Assets.backgroundTexture, 50, 50, 50, 50)));
        settingsPanel.f = 2;
        N(settingsPanel);

        // The cast requires every instance to be a SettingsScreenHolder, or it throws
        // ClassCastException here; all controls share this holder.
        SettingsScreenHolder holder = (SettingsScreenHolder) this;
        N(soundToggle = new ValueSettingDialog(holder, Settings.enableSounds));
        N(soundRow = new TwoLineLabelPanel());
        N(autoRollToggle = new SecondValueSettingDialog(holder, Settings.enableAutoRoll));
        N(autoRollRow = new TwoLineLabelPanel());
        N(optionsToggle = new OptionsToggle(holder, Settings.enableZeroScoreConfirmation));
        N(askZeroRow = new TwoLineLabelPanel());
        N(chatToggle = new SetModeAndRestartAction(holder, Settings.enableChat));
        N(chatRow = new TwoLineLabelPanel());
        // Push controls exist only when the launcher is active; otherwise pushToggle and pushRow
        // stay null, so later code must null-check them.
        if (AppState.getPlatformHelper().isLauncherActive()) {
            N(pushToggle = new SetThemeModeAndRestartAction(holder, Settings.enablePush));
            N(pushRow = new TwoLineLabelPanel());
        }
        AppState.getPlatformHelper().getLauncher();
        // The ads toggle starts on only when adConsent is exactly 2.
        N(adsToggle = new SetOnlineModeAndRestartAction(holder, Settings.adConsent == 2));
        N(adsRow = new TwoLineLabelPanel());

        // Each button gets a fresh style and nine-patch; the first two use buttonTexture with
        // insets 25, 25, 20, 28.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.l = Assets.buttonFont;
        style.m = Color.WHITE;
        style.p = Color.f;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        NinePatchDrawable patchDrawable = new NinePatchDrawable(new NinePatch(Assets.buttonTexture, 25, 25, 20, 28));
        style.a = patchDrawable;
        style.c = patchDrawable.k(UiHelper.colorLight);
        style.b = patchDrawable.k(UiHelper.colorMid);
        style.d = patchDrawable.k(UiHelper.colorDark);
        openButton = new TextButton(AppState.localize("OPEN"), style);
        openButton.k(new MainScreenActor(holder));
        N(openButton);
        N(privacyRow = new TwoLineLabelPanel());

        style = new TextButton.TextButtonStyle();
        style.l = Assets.buttonFont;
        style.m = Color.WHITE;
        style.p = Color.f;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        patchDrawable = new NinePatchDrawable(new NinePatch(Assets.buttonTexture, 25, 25, 20, 28));
        style.a = patchDrawable;
        style.c = patchDrawable.k(UiHelper.colorLight);
        style.b = patchDrawable.k(UiHelper.colorMid);
        style.d = patchDrawable.k(UiHelper.colorDark);
        sendButton = new TextButton("Send", style);
        sendButton.k(new ConfirmListener(holder));
        N(sendButton);

        // updateTexts never retitles this row, so it reads "Send log" in every language.
        sendRow = new TwoLineLabelPanel();
        sendRow.setTitleText("Send log");
        N(sendRow);

        style = new TextButton.TextButtonStyle();
        style.l = Assets.buttonFont;
        style.m = Color.WHITE;
        style.p = Color.f;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        // The theme and language buttons use selectorButtonTexture with insets 33, 33, 28, 33.
        patchDrawable = new NinePatchDrawable(new NinePatch(Assets.selectorButtonTexture, 33, 33, 28, 33));
        style.a = patchDrawable;
        style.c = patchDrawable.k(UiHelper.colorLight);
        style.b = patchDrawable.k(UiHelper.colorMid);
        style.d = patchDrawable.k(UiHelper.colorDark);
        logButton = new TextButton(AppState.theme.info.logo, style);
        logButton.k(new ShowGameStatsListener(holder));
        N(logButton);

        N(themesRow = new TwoLineLabelPanel());

        style = new TextButton.TextButtonStyle();
        style.l = Assets.buttonFont;
        style.m = Color.WHITE;
        style.p = Color.f;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        patchDrawable = new NinePatchDrawable(new NinePatch(Assets.selectorButtonTexture, 33, 33, 28, 33));
        style.a = patchDrawable;
        style.c = patchDrawable.k(UiHelper.colorLight);
        style.b = patchDrawable.k(UiHelper.colorMid);
        style.d = patchDrawable.k(UiHelper.colorDark);
        languageButton = new TextButton(Language.displayName(Settings.language), style);
        languageButton.k(new RevisePickListener(holder));
        N(languageButton);

        N(languageRow = new TwoLineLabelPanel());

        // languages and the list items are filled in the same order, skipping unsupported entries
        // in both, so a list index is also an index into languages.
        languages = new ArrayList<>();
        Array<String> items = new Array<>();
        for (Language lang : Language.values()) {
            if (Language.isSupported(lang)) {
                items.a(Language.displayName(lang));
                languages.add(lang);
            }
        }

        NinePatchDrawable backgroundPatch = new NinePatchDrawable(new NinePatch(Assets.listBackgroundTexture, 40, 50, 40, 60));
        TextureRegionDrawable checkmark = new TextureRegionDrawable(Assets.listSelectionRegion);
        List.ListStyle listStyle = new List.ListStyle();
        listStyle.a = Assets.buttonFont;
        listStyle.b = Color.g;
        listStyle.c = Color.WHITE;
        listStyle.e = backgroundPatch;
        backgroundPatch.b = 34;
        backgroundPatch.c = 34;
        listStyle.d = checkmark;
        checkmark.b = 10;
        checkmark.c = 10;
        checkmark.d = 4;
        checkmark.e = 4;
        languageList = new List<>(listStyle);

        // Put the language names into the list, drop selections that are no longer present
        // and invalidate the hierarchy when the preferred size changed.
        languageList.validate();
        float oldPrefWidth = languageList.z;
        languageList.validate();
        float oldPrefHeight = languageList.A;
        Array currentItems = languageList.w;
        // Skipped when the list already holds this very array instance; refilling it from itself
        // would clear it first.
        if (items != currentItems) {
            currentItems.clear();
            currentItems.b(items.a, items.b);
        }
        languageList.E = -1;
        languageList.D = -1;
        ArraySelection selection = languageList.x;
        Array selectable = selection.g;
        if (selectable.b == 0) {
            selection.clear();
        } else {
            OrderedSet selected = selection.b;
            OrderedSet.OrderedSetIterator iterator = selected.iterator();
            while (iterator.hasNext()) {
                if (!selectable.c(iterator.next(), false)) {
                    iterator.remove();
                }
            }
            if (selection.d && selected.a == 0) {
                selection.c(selectable.first());
            }
        }
        languageList.s = true;
        languageList.validate();
        if (oldPrefWidth == languageList.z) {
            languageList.validate();
            if (oldPrefHeight != languageList.A) {
                languageList.d();
            }
        } else {
            languageList.d();
        }

        String appVersion = AppState.getPlatformHelper().getAppVersion().getVersionString(false);
        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.a = Assets.smallFont;
        style2.b = Color.WHITE;
        titleLabel2 = new Label(appVersion, style2);
        titleLabel2.Q(1);
        titleLabel2.f = 2;
        N(titleLabel2);

        setupHeader();
        setupControls();

        // Must run after sendButton and sendRow are built; before that it does nothing.
        updateSendLogOption();
        themesToggleListener = new PlayerJoinedListener(holder);
        pushListener = new PlayerNameListener(holder);
        adsListener = new MainScreenTouchListener(holder);
        privacyListener = new MainScreenDragListener(holder);
        logListener = new ResetListener(holder);
        AppEventBus.addUnique(logListener, AppState.dispatcher.resetListeners);
        languageListener = new RetryCallback(holder);
        AppState.dispatcher.addLanguageListener(themesToggleListener);
        AppState.dispatcher.addThemeListener(pushListener);
        AppEventBus.addUnique(languageListener, AppState.dispatcher.retryListeners);
        languageList.k(adsListener);
        k(privacyListener);

        // Runs after every row and toggle exists; only the push and ads ones may be null.
        updateTexts();
        finishSetup();
    }

    /**
     * Shows the send button and row only for a flagged user. While shown, a MemoryLogger(4) is
     * added if getFileLogger finds none; otherwise the one found is removed. Does nothing until
     * both controls exist.
     */
    public final void updateSendLogOption() {
        if (sendButton != null && sendRow != null) {
            boolean hasEmail = AppState.isCurrentUserFlagged();
            sendButton.g = hasEmail;
            sendRow.g = hasEmail;
            AppLogger logger = AppLogger.getInstance();
            MemoryLogger memoryLogger = AppLogger.getFileLogger();
            if (hasEmail) {
                if (memoryLogger == null) {
                    logger.loggers.add(new MemoryLogger(4));
                }
            } else {
                if (memoryLogger != null) {
                    logger.loggers.remove(memoryLogger);
                }
            }
        }
    }

    @Override
    public final boolean isRootScreen() {
        // Back is consumed while the language list is open: the list closes and the pick is
        // discarded.
        return applySettings(false);
    }

    @Override
    public final void onPause() {
        // Pausing also closes an open list without applying the pick.
        applySettings(false);
    }

    /**
     * Closes an open language list and returns true; returns false when none was open. Only with
     * apply set is the selected entry turned into a language, and problems are logged rather than
     * thrown.
     */
    public final boolean applySettings(boolean apply) {
        if (languageListOpen) {
            languageListOpen = false;
            if (apply) {
                if (languages == null) {
                    AppLogger.error("No language list");
                } else if (languages.isEmpty()) {
                    AppLogger.error("No languages");
                } else {
                    // An empty selection gives -1, which ends in the out-of-range log; otherwise
                    // the first selected item's position in the items picks from languages.
                    int i = languageList.x.b.a == 0 ? -1 :
                            languageList.w.e(languageList.x.b.first(), false);
                    if (i >= 0 && i < languages.size()) {
                        AppState.setLanguage(languages.get(i));
                    } else {
                        n7.d_2.w("Index out of bounds: ", i);
                    }
                }
            }
            U(languageList);
            return true;
        }
        return false;
    }

    /**
     * Re-reads every localized label, so it can run again after a language change; the optional
     * rows are null-checked.
     */
    public final void updateTexts() {
        setTitle(AppState.localize("SETTINGS"));

        soundRow.setTitleText(AppState.localize("SOUND"));
        autoRollRow.setTitleText(AppState.localize("AUTO_ROLL"));
        askZeroRow.setTitleText(AppState.localize("ASK_ZERO_SCORE"));
        chatRow.setTitleText(AppState.localize("CHAT"));
        if (pushRow != null) {
            pushRow.setTitleText(AppState.localize("PUSH_NOTIFICATIONS"));
        }
        if (adsRow != null) {
            adsRow.setTitleText(AppState.localize("PERSONALIZED_ADS"));
        }
        privacyRow.setTitleText(AppState.localize("PRIVACY_POLICY"));

        themesRow.setTitleText(AppState.localize("THEMES"));
        themesRow.bodyLabel.T(AppState.localize("THEMES_DESC"));
        languageRow.setTitleText(AppState.localize("LANGUAGE"));
        languageRow.bodyLabel.T(AppState.localize("LANGUAGE_DESCRIPTION"));

        soundToggle.updateText();
        autoRollToggle.updateText();
        optionsToggle.updateText();
        chatToggle.updateText();
        if (pushToggle != null) {
            pushToggle.updateText();
        }
        if (adsToggle != null) {
            adsToggle.updateText();
        }
        if (logButton != null) {
            // With no theme the button text is empty.
            logButton.r0(AppState.theme != null ? AppState.localize(AppState.theme.info.nameKey) : "");
        }
    }

    @Override
    public final void updateLayout() {
        super.updateLayout();

        AppLogger.verbose("Layout");

        rootPanel.G(k);
        rootPanel.A(getContentHeight());
        rootPanel.B(0, 0);

        // Rows stack downward from y 860; each row's height is the larger of its measured height
        // and its control's l_3.
        final int PANEL_PAD_LEFT = 40;

        settingsPanel.G(k * 0.98f);
        settingsPanel.A(270);
        n7.d_2.u(settingsPanel.k, 0.5f, k * 0.5f, settingsPanel);
        settingsPanel.I(8);

        soundToggle.measure();
        float toggleW = soundToggle.preferredWidth;
        soundToggle.measure();
        float toggleH = soundToggle.preferredHeight;
        // For example, k 720 and toggleW 160 give rowW 560, toggles at x 554 and labels 512 wide.
        float rowW = k - toggleW;
        float toggleX = rowW - 6;
        // Places a 260-wide button 20 short of settingsPanel.i_2 + settingsPanel.k; for example,
        // 10 + 700 gives 430.
        float buttonX = settingsPanel.i_2 + settingsPanel.k - 260 - 20;
        float labelW = rowW - 48;

        soundToggle.E(toggleW, toggleH);
        soundToggle.B(toggleX, 860 - toggleH);
        soundRow.G(labelW);
        soundRow.A(Math.max(soundRow.measureHeight(), soundToggle.l_3));
        soundRow.B(PANEL_PAD_LEFT, 860 - soundRow.l_3);

        // The next row starts 5 below the lower j of the row and its toggle, so a tall label
        // pushes all later rows down.
        float y = Math.min(soundRow.j, soundToggle.j) - 5;

        autoRollToggle.E(toggleW, toggleH);
        autoRollToggle.B(toggleX, y - toggleH);
        autoRollRow.G(labelW);
        autoRollRow.A(Math.max(autoRollRow.measureHeight(), autoRollToggle.l_3));
        autoRollRow.B(PANEL_PAD_LEFT, y - autoRollRow.l_3);

        y = Math.min(autoRollRow.j, autoRollToggle.j) - 5f;

        optionsToggle.E(toggleW, toggleH);
        optionsToggle.B(toggleX, y - toggleH);
        askZeroRow.G(labelW);
        askZeroRow.A(Math.max(askZeroRow.measureHeight(), optionsToggle.l_3));
        askZeroRow.B(PANEL_PAD_LEFT, y - askZeroRow.l_3);

        y = Math.min(askZeroRow.j, optionsToggle.j) - 5f;

        chatToggle.E(toggleW, toggleH);
        chatToggle.B(toggleX, y - toggleH);
        chatRow.G(labelW);
        chatRow.A(Math.max(chatRow.measureHeight(), chatToggle.l_3));
        chatRow.B(PANEL_PAD_LEFT, y - chatRow.l_3);

        y = Math.min(chatRow.j, chatToggle.j) - 5f;

        // Optional rows advance y only when present, so a missing row leaves no gap.
        if (pushToggle != null && pushRow != null) {
            pushToggle.E(toggleW, toggleH);
            pushToggle.B(toggleX, y - toggleH);
            pushRow.G(labelW);
            pushRow.A(Math.max(pushRow.measureHeight(), pushToggle.l_3));
            pushRow.B(PANEL_PAD_LEFT, y - pushRow.l_3);
            y = Math.min(pushRow.j, pushToggle.j) - 5f;
        }

        if (adsToggle != null && adsRow != null) {
            adsToggle.E(toggleW, toggleH);
            adsToggle.B(toggleX, y - toggleH);
            adsRow.G(labelW);
            adsRow.A(Math.max(adsRow.measureHeight(), adsToggle.l_3));
            adsRow.B(PANEL_PAD_LEFT, y - adsRow.l_3);
            y = Math.min(adsRow.j, adsToggle.j) - 5f;
        }

        // Buttons are 92% of the toggle width: toggleW 160 gives 147.2.
        float buttonW = toggleW * 0.92f;
        openButton.E(buttonW, toggleH);
        openButton.B(toggleX, y - openButton.l_3);
        privacyRow.G(labelW);
        privacyRow.A(Math.max(privacyRow.measureHeight(), openButton.l_3));
        privacyRow.B(PANEL_PAD_LEFT, y - privacyRow.l_3);

        y = Math.min(privacyRow.j, openButton.j) - 5f;

        // y is not advanced after the send row, because nothing else stacks below it.
        if (sendButton != null && sendRow != null) {
            sendButton.E(buttonW, toggleH);
            sendButton.B(toggleX, y - sendButton.l_3);
            sendRow.G(labelW);
            sendRow.A(Math.max(sendRow.measureHeight(), sendButton.l_3));
            sendRow.B(PANEL_PAD_LEFT, y - sendRow.l_3);
        }

        // The theme and language rows restart from the panel's j + l_3 rather than the stacked y,
        // with a 35 margin and a 90 row height; for example, 8 + 270 gives 153.
        y = settingsPanel.j + settingsPanel.l_3 - 35 - 90;

        themesRow.E(labelW, 90);
        themesRow.B(PANEL_PAD_LEFT, y);
        logButton.E(260, 90);
        logButton.B(buttonX, y);

        // The language row sits 10 below the 90-tall theme row: 153 gives 53.
        y = y - 90 - 10;

        languageRow.E(labelW, 90);
        languageRow.B(PANEL_PAD_LEFT, y);
        languageButton.E(260, 90);
        languageButton.B(buttonX, y);

        // The list is placed relative to languageButton, so this must follow that button's
        // positioning.
        if (languageListOpen) {
            languageList.validate();
            languageList.A(languageList.A);
            languageList.G(languageButton.k + 40);
            languageList.H(languageButton.i_2 - 20);
            languageList.I(languageButton.j - 22);
        }

        titleLabel2.E(k, 20);
        titleLabel2.B(0, 2);
    }
}
