/*
 * Builds a dialog that is not top-level, over a popup background, with three image buttons. Each
 * button is wired to a listener that receives this dialog cast to GuestLoginScene. layout scales
 * everything by one uniform factor, so the background keeps its aspect ratio and stays centred. It
 * then centres the confirm and cancel buttons horizontally at fixed scaled heights.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.GuestLoginScene;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class InviteScreen extends BaseDialog {

    public static final int INITIAL_INDEX = 0;

    public Image backdrop;

    public ImageButton confirmButton;

    public ImageButton cancelButton;

    public ImageButton helpButton;

    public InviteScreen(
    ) {
        super();

        TextureRegion background = new TextureRegion(Assets.popup315x288);
        backdrop = new Image(new TextureRegionDrawable(background));
        addActor(backdrop);

        confirmButton = UiHelper.createButton(Assets.greenLargeButton);
        // Because of these casts, construction throws ClassCastException unless the instance is a
        // GuestLoginScene.
        confirmButton.addListener(new BackButtonListener2((GuestLoginScene) this));
        addActor(confirmButton);

        cancelButton = UiHelper.createButton(Assets.startGameRedButton);
        cancelButton.addListener(new SecondaryCloseListener((GuestLoginScene) this));
        addActor(cancelButton);

        helpButton = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
        helpButton.addListener(new ConfirmListener((GuestLoginScene) this));
        addActor(helpButton);

        pack();
    }

    @Override
    public final float getPrefWidth() {
        // The preferred size is half the background image, so pack() shows the background at scale
        // 0.5.
        return backdrop.getPrefWidth() * 0.5f;
    }

    @Override
    public final float getPrefHeight() {
        return backdrop.getPrefHeight() * 0.5f;
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        float xScale = getWidth() / backdrop.getPrefWidth();
        float yScale = getHeight() / backdrop.getPrefHeight();
        // The smaller axis ratio keeps the aspect ratio, and the floor of 0.1 keeps sizes positive
        // for a zero-sized dialog. For example, 200 by 180 against a 400 by 288 background gives
        // min(0.5, 0.625) = 0.5.
        float scale = Math.max(0.1f, Math.min(xScale, yScale));

        backdrop.setWidth(scale * backdrop.getPrefWidth());
        backdrop.setHeight(scale * backdrop.getPrefHeight());
        backdrop.setX(getWidth() * 0.5f - backdrop.getWidth() * 0.5f);
        backdrop.setY(getHeight() * 0.5f - backdrop.getHeight() * 0.5f);

        UiHelper.resizeButton(confirmButton, scale * confirmButton.getPrefWidth(), scale * confirmButton.getPrefHeight());
        confirmButton.setX(getWidth() * 0.5f - confirmButton.getWidth() * 0.5f);
        confirmButton.setY(scale * 300);

        UiHelper.resizeButton(cancelButton, scale * cancelButton.getPrefWidth(), scale * cancelButton.getPrefHeight());
        cancelButton.setX(getWidth() * 0.5f - cancelButton.getWidth() * 0.5f);
        cancelButton.setY(scale * 40f);

        // This third button keeps its own size; only its position scales.
        helpButton.setX(getWidth() - scale * 110f);
        helpButton.setY(getHeight() - scale * 115f);
    }

    @Override
    public final boolean isTopLevel() {
        return false;
    }
}
