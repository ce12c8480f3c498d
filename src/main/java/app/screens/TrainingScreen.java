/*
 * Lets the user set up a training game: a variant selector, a player-count slider, four player
 * slots and a start button. The widgets are filled from Settings.trainingSettings by
 * refreshLabels, and saveSettings writes them back when layout starts. Every 50 frames, draw finds
 * which slot's type button has keyboard focus and reads the platform's status bar height through
 * updateProgress, then lays out again if either changed. When the value derived from that height
 * rises above the focused slot, layout moves all slots up by the difference and hides the other
 * widgets.
 */
package app.screens;

import com.badlogic.gdx.graphics.Color;
import app.ui2.PlayerSlot2;
import app.ui2.VariantSelector;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import game.service.ProtocolNames;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.game3.HudScreenHolder;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TrainingScreen extends BaseScreen {
  public TextButton startButton;
  public VariantSelector titleLabel3;
  public ResultScreenAction sliderBar;
  /**
   * Slot 0 is built with a false flag and the others with true; even indexes use layout mode 1 and
   * odd indexes mode 2.
   */
  public PlayerSlot2[] playerSlots;
  public ScreenRefreshListener statusListener;
  public Label playersLabel;
  /**
   * The slot whose typeButton has keyboard focus, or -1 if none. It is 0 by default until draw
   * first polls.
   */
  public int selectedIndex;
  /**
   * Counts frames since the last updateProgress call; draw polls when it reaches 50.
   */
  public int frameCounter;
  /**
   * The status bar height divided by getScaleY when the height is over 100, otherwise 0.
   */
  public float ratioValue;
  public int lastRating;

  public TrainingScreen() {
    titleLabel3 = new VariantSelector();
    addActor(titleLabel3);

    Label.LabelStyle labelStyle = new Label.LabelStyle();
    labelStyle.font = Assets.font32;
    labelStyle.fontColor = Color.WHITE;

    playersLabel = new Label("", labelStyle);
    playersLabel.setAlignment(1);
    playersLabel.setAlignment(2);
    playersLabel.setText("...");
    addActor(playersLabel);

    sliderBar = new ResultScreenAction((HudScreenHolder) this);
    addActor(sliderBar);

    playerSlots = new PlayerSlot2[4];

    for (int i = 0; i != playerSlots.length; ++i) {
      PlayerSlot2 actor = new PlayerRowAction((HudScreenHolder) this, i != 0, i);
      if (i % 2 == 0) {
        actor.setLayoutMode(1);
      } else {
        actor.setLayoutMode(2);
      }

      addActor(actor);
      playerSlots[i] = actor;
    }

    TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
    buttonStyle.font = Assets.font32;
    buttonStyle.fontColor = Color.WHITE;
    buttonStyle.downFontColor = Color.GRAY;
    UiHelper.setLabelStyleSize(buttonStyle, 4.0F, 3.0F);

    NinePatch patch = new NinePatch(Assets.startGameRedButton, 35, 35, 35, 40);
    NinePatchDrawable skin = new NinePatchDrawable(patch);
    buttonStyle.up = skin;
    buttonStyle.over = skin.tint(UiHelper.colorLight);
    buttonStyle.down = skin.tint(UiHelper.colorMid);
    buttonStyle.disabled = skin.tint(UiHelper.colorDark);
    startButton = new TextButton("", buttonStyle);
    addActor(startButton);

    createBackButton();
    createTitle();
    // Must run before sliderBar.playerCount is read below, because it loads the count from the
    // settings.
    refreshLabels();

    startButton.addListener(new StartGameButtonListener((HudScreenHolder) this));
    updateTexts();

    int playersCount = sliderBar.playerCount;

    // Only the rows of the selected player count are shown
    for (int i = 0; i != playerSlots.length; ++i) {
      // With a count of 2, only slots 0 and 1 are visible.
      playerSlots[i].setVisible(playersCount > i);
    }

    // Reset clears lastRating, so any nonzero height reported now is taken up.
    updateProgress(true);

    statusListener = new ScreenRefreshListener((HudScreenHolder) this);
    AppState.dispatcher.addLanguageListener(statusListener);

    pack();
  }

  @Override
  public final void layout() {
    super.layout();
    AppLogger.verbose("Layout");
    float screenWidth = getWidth();
    // Sizes are scaled against a 603 by 994 reference; a width of 1206 gives a scaleX of 2.
    float scaleX = screenWidth / 603.0F;
    float scaleY = getHeight() / 994.0F;
    // The selector width is capped at 603, then takes 92% of it: 0.92 × 603 ≈ 554.8 on a 1206 wide
    // screen.
    titleLabel3.setWidth(Math.min(603.0F, screenWidth) * 0.92F);
    titleLabel3.setHeight(UiHelper.scaleWidth(titleLabel3, titleLabel3.getWidth()));
    titleLabel3.setX(getWidth() * 0.5F - titleLabel3.getWidth() * 0.5F);
    titleLabel3.setY(getTitleHeight() - titleLabel3.getHeight() - 8.0F * scaleY);
    float labelHeight = 40.0F * scaleY;
    playersLabel.setSize(getWidth(), labelHeight);
    playersLabel.setPosition(0.0F, titleLabel3.getY() - playersLabel.getHeight() - 16.0F * scaleY);
    sliderBar.setWidth(294.0F * scaleX);
    sliderBar.setHeight(102.00001F * scaleY);
    sliderBar.setX(getWidth() * 0.5F - sliderBar.getWidth() * 0.5F);
    float gap = 4.0F * scaleY;
    sliderBar.setY(playersLabel.getY() - sliderBar.getHeight() - gap);
    startButton.setWidth(startButton.getPrefWidth() * scaleX);
    startButton.setHeight(startButton.getPrefHeight() * scaleY);
    ProtocolNames.setOffset(startButton.getWidth(), 0.5F, getWidth() * 0.5F, startButton);
    startButton.setY(50.0F * scaleY);
    // Scales the button text sizing that the constructor set to 4 and 3.
    UiHelper.setLabelStyleSize(startButton.getStyle(), gap, 3.0F * scaleY);

    float maxHeight = 0.0F;
    // Every slot gets the same size, so maxHeight is 154 × scaleY.
    for (int i = 0; i < playerSlots.length; ++i) {
      PlayerSlot2 slot = playerSlots[i];
      slot.setSize(456.7F * scaleX, 154.0F * scaleY);
      maxHeight = Math.max(maxHeight, slot.getHeight());
    }

    boolean visible = true;
    if (AppState.getOrientation() == 1) {
      // Two columns, a new row for every even index
      float rowStep = maxHeight * 1.1F;
      float margin = scaleX * 20.0F;
      // The first row starts one label height below the slider, and each row adds a step of 1.1
      // slot heights, so four slots form two rows.
      float rowY = sliderBar.getY() - labelHeight;

      for (int i = 0; i != playerSlots.length; ++i) {
        boolean left = i % 2 == 0;
        if (left) {
          rowY -= rowStep;
        }

        PlayerSlot2 slot = playerSlots[i];
        if (left) {
          slot.setX(getWidth() * 0.5F - margin - slot.getWidth());
        } else {
          slot.setX(getWidth() * 0.5F + margin);
        }
        slot.setY(rowY);
      }
    } else {
      // One row per slot, alternating between the left and right edge
      float rowStep = maxHeight * 0.7F;
      float margin = scaleX * 20.0F;
      // Each slot steps down 0.7 of a slot height, so neighbouring slots overlap vertically but
      // sit on opposite edges.
      float rowY = sliderBar.getY() - scaleY * 20.0F;

      for (int i = 0; i != playerSlots.length; ++i) {
        boolean left = i % 2 == 0;
        PlayerSlot2 slot = playerSlots[i];
        rowY -= rowStep;
        if (left) {
          slot.setX(margin);
        } else {
          slot.setX(getWidth() - slot.getWidth() - margin);
        }
        slot.setY(rowY);
      }
    }

    // When the measured ratio reaches above the focused row, the rows are moved up and the other widgets hidden
    float offset = 0.0F;
    int index = selectedIndex;
    if (index != -1) {
      float ratio = ratioValue;
      // For a ratio of 150 and a focused slot at y 120, the offset is 30 and the other widgets are
      // hidden. A ratio of 100 or less never shifts the slots.
      if (ratio > 100.0F) {
        float slotY = playerSlots[index].getY();
        if (ratio > slotY) {
          offset = ratio - slotY;
          visible = false;
        }
      }
    }

    // titleLabel comes from BaseScreen and may be null here.
    if (titleLabel != null) {
      titleLabel.setVisible(visible);
    }

    titleLabel3.setVisible(visible);
    playersLabel.setVisible(visible);
    sliderBar.setVisible(visible);
    startButton.setVisible(visible);

    for (int i = 0; i < playerSlots.length; ++i) {
      PlayerSlot2 slot = playerSlots[i];
      // The offset moves every slot, not only the focused one.
      slot.setY(slot.getY() + offset);
    }
  }

  @Override
  public final void onLayoutStart() {
    // Settings are written back from the widgets as soon as layout starts.
    saveSettings();
  }

  @Override
  public final void onEnter() {
    refreshLabels();
    startButton.setDisabled(false);
  }

  @Override
  public final void draw(Batch batch, float delta) {
    super.draw(batch, delta);
    if (++frameCounter == 50) {
      int focusedIndex = -1;
      Stage stage = this.getStage();
      if (stage != null) {
        Actor focused = stage.getKeyboardFocus();
        if (focused != null) {
          for (int i = 0; i < playerSlots.length; ++i) {
            // Focus is matched only against each slot's typeButton.
            if (playerSlots[i].typeButton == focused) {
              focusedIndex = i;
              break;
            }
          }
        }
      }

      boolean changed = false;
      if (selectedIndex != focusedIndex) {
        selectedIndex = focusedIndex;
        changed = true;
      }

      // updateProgress is called first so that it always runs and resets frameCounter; with the
      // order reversed, a focus change would skip it and the counter would pass 50 and stop
      // polling.
      if (updateProgress(false) || changed) {
        layout();
      }
    }
  }

  public final void refreshLabels() {
    for (int i = 0; i != playerSlots.length; ++i) {
      // The settings arrays must have at least as many entries as there are slots.
      playerSlots[i].setPlayerType(Settings.trainingSettings.playerTypes[i]);
    }

    titleLabel3.selectVariant(Settings.trainingSettings.variation);
    sliderBar.setPlayerCount(Settings.trainingSettings.playersCount, false);
  }

  public final void updateTexts() {
    setTitle(AppState.localize("TRAINING_TITLE"));
    playersLabel.setText(AppState.localize("TRAINING_PLAYERS"));
    startButton.setText(AppState.localize("START_GAME"));
    for (int i = 0; i < playerSlots.length; ++i) {
      String name = Settings.trainingSettings.playerNames[i];
      // An empty stored name falls back to a localized default for its index; any index past 3
      // throws.
      if (name.isEmpty()) {
        if (i != 0) {
          if (i != 1) {
            if (i != 2) {
              if (i != 3) {
                throw new IllegalArgumentException(String.valueOf(i));
              }

              name = AppState.localize("PLAYER_FOUR_NAME");
            } else {
              name = AppState.localize("PLAYER_THREE_NAME");
            }
          } else {
            name = AppState.localize("PLAYER_TWO_NAME");
          }
        } else {
          name = AppState.localize("PLAYER_ONE_NAME");
        }
      }

      PlayerSlot2 slot = playerSlots[i];
      // A name made only of whitespace is not empty, so it gets no default and becomes "" after
      // trimming.
      slot.originalName = name.trim();
      slot.nameField.setText(slot.originalName);
    }
  }

  public final void saveSettings() {
    for (int i = 0; i != playerSlots.length; ++i) {
      Settings.trainingSettings.playerTypes[i] = playerSlots[i].playerType;
    }

    Settings.trainingSettings.variation = titleLabel3.selectedVariant;
    Settings.trainingSettings.playersCount = sliderBar.playerCount;
  }

  /**
   * Returns true only when the derived value moves by more than 1; it also resets the frame
   * counter on every call.
   */
  public final boolean updateProgress(boolean reset) {
    boolean changed = false;
    frameCounter = 0;
    if (reset) {
      ratioValue = 0.0F;
      lastRating = 0;
    }

    int rating = AppState.getPlatformHelper().getStatusBarHeight();
    if (lastRating != rating) {
      lastRating = rating;
      float previous = ratioValue;
      ratioValue = 0.0F;
      if (rating > 100) {
        // A height of 120 at a scaleY of 2 gives 60.
        ratioValue = rating / getScaleY();
      }

      if (Math.abs(previous - ratioValue) > 1.0F) {
        changed = true;
      }
    }

    return changed;
  }
}
