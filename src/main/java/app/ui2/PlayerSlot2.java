/*
 * Builds one training-screen player row: a type button with icon and caption, a name field on a
 * header panel, and a pencil icon. Every child is sized and placed relative to a 456.7 by 154
 * design, and the layout mode mirrors the row left or right. When editable, clicks on the type
 * button cycle the player type, and setPlayerType updates caption, icon and button color together.
 * Losing keyboard focus with a changed name stores the trimmed name in the training settings and
 * refreshes the screen. Any instance that is not a PlayerRowAction fails at construction because
 * of a cast.
 */
package app.ui2;

import util.IntArrays;
import inputstate.ClickGuard;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import app.screens.PlayerRowAction;
import app.screens.TrainingScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PlayerSlot2 extends WidgetGroup {
    /**
     * Compared with the trimmed field text on focus events; while null, equals is false, so any
     * name counts as changed.
     */
    public String originalName;
    /**
     * Raw types 1 to 4; 1 selects the blue type button and every other value the red one.
     */
    public int playerType = 1;
    /**
     * 1 puts the type button on the left with the panel region unflipped; any other value mirrors
     * the row.
     */
    public int layoutMode = 1;
    public Image headerPanel;
    public ImageButton typeButton;
    public Image typeIcon;
    public Label typeLabel;
    public TextField nameField;
    public Image avatarIcon;
    public PlayerSlotRefreshListener refreshListener;

    public PlayerSlot2(boolean editable) {
        // Background panel
        TextureRegionDrawable panelDrawable = new TextureRegionDrawable(new TextureRegion(Assets.playerNameBar));
        // The panel is drawn from a new TextureRegion copy, so the flip in setLayoutMode does not
        // alter the shared asset region.
        headerPanel = new Image(panelDrawable);
        headerPanel.setTouchable(Touchable.disabled);
        addActor(headerPanel);

        // Type button
        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        // The style must be filled before the ImageButton is built from it; with playerType still
        // 1 this gives the blue button.
        configureTypeButton(btnStyle);
        typeButton = new ImageButton(btnStyle);
        addActor(typeButton);

        // Type icon
        typeIcon = new Image(new TextureRegionDrawable(Assets.playerHuman));
        typeIcon.setTouchable(Touchable.disabled);
        addActor(typeIcon);

        // Type label
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = Color.WHITE;
        typeLabel = new Label("", labelStyle);
        // Alignment 1 centers the caption; the ellipsis keeps long localized captions inside the
        // label width.
        typeLabel.setAlignment(1);
        typeLabel.setTouchable(Touchable.disabled);
        typeLabel.setEllipsis("...");
        addActor(typeLabel);

        // Name text field
        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.font = Assets.font24;
        fieldStyle.fontColor = labelStyle.fontColor;
        fieldStyle.cursor = new TextureRegionDrawable(Assets.textCursorDot);
        fieldStyle.selection = new TextureRegionDrawable(Assets.textCursorDot);
        nameField = new TextField("", fieldStyle);
        nameField.setAlignment(1);
        nameField.setMaxLength(20);
        addActor(nameField);

        avatarIcon = new Image(new TextureRegionDrawable(Assets.pencil));
        avatarIcon.setTouchable(Touchable.enabled);
        // Throws ClassCastException unless this object is a PlayerRowAction; the pencil's click
        // action and the language listener both receive it in that type.
        PlayerRowAction self = (PlayerRowAction) this;
        avatarIcon.addListener(new RestartClickAction(self));
        addActor(avatarIcon);

        // Applies the default mode 1, which leaves the copied panel region unflipped.
        setLayoutMode(layoutMode);

        refreshListener = new PlayerSlotRefreshListener(self);
        AppState.dispatcher.addLanguageListener(refreshListener);
        // pack sizes the row to its fixed preferred 456.7 by 154, so the first layout runs at
        // scale 1.
        refreshTypeLabel();
        pack();

        if (editable) {
            typeButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    // The case labels are results of IntArrays.ordinal, while the setPlayerType arguments
                    // are raw types 1 to 4. A value outside the four cases leaves the type
                    // unchanged.
                    if (ClickGuard.accepts(PlayerSlot2.this.typeButton)) {
                        // Cycle: human -> easy -> medium -> hard -> human
                        switch (IntArrays.ordinal(PlayerSlot2.this.playerType)) {
                            case 0:
                                PlayerSlot2.this.setPlayerType(2);
                                break;
                            case 1:
                                PlayerSlot2.this.setPlayerType(3);
                                break;
                            case 2:
                                PlayerSlot2.this.setPlayerType(4);
                                break;
                            case 3:
                                PlayerSlot2.this.setPlayerType(1);
                        }

                    }
                }
            });
        } else {
            // A read-only row keeps a disabled button, which looks like the normal one because
            // imageDisabled is the untinted image.
            typeButton.setDisabled(true);
        }

        nameField.addListener(
              new FocusListener() {
                  @Override
                  public final boolean handle(Event event) {
                      if (event instanceof FocusListener.FocusEvent) {
                          // Trimming runs on every focus event, gained or lost, and is written
                          // back into the field.
                          PlayerSlot2.this.nameField.setText(PlayerSlot2.this.nameField.getText().trim());
                          if (!PlayerSlot2.this.nameField.getText().trim().equals(PlayerSlot2.this.originalName)) {
                              FocusListener.FocusEvent focusEvent = (FocusListener.FocusEvent) event;
                              // Only a lost keyboard focus commits; e.g. slotIndex 2 writes
                              // playerNames[2] and then refreshes the screen's labels.
                              if (focusEvent.getType() == FocusListener.FocusEvent.Type.keyboard && !focusEvent.isFocused()) {
                                  PlayerRowAction row = (PlayerRowAction) PlayerSlot2.this;
                                  AppLogger.debug("PlayerName: " + row.nameField.getText().trim());
                                  TrainingScreen screen = row.trainingScreen;
                                  PlayerSlot2[] slots = screen.playerSlots;
                                  int index = row.slotIndex;
                                  // The name is read back through the screen's slot array at
                                  // slotIndex.
                                  String name = slots[index].nameField.getText().trim();
                                  Settings.trainingSettings.playerNames[index] = name;
                                  screen.refreshLabels();
                              }
                          }
                      }

                      // super.handle dispatches the focus callbacks; returning false leaves the
                      // event unmarked as handled.
                      super.handle(event);
                      return false;
                  }
              }
        );
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // Example: a width of 913.4 gives scaleX 2, making the type button 257.4 wide.
        float scaleX = this.getWidth() / 456.7F;
        float scaleY = this.getHeight() / 154.0F;
        UiHelper.resizeButton(this.typeButton, 128.7F * scaleX, 128.7F * scaleY);
        this.headerPanel.setSize(346.5F * scaleX, 103.5F * scaleY);
        this.typeIcon.setSize(60.0F * scaleX, 60.0F * scaleY);
        this.nameField.setSize(280.0F * scaleX, 40.0F * scaleY);
        this.typeLabel.setSize(120.0F * scaleX, 40.0F * scaleY);
        this.avatarIcon.setSize(25.0F * scaleX, 31.0F * scaleY);
        // Mode 1 puts the type button on the left, any other mode on the right
        if (this.layoutMode == 1) {
            // In both modes the button overlaps the panel's near end: the panel starts at 110
            // inside the button's 128.7 on the left, and ends at 346.5 past the button's start at
            // 328 on the right.
            this.typeButton.setPosition(scaleX * 0.0F, scaleY * 0.0F);
            this.typeIcon.setPosition(34.0F * scaleX, 38.0F * scaleY);
            this.headerPanel.setPosition(110.0F * scaleX, 12.0F * scaleY);
            this.nameField.setPosition(112.0F * scaleX, 52.0F * scaleY);
            this.typeLabel.setPosition(scaleX * 0.0F, 114.0F * scaleY);
            this.avatarIcon.setPosition(395.0F * scaleX, 55.0F * scaleY);
        } else {
            this.typeButton.setPosition(328.0F * scaleX, 0.0F);
            this.typeIcon.setPosition(362.0F * scaleX, 38.0F * scaleY);
            this.headerPanel.setPosition(0.0F * scaleX, 12.0F * scaleY);
            this.nameField.setPosition(64.0F * scaleX, 52.0F * scaleY);
            this.typeLabel.setPosition(328.0F * scaleX, 114.0F * scaleY);
            this.avatarIcon.setPosition(36.0F * scaleX, 55.0F * scaleY);
        }

    }

    public final void setLayoutMode(int mode) {
        this.layoutMode = mode;
        // The cast holds because the constructor built the panel image from a
        // TextureRegionDrawable.
        TextureRegion region = ((TextureRegionDrawable) this.headerPanel.getDrawable()).getRegion();
        // Flip the panel region so its orientation matches the layout mode
        boolean flipped = region.isFlipX();
        // Flips only when the current state differs, so repeated calls with one mode leave the
        // region as is; layout is not called here, so positions change on the next layout pass.
        if (mode == 1) {
            if (flipped) {
                region.flip(true, false);
            }
        } else if (!flipped) {
            region.flip(true, false);
        }

    }

    @Override
    public final float getPrefHeight() {
        return 154.0F;
    }

    /**
     * Caption, icon and button style follow the new type, then layout repositions the children; an
     * unmapped type leaves caption and icon as they were.
     */
    public final void setPlayerType(int type) {
        this.playerType = type;
        this.refreshTypeLabel();
        TextureAtlas.AtlasRegion iconRegion = null;
        switch (IntArrays.ordinal(this.playerType)) {
            case 0:
                iconRegion = Assets.playerHuman;
                break;
            case 1:
                iconRegion = Assets.playerBotEasy;
                break;
            case 2:
                iconRegion = Assets.playerBotMedium;
                break;
            case 3:
                iconRegion = Assets.playerBotHard;
        }

        // The region is swapped inside the existing drawable, so the Image keeps its size and
        // position.
        if (iconRegion != null) {
            ((TextureRegionDrawable) this.typeIcon.getDrawable()).setRegion(iconRegion);
        }

        // Refills the button's current style object in place instead of assigning a new style.
        ImageButton.ImageButtonStyle style = this.typeButton.getStyle();
        this.configureTypeButton(style);
        this.layout();
    }

    public final void configureTypeButton(ImageButton.ImageButtonStyle style) {
        // Type 1 gets the blue button; any other value gets the red one.
        TextureAtlas.AtlasRegion iconRegion = this.playerType == 1 ? Assets.playerButtonBlue : Assets.playerButtonRed;
        TextureRegionDrawable drawable = new TextureRegionDrawable(iconRegion);
        style.imageUp = drawable;
        // Over and down states are tinted versions of one image, and the disabled state reuses the
        // untinted image.
        style.imageOver = drawable.tint(UiHelper.colorLight);
        style.imageDown = drawable.tint(UiHelper.colorMid);
        style.imageDisabled = drawable;
    }

    public final void refreshTypeLabel() {
        // Localizes at call time, so the language listener can reuse this method; an unmapped type
        // keeps the current text.
        switch (IntArrays.ordinal(this.playerType)) {
            case 0:
                this.typeLabel.setText(AppState.localize("PLAYER_TYPE_HUMAN"));
                break;
            case 1:
                this.typeLabel.setText(AppState.localize("PLAYER_TYPE_BOT_EASY"));
                break;
            case 2:
                this.typeLabel.setText(AppState.localize("PLAYER_TYPE_BOT_MEDIUM"));
                break;
            case 3:
                this.typeLabel.setText(AppState.localize("PLAYER_TYPE_BOT_HARD"));
        }

    }

    /**
     * Fixed design width, the divisor layout uses for scaleX.
     */
    @Override
    public final float getPrefWidth() {
        return 456.7F;
    }
}
