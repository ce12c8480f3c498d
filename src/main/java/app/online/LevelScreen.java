/*
 * Abstract popup panel for one level that shows either a variant board, when the level is
 * unlocked, or a locked view with a ready message plus buy-chips and buy-ticket buttons and their
 * requirement labels. setLevel swaps the background texture and calls refreshLockState.
 * refreshLockState recomputes locked, chipsNeeded, gamesNeeded and ticketsNeeded from AppState,
 * then runs onLevelUpdated, updateTexts and layout in that order. layout reads those fields to
 * pick which actors are visible and where they go, and fills bounds with the area left below them.
 * The constructor registers listeners on AppState.dispatcher and on both buttons; dispose removes
 * them and clears the board's variant listeners.
 */
package app.online;

import java.util.List;

import app.events.AppEventBus;
import app.game.Payouts;
import app.rules.Region;
import app.model.AppLogger;
import app.model.RemoteConfig;
import app.ui2.VariantSelector;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import app.jalnerex.SyncState;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class LevelScreen extends WidgetGroup {
  /**
   * Set only by dispose; it stays false until then.
   */
  public boolean disposed;
  public final Image root;
  public final VariantSelector board;
  /**
   * Content area left after layout places the board or the locked-state actors; x and y start at
   * zero, and layout rewrites all four fields only when the scale is above 0.4.
   */
  public final Rectangle bounds;
  public Label readyLabel;
  public Label chipsLabel;
  public Label ticketLabel;
  public TextButton buyChipsButton;
  public TextButton buyTicketButton;
  public Payouts level;
  /**
   * True unless refreshLockState finds both a user and level info and AppState.isLevelLocked
   * returns false; layout uses it to choose between the board and the locked view.
   */
  public boolean locked;
  /**
   * Chips the user still lacks for this level, computed in refreshLockState as the condition
   * balance minus the user balance; zero hides the buy-chips button and its label.
   */
  public long chipsNeeded;
  /**
   * Games still needed, from AppState.getLevelGap; this is the number shown in ticketLabel's text.
   */
  public int gamesNeeded;
  /**
   * Count of locked levels up to this one that still have a positive game gap; zero hides the
   * buy-ticket button and its label.
   */
  public int ticketsNeeded;
  public ScreenBackListener balanceListener;
  public RefreshListener2 profileListener;
  public RetryListener retryListener;
  public ChipsNeededClickListener buyChipsListener;
  public TicketsNeededClickListener buyTicketListener;

  public LevelScreen() {
    // The first popup background is used until setLevel picks one by level id.
    Texture background = Assets.levelPopupBackgrounds.length > 0 ? Assets.levelPopupBackgrounds[0] : Assets.levelPopupBackgrounds[0];
    root = new Image(new TextureRegionDrawable(new TextureRegion(background)));
    // The background ignores touches so it does not take input meant for the board and buttons.
    root.setTouchable(Touchable.disabled);
    addActor(root);
    board = new VariantSelector();
    // The animating flag is set before measuring, so the measure-and-layout pass runs only if the
    // flag was clear on the new selector.
    if(!board.animating) {
      board.animating = true;
      board.measureVariants();
      board.layout();
    }

    addActor(board);
    bounds = new Rectangle();
    bounds.x = bounds.y = 0.0F;
    Label.LabelStyle labelStyle = new Label.LabelStyle();
    labelStyle.font = Assets.font24;
    labelStyle.fontColor = Color.WHITE;
    readyLabel = new Label("", labelStyle);
    readyLabel.setTouchable(Touchable.disabled);
    // Alignment 1 is Align.center; the text wraps to the width that layout gives it.
    readyLabel.setAlignment(1);
    readyLabel.setWrap(true);
    addActor(readyLabel);
    chipsLabel = createLabel();
    ticketLabel = createLabel();
    buyChipsButton = createChipsButton();
    // Both buttons get the same green style from createChipsButton; only their text and listeners
    // differ.
    buyTicketButton = createChipsButton();
    balanceListener = new ScreenBackListener(this);
    profileListener = new RefreshListener2(this);
    retryListener = new RetryListener(this);
    buyChipsListener = new ChipsNeededClickListener(this);
    buyTicketListener = new TicketsNeededClickListener(this);
    // These stay registered on the shared dispatcher until dispose removes them, so each
    // LevelScreen needs dispose once it is no longer used.
    AppState.dispatcher.addLanguageListener(balanceListener);
    AppState.dispatcher.addHistoryListener(profileListener);
    AppState.dispatcher.addUserDataListener(retryListener);
    buyChipsButton.addListener(buyChipsListener);
    buyTicketButton.addListener(buyTicketListener);
    // Texts are filled before any level is set, so chipsNeeded and gamesNeeded are still zero in
    // them.
    this.updateTexts();
    // Same 524x626 design size that getPrefWidth and getPrefHeight report and that layout scales
    // against.
    this.setSize(524.0F, 626.0F);
  }

  @Override
  public void layout() {
    AppLogger.verbose("Layout");
    // Scale relative to the 524x626 design size
    float scale = Math.min(Math.max(0.01F, super.getWidth() / 524.0F), Math.max(0.01F, this.getHeight() / 626.0F));
    float width = super.getWidth();
    // Leaves 17 units of margin on each side; bounds.x and bounds.width use the same 17 units.
    float innerWidth = width - 34.0F;
    float height = this.getHeight();
    // Below 0.4, for instance a width of 200 giving 200/524 ≈ 0.38, every child is hidden, only
    // root is resized and bounds keeps its previous values.
    boolean visible = scale > 0.4F;
    boolean boardVisible = visible && !locked;
    this.board.setVisible(boardVisible);
    this.readyLabel.setVisible(visible && locked);
    // Each buy button and its label appear only in the locked view and only when the matching
    // requirement is positive, so a locked level with both at zero shows just readyLabel.
    this.buyChipsButton.setVisible(visible && locked && this.chipsNeeded > 0L);
    this.chipsLabel.setVisible(visible && locked && this.chipsNeeded > 0L);
    this.buyTicketButton.setVisible(visible && locked && this.ticketsNeeded > 0);
    this.ticketLabel.setVisible(visible && locked && this.ticketsNeeded > 0);
    this.root.setSize(width, height);
    if (!visible) {
      return;
    } else {
      float labelHeight = 0.0F;
      float buttonWidth = innerWidth * 0.48F;
      if (!locked) {
        this.board.setWidth(innerWidth * 0.96F);
        // The height follows from the width via UiHelper.scaleWidth and is then capped at the
        // widget's own height.
        this.board.setHeight(UiHelper.scaleWidth(this.board, this.board.getWidth()));
        if (this.board.getHeight() > height) {
          this.board.setHeight(height);
        }

        this.board.setX(super.getWidth() * 0.5F - this.board.getWidth() * 0.5F);
        // The board's top sits 50*scale below the widget's top edge, with Y clamped at zero when
        // the board fills the height.
        this.board.setY(Math.max(0.0F, height - this.board.getHeight() - 50.0F * scale));
        labelHeight = this.board.getHeight();
      } else {
        this.readyLabel.setWidth(innerWidth * 0.95F);
        this.readyLabel.setHeight(Math.max(this.readyLabel.getPrefHeight(), 50.0F * scale));
        this.readyLabel.setX(super.getWidth() * 0.5F - this.readyLabel.getWidth() * 0.5F);
        Actor labelActor = this.readyLabel;
        // readyLabel's top sits 30*scale below the widget's top edge, clamped at zero.
        labelActor.setY(Math.max(0.0F, height - labelActor.getHeight() - scale * 30.0F));
        UiHelper.fitActor(this.readyLabel);
        this.buyChipsButton.setWidth(buttonWidth);
        TextButton button = this.buyChipsButton;
        button.setHeight(UiHelper.scaleWidth(button, buttonWidth));
        this.buyTicketButton.setWidth(buttonWidth);
        button = this.buyTicketButton;
        button.setHeight(UiHelper.scaleWidth(button, buttonWidth));
        // Both buttons take the taller of the two heights so they line up in one row directly
        // under readyLabel.
        float buttonHeight = Math.max(this.buyChipsButton.getHeight(), this.buyTicketButton.getHeight());
        // The text fit width is 90% of the button width: a width of 524 gives innerWidth 490,
        // buttons 235.2 wide and a fit width of 211.68.
        buttonWidth *= 0.9F;
        this.buyChipsButton.setHeight(buttonHeight);
        this.buyTicketButton.setHeight(buttonHeight);
        this.buyChipsButton.setY(this.readyLabel.getY() - buttonHeight);
        this.buyTicketButton.setY(this.readyLabel.getY() - buttonHeight);
        // Visibility was set at the top of layout from chipsNeeded and ticketsNeeded: two visible
        // buttons meet at the centre line, and a single one is centred alone.
        if (this.buyChipsButton.isVisible() && this.buyTicketButton.isVisible()) {
          this.buyChipsButton.setX(super.getWidth() * 0.5F - this.buyChipsButton.getWidth());
          this.buyTicketButton.setX(super.getWidth() * 0.5F);
          UiHelper.fitLabels(new TextButton[]{this.buyChipsButton, this.buyTicketButton}, buttonWidth);
        } else if (this.buyChipsButton.isVisible()) {
          this.buyChipsButton.setX(super.getWidth() * 0.5F - this.buyChipsButton.getWidth() * 0.5F);
          UiHelper.fitLabels(new TextButton[]{this.buyChipsButton}, buttonWidth);
        } else if (this.buyTicketButton.isVisible()) {
          this.buyTicketButton.setX(super.getWidth() * 0.5F - this.buyTicketButton.getWidth() * 0.5F);
          UiHelper.fitLabels(new TextButton[]{this.buyTicketButton}, buttonWidth);
        }

        // Labels are centred above their buttons
        this.chipsLabel.setWidth(this.buyChipsButton.getWidth() * 0.95F);
        this.chipsLabel.setHeight(this.chipsLabel.getPrefHeight());
        this.chipsLabel.setX(this.buyChipsButton.getX() + this.buyChipsButton.getWidth() * 0.5F - this.chipsLabel.getWidth() * 0.5F);
        this.ticketLabel.setWidth(this.buyTicketButton.getWidth() * 0.95F);
        this.ticketLabel.setHeight(this.ticketLabel.getPrefHeight());
        this.ticketLabel.setX(this.buyTicketButton.getX() + this.buyTicketButton.getWidth() * 0.5F - this.ticketLabel.getWidth() * 0.5F);
        // Both labels take the taller height; each sits below its button and overlaps it by 10
        // units, since scene2d Y grows upward.
        labelHeight = Math.max(this.chipsLabel.getHeight(), this.ticketLabel.getHeight());
        this.chipsLabel.setHeight(labelHeight);
        this.ticketLabel.setHeight(labelHeight);
        this.chipsLabel.setY(this.buyChipsButton.getY() - labelHeight + 10.0F);
        this.ticketLabel.setY(this.buyTicketButton.getY() - labelHeight + 10.0F);
        // Removes the locked view's stack, readyLabel plus the button row; the label row comes off
        // on the next step.
        height -= this.readyLabel.getHeight() + buttonHeight;
      }

      // labelHeight holds the board height when unlocked and the requirement label height when
      // locked; the remainder is clamped at zero and then multiplied by scale.
      height = Math.max(0.0F, height - labelHeight);
      height *= scale;
      // margin is 17, so bounds spans innerWidth starting 17 units from the left edge and 17*scale
      // up from the bottom.
      float margin = (width - innerWidth) * 0.5F;
      this.bounds.x = margin;
      this.bounds.y = scale * 17.0F;
      this.bounds.width = width - 34.0F;
      this.bounds.height = height;
    }
  }

  @Override
  public final float getPrefHeight() {
    return 626.0F;
  }

  public final TextButton createChipsButton() {
    TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
    style.font = Assets.font32;
    style.fontColor = Color.WHITE;
    style.disabledFontColor = Color.GRAY;
    UiHelper.setLabelStyleSize(style, 4.0F, 3.0F);
    TextureRegionDrawable drawable = new TextureRegionDrawable(Assets.greenButton);
    style.up = drawable;
    // One drawable serves all four states, tinted with UiHelper's colours for hover, press and
    // disabled.
    style.over = drawable.tint(UiHelper.colorLight);
    style.down = drawable.tint(UiHelper.colorMid);
    style.disabled = drawable.tint(UiHelper.colorDark);
    TextButton button = new TextButton("", style);
    // The button is added as a child here, so callers only keep the returned reference.
    this.addActor(button);
    return button;
  }

  public final Label createLabel() {
    Label.LabelStyle style = new Label.LabelStyle();
    style.font = Assets.font24;
    style.fontColor = Color.WHITE;
    Label label = new Label("", style);
    label.setTouchable(Touchable.disabled);
    // Alignment 3 is Align.center | Align.top in scene2d, so wrapped text starts at the label's
    // top.
    label.setAlignment(3);
    label.setWrap(true);
    this.addActor(label);
    return label;
  }

  public void dispose() {
    AppState.dispatcher.removeLanguageListener(balanceListener);
    // The history listener is taken off through AppEventBus.removeUnique on the dispatcher's
    // historyListeners collection rather than through a dispatcher method.
    AppEventBus.removeUnique(profileListener, AppState.dispatcher.historyListeners);
    AppState.dispatcher.removeUserDataListener(retryListener);
    if (buyChipsButton != null && buyChipsListener != null) {
      buyChipsButton.removeListener(buyChipsListener);
    }

    if (buyTicketButton != null && buyTicketListener != null) {
      buyTicketButton.removeListener(buyTicketListener);
    }

    // Listener fields are nulled after removal; the null checks above then skip button removal if
    // these fields are already null.
    balanceListener = null;
    profileListener = null;
    retryListener = null;
    buyChipsListener = null;
    buyTicketListener = null;
    // Clears every variant listener on the board, including ones added elsewhere, before marking
    // the screen disposed.
    board.variantListeners.clear();
    disposed = true;
  }

  @Override
  public final float getPrefWidth() {
    return 524.0F;
  }

  /**
   * Hook for subclasses; refreshLockState calls it, so setLevel reaches it twice, once through
   * refreshLockState and once directly.
   */
  public void onLevelUpdated() {
  }

  /**
   * Removes the listener from the board's variantListeners; returns false for null or when the
   * listener was not registered.
   */
  public final boolean removeChild(VariantSelector.VariantListener listener) {
      VariantSelector selector = board;
      if (listener != null) {
        if (selector.variantListeners.remove(listener)) {
          return true;
        }
      }

      return false;
    }

  public final void updateTexts() {
    this.readyLabel.setText(AppState.localize("READY_FOR_HIGHER_STAKES_AND_WINS"));
    this.chipsLabel.setText(AppState.formatString("YOU_NEED_X_MORE_CHIPS",
            UiHelper.formatCount(1, this.chipsNeeded)));
    // ticketLabel's text uses gamesNeeded, while layout shows or hides it from ticketsNeeded.
    this.ticketLabel.setText(AppState.formatString("YOU_NEED_X_MORE_GAMES", this.gamesNeeded));
    this.buyChipsButton.setText(AppState.localize("BUY_CHIPS"));
    this.buyTicketButton.setText(AppState.localize("BUY_TICKET"));
  }

  public void setBoardInteractive(boolean enabled) {
    // The flag is passed unchanged to VariantSelector.setButtonsDisabled.
    this.board.setButtonsDisabled(enabled);
  }

  public void setLevel(Payouts newLevel) {
    int levelId = newLevel.id;
    // An out-of-range id is logged only when the level object changes; the background then falls
    // back to index 0.
    if ((levelId < 0 || levelId >= Assets.levelPopupBackgrounds.length) && this.level != newLevel) {
      AppLogger.error("Unknown level: " + newLevel.id);
    }

    // The texture is swapped only for a different level object, but the lock state is refreshed on
    // every call, even with the same level.
    if (this.level != newLevel) {
      this.level = newLevel;
      Texture background;
      if (newLevel.id >= 0 && newLevel.id < Assets.levelPopupBackgrounds.length) {
        background = Assets.levelPopupBackgrounds[newLevel.id];
      } else {
        background = Assets.levelPopupBackgrounds[0];
      }

      UiHelper.applyTexture(this.root, background);
    }

    this.refreshLockState();
    this.onLevelUpdated();
  }

  public final void setPlayerState(Region region) {
    // Forwards the region to the board's variant selection.
    this.board.selectVariant(region);
  }

  public final void refreshLockState() {
      SyncState user = AppState.currentUser;
      Payouts currentLevel = this.level;
      RemoteConfig levelInfo;
      if (currentLevel != null) {
        levelInfo = AppState.findLevelInfo(currentLevel.id);
      } else {
        levelInfo = null;
      }

      // Defaults are locked with nothing needed, so a missing user or level info leaves the locked
      // view with only readyLabel visible.
      this.locked = true;
      this.chipsNeeded = 0L;
      this.gamesNeeded = 0;
      this.ticketsNeeded = 0;
      if (user == null) {
        AppLogger.warn("No User");
      } else if (levelInfo == null) {
        AppLogger.warn("No LevelInfo");
      } else {
        this.locked = AppState.isLevelLocked(levelInfo, user);
        // Example: a balance of 300 against a condition balance of 1000 gives 700 chips needed; a
        // balance at or above the condition gives 0.
        long chips = this.locked && AppState.isLevelLocked(levelInfo, user) && user.balance < levelInfo.condition.balance
                ? levelInfo.condition.balance - user.balance : 0L;
        this.chipsNeeded = chips;
        this.gamesNeeded = this.locked ? AppState.getLevelGap(levelInfo, user) : 0;
        int tickets = 0;
        List<RemoteConfig> levels = AppState.levels;
        if (this.locked && levels != null && AppState.isLevelLocked(levelInfo, user)) {
          // Count locked levels up to this one that still need games
          for (RemoteConfig other : levels) {
            // Example: for a level numbered 3, locked levels 1 and 3 with positive gaps and an
            // unlocked level 2 give 2 tickets.
            if (other.number <= levelInfo.number && AppState.isLevelLocked(other, user) && AppState.getLevelGap(other, user) > 0) {
              ++tickets;
            }
          }
        }

        this.ticketsNeeded = tickets;
        // level is non-null here because levelInfo is only looked up when level is set.
        AppLogger.info("Level: " + this.level.id + ". Locked: " + this.locked + ". ChipsNeeded: " + this.chipsNeeded
                + ". GamesNeeded: " + this.gamesNeeded + ". TicketsNeeded: " + this.ticketsNeeded);
      }

      // The hook runs before texts and layout so subclasses see the new lock fields; layout is
      // called directly instead of waiting for invalidation.
      this.onLevelUpdated();
      this.updateTexts();
      this.layout();
    }

  public abstract boolean checkReady();

  public abstract void onHide();

  public abstract void onShow();

  public abstract void onUpdate();
}
