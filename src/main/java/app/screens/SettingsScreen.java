/*
 * Builds and lays out the settings screen: a column of toggle rows, a privacy button, a send-log
 * button shown only for flagged users, and a lower panel with theme and language buttons plus a
 * language list. The constructor creates every actor, registers listeners on the app dispatcher,
 * then fills texts and packs. layout stacks rows downward from y 860, each as tall as the taller
 * of its label and control. applySettings closes an open language list, optionally applying the
 * chosen language, and both back handling and pausing go through it without applying.
 */
package app.screens;

import ads.DeviceInfoProvider;
import game.service.ProtocolNames;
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
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class SettingsScreen extends BaseScreen {

    public Image rootPanel;
    public Image settingsPanel;
    /**
     * Each control is paired with the TwoLineLabelPanel declared after it; layout puts the control
     * in the right-hand column and the panel at x 40 on the same row.
     */
    public ValueSettingDialog soundToggle;
    public TwoLineLabelPanel soundRow;
    public SecondValueSettingDialog autoRollToggle;
    public TwoLineLabelPanel autoRollRow;
    public OptionsToggle optionsToggle;
    public TwoLineLabelPanel askZeroRow;
    public SetModeAndRestartAction chatToggle;
    public TwoLineLabelPanel chatRow;
    /**
     * pushToggle and pushRow stay null unless the launcher was active at construction; updateTexts
     * and layout check for null before touching them.
     */
    public SetThemeModeAndRestartAction pushToggle;
    public TwoLineLabelPanel pushRow;
    public SetOnlineModeAndRestartAction adsToggle;
    public TwoLineLabelPanel adsRow;
    public TextButton openButton;
    public TwoLineLabelPanel privacyRow;
    public TextButton sendButton;
    public TwoLineLabelPanel sendRow;
    /**
     * logButton shows the current theme's label and sits beside themesRow in the lower panel.
     */
    public TextButton logButton;
    public TwoLineLabelPanel themesRow;
    public TextButton languageButton;
    public TwoLineLabelPanel languageRow;
    /**
     * Index-aligned with languageList's items: item i is the display name of languages entry i,
     * and applySettings maps a selection back through that index.
     */
    public ArrayList<Language> languages;
    public List<String> languageList;
    /**
     * True while the language list is to be shown; layout positions the list only while it is set,
     * and applySettings clears it and removes the list.
     */
    public boolean languageListOpen;
    public Label titleLabel2;
    public PlayerJoinedListener themesToggleListener;
    public PlayerNameListener pushListener;
    public RetryCallback languageListener;
    public ResetListener logListener;
    public MainScreenTouchListener adsListener;
    public MainScreenDragListener privacyListener;

    public SettingsScreen() {
        // Background image with touch disabled, so it never intercepts input meant for the
        // controls added after it.
        rootPanel = new Image(new TextureRegionDrawable(new TextureRegion(Assets.settingsBackground)));
        rootPanel.setTouchable(Touchable.disabled);
        addActor(rootPanel);

        // Nine-patch with 50-unit borders so the panel stretches without distorting its corners;
        // layout makes it 98% of the screen wide and 270 high.
        settingsPanel = new Image(new NinePatchDrawable(new NinePatch(Assets.settingsBackground, 50, 50, 50, 50)));
        settingsPanel.setTouchable(Touchable.disabled);
        addActor(settingsPanel);

        // The cast requires this instance to be a SettingsScreenHolder; otherwise construction
        // ends in a ClassCastException.
        SettingsScreenHolder holder = (SettingsScreenHolder) this;
        addActor(soundToggle = new ValueSettingDialog(holder, Settings.enableSounds));
        addActor(soundRow = new TwoLineLabelPanel());
        addActor(autoRollToggle = new SecondValueSettingDialog(holder, Settings.enableAutoRoll));
        addActor(autoRollRow = new TwoLineLabelPanel());
        addActor(optionsToggle = new OptionsToggle(holder, Settings.enableZeroScoreConfirmation));
        addActor(askZeroRow = new TwoLineLabelPanel());
        addActor(chatToggle = new SetModeAndRestartAction(holder, Settings.enableChat));
        addActor(chatRow = new TwoLineLabelPanel());
        // The push-notification row is created only when the platform launcher is active at
        // construction.
        if (AppState.getPlatformHelper().isLauncherActive()) {
            addActor(pushToggle = new SetThemeModeAndRestartAction(holder, Settings.enablePush));
            addActor(pushRow = new TwoLineLabelPanel());
        }
        ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        // The ads toggle starts on only when adConsent equals 2; every other consent value starts
        // it off.
        addActor(adsToggle = new SetOnlineModeAndRestartAction(holder, Settings.adConsent == 2));
        addActor(adsRow = new TwoLineLabelPanel());

        // The four button styles are built alike: font32 in white, grey when disabled, and one
        // nine-patch tinted light, mid and dark for over, down and disabled.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        NinePatchDrawable patchDrawable = new NinePatchDrawable(new NinePatch(Assets.greenButton, 25, 25, 20, 28));
        style.up = patchDrawable;
        style.over = patchDrawable.tint(UiHelper.colorLight);
        style.down = patchDrawable.tint(UiHelper.colorMid);
        style.disabled = patchDrawable.tint(UiHelper.colorDark);
        openButton = new TextButton(AppState.localize("OPEN"), style);
        openButton.addListener(new PrivacyPolicyListener(holder));
        addActor(openButton);
        addActor(privacyRow = new TwoLineLabelPanel());

        style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        patchDrawable = new NinePatchDrawable(new NinePatch(Assets.greenButton, 25, 25, 20, 28));
        style.up = patchDrawable;
        style.over = patchDrawable.tint(UiHelper.colorLight);
        style.down = patchDrawable.tint(UiHelper.colorMid);
        style.disabled = patchDrawable.tint(UiHelper.colorDark);
        // The send button and its row use fixed English text, and updateTexts does not change
        // them.
        sendButton = new TextButton("Send", style);
        sendButton.addListener(new ConfirmListener(holder));
        addActor(sendButton);

        sendRow = new TwoLineLabelPanel();
        sendRow.setText("Send log");
        addActor(sendRow);

        style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        patchDrawable = new NinePatchDrawable(new NinePatch(Assets.optionsButtonBackground, 33, 33, 28, 33));
        style.up = patchDrawable;
        style.over = patchDrawable.tint(UiHelper.colorLight);
        style.down = patchDrawable.tint(UiHelper.colorMid);
        style.disabled = patchDrawable.tint(UiHelper.colorDark);
        // The initial label is the theme's info.name; updateTexts later replaces it with the
        // localized nkey text.
        logButton = new TextButton(AppState.theme.info.name, style);
        logButton.addListener(new ShowGameStatsListener(holder));
        addActor(logButton);

        addActor(themesRow = new TwoLineLabelPanel());

        style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 1.0f, 0.0f);
        patchDrawable = new NinePatchDrawable(new NinePatch(Assets.optionsButtonBackground, 33, 33, 28, 33));
        style.up = patchDrawable;
        style.over = patchDrawable.tint(UiHelper.colorLight);
        style.down = patchDrawable.tint(UiHelper.colorMid);
        style.disabled = patchDrawable.tint(UiHelper.colorDark);
        languageButton = new TextButton(Language.displayName(Settings.language), style);
        languageButton.addListener(new LanguageSelectListener(holder));
        addActor(languageButton);

        addActor(languageRow = new TwoLineLabelPanel());

        // Only languages for which isSupported holds are kept, and both lists grow together so
        // index i matches in each; e.g. if the second enum value is unsupported, the third becomes
        // index 1 in both.
        languages = new ArrayList<>();
        Array<String> items = new Array<>();
        for (Language lang : Language.values()) {
            if (Language.isSupported(lang)) {
                items.add(Language.displayName(lang));
                languages.add(lang);
            }
        }

        NinePatchDrawable backgroundPatch = new NinePatchDrawable(new NinePatch(Assets.roundedRectBlack, 40, 50, 40, 60));
        TextureRegionDrawable checkmark = new TextureRegionDrawable(Assets.menuSelectionDot);
        List.ListStyle listStyle = new List.ListStyle();
        listStyle.font = Assets.font32;
        listStyle.fontColorSelected = Color.LIGHT_GRAY;
        listStyle.fontColorUnselected = Color.WHITE;
        listStyle.background = backgroundPatch;
        // These widths override the padding the drawables would otherwise report: 34 on each side
        // of the list background and 10 by 4 around the selection marker.
        backgroundPatch.setLeftWidth(34);
        backgroundPatch.setRightWidth(34);
        listStyle.selection = checkmark;
        checkmark.setLeftWidth(10);
        checkmark.setRightWidth(10);
        checkmark.setTopHeight(4);
        checkmark.setBottomHeight(4);
        // The list is created but not added here; layout only places it while languageListOpen is
        // true, and applySettings removes it.
        languageList = new List<>(listStyle);

        // Put the language names into the list, drop selections that are no longer present
        // and invalidate the hierarchy when the preferred size changed.
        languageList.setItems(items);

        String appVersion = AppState.getPlatformHelper().getAppVersion().format(false);
        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.font = Assets.font18;
        style2.fontColor = Color.WHITE;
        titleLabel2 = new Label(appVersion, style2);
        // Alignment 1 is centre in libGDX's Align constants.
        titleLabel2.setAlignment(1);
        titleLabel2.setTouchable(Touchable.disabled);
        addActor(titleLabel2);

        createBackButton();
        createTitle();

        // Runs after sendButton and sendRow exist, so its null guard passes and their visibility
        // matches the flagged state at construction.
        updateSendLogOption();
        themesToggleListener = new PlayerJoinedListener(holder);
        pushListener = new PlayerNameListener(holder);
        adsListener = new MainScreenTouchListener(holder);
        privacyListener = new MainScreenDragListener(holder);
        logListener = new ResetListener(holder);
        AppEventBus.addUnique(logListener, AppState.dispatcher.restAccessListeners);
        languageListener = new RetryCallback(holder);
        AppState.dispatcher.addLanguageListener(themesToggleListener);
        AppState.dispatcher.addThemeListener(pushListener);
        AppEventBus.addUnique(languageListener, AppState.dispatcher.consentSettingListeners);
        // adsListener is attached to the language list itself and privacyListener to the whole
        // screen.
        languageList.addListener(adsListener);
        addListener(privacyListener);

        // Texts are filled only after every row and toggle exists, and pack runs last.
        updateTexts();
        pack();
    }

    /**
     * Shows the send-log button and row only for a flagged current user and keeps AppLogger's
     * logger list in step: a MemoryLogger built with 4 is added when flagged and getFileLogger
     * returns null, and the logger it returns is removed when not flagged.
     */
    public final void updateSendLogOption() {
        // Does nothing while either widget is null, for instance if it were called before the
        // constructor created them.
        if (sendButton != null && sendRow != null) {
            boolean hasEmail = AppState.isCurrentUserFlagged();
            sendButton.setVisible(hasEmail);
            sendRow.setVisible(hasEmail);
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

    /**
     * Back handling: returns true when an open language list was closed without applying its
     * selection, and false when no list was open.
     */
    @Override
    public final boolean isRootScreen() {
        return applySettings(false);
    }

    /**
     * Pausing also closes an open language list and discards its selection.
     */
    @Override
    public final void onPause() {
        applySettings(false);
    }

    /**
     * Returns false and does nothing when the list is closed. Otherwise closes it and returns
     * true; with apply set it first sets the app language from the list's first selected item,
     * mapped through its index in the items to the languages entry, and logs an error instead when
     * languages is null or empty or the index is out of range.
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
                    // An empty selection gives -1, which fails the bounds check; selecting the
                    // third item gives index 2 and so languages.get(2).
                    int i = languageList.getSelection().size() == 0 ? -1 :
                            languageList.getItems().indexOf(languageList.getSelection().first(), false);
                    if (i >= 0 && i < languages.size()) {
                        AppState.setLanguage(languages.get(i));
                    } else {
                        AppLogger.error("Index out of bounds: " + i);
                    }
                }
            }
            // The list is removed on every close path, whether or not a language was applied.
            removeActor(languageList);
            return true;
        }
        return false;
    }

    /**
     * Re-reads every localized string and refreshes each toggle's labels, so it can run again
     * after a language change; null optional rows are skipped, and the send row is not touched.
     */
    public final void updateTexts() {
        setTitle(AppState.localize("SETTINGS"));

        soundRow.setText(AppState.localize("SOUND"));
        autoRollRow.setText(AppState.localize("AUTO_ROLL"));
        askZeroRow.setText(AppState.localize("ASK_ZERO_SCORE"));
        chatRow.setText(AppState.localize("CHAT"));
        if (pushRow != null) {
            pushRow.setText(AppState.localize("PUSH_NOTIFICATIONS"));
        }
        if (adsRow != null) {
            adsRow.setText(AppState.localize("PERSONALIZED_ADS"));
        }
        privacyRow.setText(AppState.localize("PRIVACY_POLICY"));

        themesRow.setText(AppState.localize("THEMES"));
        themesRow.bodyLabel.setText(AppState.localize("THEMES_DESC"));
        languageRow.setText(AppState.localize("LANGUAGE"));
        languageRow.bodyLabel.setText(AppState.localize("LANGUAGE_DESCRIPTION"));

        soundToggle.refreshLabels();
        autoRollToggle.refreshLabels();
        optionsToggle.refreshLabels();
        chatToggle.refreshLabels();
        if (pushToggle != null) {
            pushToggle.refreshLabels();
        }
        if (adsToggle != null) {
            adsToggle.refreshLabels();
        }
        if (logButton != null) {
            // With no theme the button is left with empty text.
            logButton.setText(AppState.theme != null ? AppState.localize(AppState.theme.info.nkey) : "");
        }
    }

    /**
     * Places everything in absolute units. Controls go in a right-hand column at rowW minus 6, and
     * label panels start at x 40 and are rowW minus 48 wide, leaving a 2-unit gap; e.g. a width of
     * 720 and a toggle 200 wide give rowW 520, controls at x 514 and labels 472 wide ending at
     * 512.
     */
    @Override
    public final void layout() {
        super.layout();

        AppLogger.verbose("Layout");

        rootPanel.setWidth(getWidth());
        rootPanel.setHeight(getTitleHeight());
        rootPanel.setPosition(0, 0);

        final int PANEL_PAD_LEFT = 40;

        settingsPanel.setWidth(getWidth() * 0.98f);
        settingsPanel.setHeight(270);
        ProtocolNames.setOffset(settingsPanel.getWidth(), 0.5f, getWidth() * 0.5f, settingsPanel);
        settingsPanel.setY(8);

        soundToggle.computeSize();
        float toggleW = soundToggle.prefWidth;
        soundToggle.computeSize();
        float toggleH = soundToggle.prefHeight;
        float rowW = getWidth() - toggleW;
        float toggleX = rowW - 6;
        // The lower-panel buttons are 260 wide, so their right edge sits 20 units inside the
        // panel's right edge.
        float buttonX = settingsPanel.getX() + settingsPanel.getWidth() - 260 - 20;
        float labelW = rowW - 48;

        soundToggle.setSize(toggleW, toggleH);
        soundToggle.setPosition(toggleX, 860 - toggleH);
        soundRow.setWidth(labelW);
        // Each row is as tall as the taller of its label's preferred height and its control, and
        // both are top-aligned at the current y.
        soundRow.setHeight(Math.max(soundRow.getPrefHeight(), soundToggle.getHeight()));
        soundRow.setPosition(PANEL_PAD_LEFT, 860 - soundRow.getHeight());

        // The next row's top is 5 below the lower of the two bottoms; e.g. a 60-high toggle and an
        // 80-high label under 860 end at 800 and 780, so the next row starts at 775.
        float y = Math.min(soundRow.getY(), soundToggle.getY()) - 5;

        autoRollToggle.setSize(toggleW, toggleH);
        autoRollToggle.setPosition(toggleX, y - toggleH);
        autoRollRow.setWidth(labelW);
        autoRollRow.setHeight(Math.max(autoRollRow.getPrefHeight(), autoRollToggle.getHeight()));
        autoRollRow.setPosition(PANEL_PAD_LEFT, y - autoRollRow.getHeight());

        y = Math.min(autoRollRow.getY(), autoRollToggle.getY()) - 5f;

        optionsToggle.setSize(toggleW, toggleH);
        optionsToggle.setPosition(toggleX, y - toggleH);
        askZeroRow.setWidth(labelW);
        askZeroRow.setHeight(Math.max(askZeroRow.getPrefHeight(), optionsToggle.getHeight()));
        askZeroRow.setPosition(PANEL_PAD_LEFT, y - askZeroRow.getHeight());

        y = Math.min(askZeroRow.getY(), optionsToggle.getY()) - 5f;

        chatToggle.setSize(toggleW, toggleH);
        chatToggle.setPosition(toggleX, y - toggleH);
        chatRow.setWidth(labelW);
        chatRow.setHeight(Math.max(chatRow.getPrefHeight(), chatToggle.getHeight()));
        chatRow.setPosition(PANEL_PAD_LEFT, y - chatRow.getHeight());

        y = Math.min(chatRow.getY(), chatToggle.getY()) - 5f;

        // When an optional row is absent it is skipped entirely, so the rows below move up to
        // close the gap.
        if (pushToggle != null && pushRow != null) {
            pushToggle.setSize(toggleW, toggleH);
            pushToggle.setPosition(toggleX, y - toggleH);
            pushRow.setWidth(labelW);
            pushRow.setHeight(Math.max(pushRow.getPrefHeight(), pushToggle.getHeight()));
            pushRow.setPosition(PANEL_PAD_LEFT, y - pushRow.getHeight());
            y = Math.min(pushRow.getY(), pushToggle.getY()) - 5f;
        }

        if (adsToggle != null && adsRow != null) {
            adsToggle.setSize(toggleW, toggleH);
            adsToggle.setPosition(toggleX, y - toggleH);
            adsRow.setWidth(labelW);
            adsRow.setHeight(Math.max(adsRow.getPrefHeight(), adsToggle.getHeight()));
            adsRow.setPosition(PANEL_PAD_LEFT, y - adsRow.getHeight());
            y = Math.min(adsRow.getY(), adsToggle.getY()) - 5f;
        }

        // The privacy and send buttons are 92% of the toggle width and start at the same x, so
        // they line up with the toggles' left edge.
        float buttonW = toggleW * 0.92f;
        openButton.setSize(buttonW, toggleH);
        openButton.setPosition(toggleX, y - openButton.getHeight());
        privacyRow.setWidth(labelW);
        privacyRow.setHeight(Math.max(privacyRow.getPrefHeight(), openButton.getHeight()));
        privacyRow.setPosition(PANEL_PAD_LEFT, y - privacyRow.getHeight());

        y = Math.min(privacyRow.getY(), openButton.getY()) - 5f;

        // The send row is positioned even while updateSendLogOption keeps it hidden.
        if (sendButton != null && sendRow != null) {
            sendButton.setSize(buttonW, toggleH);
            sendButton.setPosition(toggleX, y - sendButton.getHeight());
            sendRow.setWidth(labelW);
            sendRow.setHeight(Math.max(sendRow.getPrefHeight(), sendButton.getHeight()));
            sendRow.setPosition(PANEL_PAD_LEFT, y - sendRow.getHeight());
        }

        // The theme and language rows are placed from the settings panel rather than from the
        // stacked y: the first sits 35 below the panel top and is 90 high, the second 10 below it;
        // with the panel at y 8 and 270 high, they are at y 153 and 53.
        y = settingsPanel.getY() + settingsPanel.getHeight() - 35 - 90;

        themesRow.setSize(labelW, 90);
        themesRow.setPosition(PANEL_PAD_LEFT, y);
        logButton.setSize(260, 90);
        logButton.setPosition(buttonX, y);

        y = y - 90 - 10;

        languageRow.setSize(labelW, 90);
        languageRow.setPosition(PANEL_PAD_LEFT, y);
        languageButton.setSize(260, 90);
        languageButton.setPosition(buttonX, y);

        // The list takes its preferred height after validate, is 40 wider than the language button
        // and shifted 20 left so it overhangs both sides, and its bottom sits 22 below the
        // button's.
        if (languageListOpen) {
            languageList.validate();
            languageList.setHeight(languageList.getPrefHeight());
            languageList.setWidth(languageButton.getWidth() + 40);
            languageList.setX(languageButton.getX() - 20);
            languageList.setY(languageButton.getY() - 22);
        }

        // The version label is a full-width strip 20 high along the bottom edge, at y 2.
        titleLabel2.setSize(getWidth(), 20);
        titleLabel2.setPosition(0, 2);
    }
}
