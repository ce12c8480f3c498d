/*
 * Panel that draws a background, an 80 px icon at the top left, a wrapping title beside it and an
 * optional wrapping subtitle underneath. Margins, inner padding and spacing depend on whether
 * AppState reports orientation 2. The background is picked again on every layout, from two lazily
 * built drawables. The preferred height follows the same measurements, so a parent can stack
 * several panels.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Panel with a tappable background, an icon, a title and an optional subtitle.
 */
public class MessagePanel extends WidgetGroup
{
    public Image iconFrame;
    public Image icon;
    public Label titleLabel;
    public Label subtitleLabel;
    public final int timeoutMs = 6000;

    /**
     * Extra indent on each side of the subtitle, separate from the local padding in layout.
     */
    public final float padding = 6;

    /**
     * Horizontal gap between the icon and the title.
     */
    public final float gap = 12;

    /**
     * Vertical gap between the title block and the subtitle; also added at the bottom of
     * getPrefHeight.
     */
    public final float spacing = 4;
    public final float iconSize = 80;
    /**
     * Flat background for orientation 2, built on first use.
     */
    public TextureRegionDrawable iconBackground;
    /**
     * Rounded black background for other orientations, built on first use.
     */
    public NinePatchDrawable defaultBackground;

    public MessagePanel(String title, String subtitle)
    {
        // The full-size background image is the panel's tappable area; the icon and labels are not
        // touchable, so taps reach it.
        iconFrame = new Image(pickBackground());
        iconFrame.setTouchable(Touchable.enabled);
        // The cast means only SlideToPageAction instances can be constructed; any other instance
        // throws here.
        iconFrame.addListener(new ConfirmClickListener2((SlideToPageAction) this));
        addActor(iconFrame);

        icon = new Image(Assets.jalnerexIcon);
        icon.setTouchable(Touchable.disabled);
        addActor(icon);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = Color.WHITE;

        titleLabel = new Label(title, labelStyle);
        // Alignment 9 is libGDX Align.left plus Align.center: left-aligned text, vertically
        // centered within the label.
        titleLabel.setAlignment(9);
        titleLabel.setWrap(true);
        titleLabel.setTouchable(Touchable.disabled);

        addActor(titleLabel);

        // A null or empty subtitle leaves subtitleLabel null, and both layout and getPrefHeight
        // then skip it.
        if (subtitle != null && !subtitle.isEmpty())
        {
            labelStyle = new Label.LabelStyle();
            labelStyle.font = Assets.font24;
            labelStyle.fontColor = Color.WHITE;

            subtitleLabel = new Label(subtitle, labelStyle);
            subtitleLabel.setAlignment(9);
            subtitleLabel.setWrap(true);
            subtitleLabel.setTouchable(Touchable.disabled);

            addActor(subtitleLabel);
        }
    }


    @Override
    public void layout()
    {
        AppLogger.verbose("Layout");
        int orientation = AppState.getOrientation();

        // Orientation mode 2 uses tighter margins
        float margin = orientation == 2 ? 4 : 8;
        float padding = orientation == 2 ? 10 : 14;
        float spacing = orientation == 2 ? 4 : 8;

        // Picked again on each layout, so the background follows a change of orientation.
        iconFrame.setDrawable(pickBackground());
        iconFrame.setSize(getWidth(), getHeight());
        iconFrame.setPosition(0, 0);

        icon.setSize(iconSize, iconSize);
        // The icon's top sits spacing below the top edge, using the local 4 or 8, not the field.
        icon.setPosition(margin, getHeight() - spacing - icon.getHeight());

        // For orientation other than 2 and a width of 400: 400 - 8 - 80 - 12 - 14 = 286.
        titleLabel.setWidth(getWidth() - margin - icon.getWidth() - gap - padding);
        // At least as tall as the icon, so a one-line title is vertically centered beside it.
        titleLabel.setHeight(Math.max(icon.getHeight(), titleLabel.getPrefHeight()));
        titleLabel.setX(icon.getX() + icon.getWidth() + gap);
        // The title's top is aligned with the icon's top.
        titleLabel.setY(icon.getY() + icon.getHeight() - titleLabel.getHeight());

        if (subtitleLabel != null)
        {
            // The subtitle spans almost the full width, indented by margin plus 6 on the left.
            subtitleLabel.setWidth(getWidth() - margin - padding - 2 * this.padding);
            subtitleLabel.setHeight(subtitleLabel.getPrefHeight());
            subtitleLabel.setX(margin + this.padding);
            // Placed 4 px below whichever is lower of the icon and the title.
            subtitleLabel.setY(Math.min(icon.getY(), titleLabel.getY()) - this.spacing - subtitleLabel.getHeight());
        }
    }

    public void onContentChanged()
    {

    }

    /**
     * Both drawables are cached in fields, so repeated layouts reuse them.
     */
    public Drawable pickBackground()
    {
        if (AppState.getOrientation() == 2)
        {
            if (iconBackground == null)
            {
                iconBackground = new TextureRegionDrawable(Assets.whiteDot);
            }
            return iconBackground;
        }

        if (defaultBackground == null)
        {
            defaultBackground = new NinePatchDrawable(new NinePatch(Assets.roundedRectBlack, 10, 10, 10, 10));
        }
        return defaultBackground;
    }


    @Override
    public float getPrefWidth()
    {
        // Zero, so the width always comes from the parent.
        return 0;
    }


    @Override
    public float getPrefHeight()
    {
        int orientation = AppState.getOrientation();
        float margin = orientation == 2 ? 4 : 8;

        // Uses titleLabel's current height, which layout sets, plus the 4 px spacing field. For
        // orientation 2 with a title up to 80 tall, this gives 4 + 80 + 4 = 88.
        float height = margin + Math.max(iconSize, titleLabel.getHeight()) + spacing;

        if (subtitleLabel != null)
        {
            // A 30 px subtitle adds 30 + 8 in orientation 2, giving 126, or 30 + 12 otherwise.
            height += subtitleLabel.getHeight() + (orientation == 2 ? 8 : 12);
        }

        return height;
    }

}
