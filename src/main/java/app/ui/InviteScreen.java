package app.ui;

import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Dialog with a scaled, centred backdrop, confirm and cancel buttons stacked near the bottom, and
 * a third button pinned near the top-right corner.
 */
public class InviteScreen extends BaseDialog {

    public static final int INITIAL_INDEX = 0;

    public Image backdrop;

    public ImageButton confirmButton;

    public ImageButton cancelButton;

    public ImageButton helpButton;

    public InviteScreen(
    ) {
        super();

        TextureRegion background = new TextureRegion(Assets.inviteBackground);
        backdrop = new Image(new TextureRegionDrawable(background));
        N(backdrop);

        confirmButton = UiHelper.createButton(Assets.confirmButtonImage);
        confirmButton.k(new BackButtonListener2(this));
        N(confirmButton);

        cancelButton = UiHelper.createButton(Assets.cancelButtonImage);
        cancelButton.k(new SecondaryCloseListener(this));
        N(cancelButton);

        helpButton = UiHelper.buildButtonFromDrawable(Assets.closeButtonImage);
        helpButton.k(new ConfirmListener(this));
        N(helpButton);

        a0();
    }

    @Override
    public final float f() {
        // Reports half of the backdrop's own f() value, and c() below does the same with c().
        return backdrop.f() * 0.5f;
    }

    @Override
    public final float c() {
        return backdrop.c() * 0.5f;
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        float xScale = k / backdrop.f();
        float yScale = l_3 / backdrop.c();
        // The smaller ratio keeps the backdrop's proportions, and the 0.1 floor stops it from
        // collapsing. For example, ratios 0.8 and 1.2 give 0.8, and 0.05 becomes 0.1.
        float scale = Math.max(0.1f, Math.min(xScale, yScale));

        backdrop.G(scale * backdrop.f());
        backdrop.A(scale * backdrop.c());
        // Centring offset: with k = 800 and backdrop.k = 400 the backdrop sits at 200.
        backdrop.H(k * 0.5f - backdrop.k * 0.5f);
        backdrop.I(l_3 * 0.5f - backdrop.l_3 * 0.5f);

        UiHelper.resizeButton(confirmButton, scale * confirmButton.f(), scale * confirmButton.c());
        confirmButton.H(k * 0.5f - confirmButton.k * 0.5f);
        // Both buttons scale with the backdrop, at heights scale*300 and scale*40, so they keep
        // the same relative spacing at any size.
        confirmButton.I(scale * 300);

        UiHelper.resizeButton(cancelButton, scale * cancelButton.f(), scale * cancelButton.c());
        cancelButton.H(k * 0.5f - cancelButton.k * 0.5f);
        cancelButton.I(scale * 40f);

        // This button is not resized. Only its position follows the scale, measured back from k
        // and l_3.
        helpButton.H(k - scale * 110f);
        helpButton.I(l_3 - scale * 115f);
    }

    @Override
    public final boolean isTopLevel() {
        return false;
    }
}
