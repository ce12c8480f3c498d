/*
 * Shows a lobby with a level board (a GameMenuListener) above a start button, and lays them out so
 * the board fills the space between the title and the button. The ready flag, set by setActive,
 * drives both the start button's disabled state and whether the open popup's board accepts input.
 * onLayoutStart turns it on and onEnter turns it off. refreshStartButton shows the button only
 * while the board has a focused level and is not closing. The title is taken from the board's
 * selected mode, and its text is localized.
 */
package app.screens;

import com.badlogic.gdx.graphics.Color;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import app.game.Payouts;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import game.service.ProtocolNames;
import app.model.AppLogger;
import app.online.CarouselScreen;
import app.online.LevelPanel;
import app.online.LevelScreen;
import app.game3.GameScreenHolder;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class LobbyScreen extends BaseScreen {
  public TextButton startButton;
  public GameMenuListener boardView;
  /**
   * Written only by setActive; while true the start button is disabled and any open popup's board
   * is interactive.
   */
  public boolean ready;
  public StartGameListener gameListener;
  /**
   * Passed to AppState.applyLayoutMode each time the screen is entered.
   */
  public boolean pendingStart;
  public boolean finished;

  public LobbyScreen() {
    boardView = new GameMenuListener((GameScreenHolder) this);
    boardView.refreshBuddyCount();
    addActor(boardView);

    TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
    buttonStyle.font = Assets.font32;
    buttonStyle.fontColor = Color.WHITE;
    buttonStyle.downFontColor = Color.GRAY;
    UiHelper.setLabelStyleSize(buttonStyle, 4.0F, 3.0F);

    // The nine-patch insets are 35 left, 35 right, 35 top and 40 bottom; the same patch is tinted
    // below for the hover, pressed and disabled states.
    NinePatch patch = new NinePatch(Assets.startGameRedButton, 35, 35, 35, 40);
    NinePatchDrawable skin = new NinePatchDrawable(patch);
    buttonStyle.up = skin;
    buttonStyle.over = skin.tint(UiHelper.colorLight);
    buttonStyle.down = skin.tint(UiHelper.colorMid);
    buttonStyle.disabled = skin.tint(UiHelper.colorDark);
    startButton = new TextButton("", buttonStyle);
    addActor(startButton);
    startButton.addListener(new StartGameClickListener((GameScreenHolder) this));
    // Kept hidden until refreshStartButton finds a focused level.
    startButton.setVisible(false);

    createBackButton();
    createTitle();

    gameListener = new StartGameListener((GameScreenHolder) this);
    AppState.dispatcher.addLanguageListener(gameListener);

    refreshTitle();
    startButton.setText(AppState.localize("START_GAME"));
  }

  public static void refreshStartButton(LobbyScreen screen) {
    TextButton startButton = screen.startButton;
    GameMenuListener boardView = screen.boardView;
    LevelPanel panel = boardView.focusedItem;
    // The level is null when nothing is focused or the board is closing. For example, a focused
    // panel on a closing board hides the button.
    Payouts level = panel != null && !boardView.isClosing ? panel.level : null;
    boolean disabled = true;

    // Shown once a level is available; while not ready, an unlocked popup enables it
    startButton.setVisible(level != null);
    if (!screen.ready) {
      LevelScreen popup = boardView.currentPopupWidget;
      if (popup != null && !popup.locked) {
        disabled = false;
      }
    }

    // When ready, the button is always disabled.
    startButton.setDisabled(disabled);
  }

  @Override
  public final void layout() {
    super.layout();
    AppLogger.verbose("Layout");
    startButton.setWidth(startButton.getPrefWidth() * 0.9F);
    startButton.setHeight(startButton.getPrefHeight() * 0.9F);
    // Passed the button width, a 0.5 factor and the screen's horizontal centre.
    ProtocolNames.setOffset(startButton.getWidth(), 0.5F, getWidth() * 0.5F, startButton);
    startButton.setY(startButton.getHeight() * 0.55F);
    boardView.setWidth(getWidth() - 20.0F);
    // The board fills the gap between the button's top and the title, less 20. With a title height
    // of 800, a button at y 55 and a height of 100, it is 800 - 155 - 20 = 625.
    boardView.setHeight(getTitleHeight() - (startButton.getY() + startButton.getHeight()) - 20.0F);
    boardView.setX(getWidth() * 0.5F - boardView.getWidth() * 0.5F);
    // The board's top edge sits 10 below the title height.
    boardView.setY(getTitleHeight() - 10.0F - boardView.getHeight());
  }

  @Override
  public final void onLayoutStart() {
    boardView.refreshLevelState();
    // Entering layout marks the screen ready, which disables the start button.
    setActive(true);
    AppState.applyLayoutMode(false);
  }

  @Override
  public final void onEnter() {
    refreshTitle();
    setActive(false);
    AppState.applyLayoutMode(pendingStart);
  }

  @Override
  public final boolean isRootScreen() {
    CarouselScreen screen = boardView;
    // An open popup is closed and true is returned, so the caller treats the input as handled;
    // with no popup it returns false.
    if (screen.currentPopupWidget != null) {
      screen.closePopupIfOpen();
      return true;
    }

    return false;
  }

  @Override
  public final void onCreated() {
    finished = true;
  }

  public final void refreshTitle() {
    GameMenuListener boardView = this.boardView;
    String title;

    if (boardView != null) {
      title = boardView.getModeTitle(boardView.selectedIndex);
    } else {
      title = "";
    }

    setTitle(title);
  }

  public final void setActive(boolean isActive) {
    ready = isActive;
    // ready and the button's disabled state are always set to the same value here.
    startButton.setDisabled(isActive);
    LevelScreen popup = boardView.currentPopupWidget;
    if (popup != null) {
      popup.setBoardInteractive(isActive);
    }
  }
}
