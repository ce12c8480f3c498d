package app.ui2;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import widgets.Group;
import widgets.Label;
import widgets.ScalarTarget;
import sceneutils.Drawable;
import sceneutils.NinePatchDrawable;
import sceneutils.RegionDrawable;
import graphics.Color;
import textures.NinePatch;

/**
 * Panel with a tappable background, an icon, a title and an optional subtitle.
 */
public class MessagePanel extends Group
{
    public ScalarTarget iconFrame;
    public ScalarTarget icon;
    public Label titleLabel;
    public Label subtitleLabel;
    public final int timeoutMs = 6000;

    public final float padding = 6;

    public final float gap = 12;

    public final float spacing = 4;
    public final float iconSize = 80;
    public RegionDrawable iconBackground;
    public NinePatchDrawable defaultBackground;

    public MessagePanel(String title, String subtitle)
    {
        iconFrame = new ScalarTarget(pickBackground());
        iconFrame.touchable = 1;
        // The cast means only MessageBanner instances can be constructed; any other instance
        // throws here.
        iconFrame.addListener(new ConfirmClickListener((MessageBanner) this));
        addActor(iconFrame);

        icon = new ScalarTarget(Assets.messageIcon);
        icon.touchable = 2;
        addActor(icon);

        Label.Style labelStyle = new Label.Style();
        labelStyle.font = Assets.labelFont;
        labelStyle.fontColor = Color.PRIMARY;

        titleLabel = new Label(title, labelStyle);
        titleLabel.setAlign(9);
        titleLabel.setWrap(true);
        titleLabel.touchable = 2;

        addActor(titleLabel);

        if (subtitle != null && !subtitle.isEmpty())
        {
            labelStyle = new Label.Style();
            labelStyle.font = Assets.labelFont;
            labelStyle.fontColor = Color.PRIMARY;

            subtitleLabel = new Label(subtitle, labelStyle);
            subtitleLabel.setAlign(9);
            subtitleLabel.setWrap(true);
            subtitleLabel.touchable = 2;

            addActor(subtitleLabel);
        }
    }


    @Override
    public void layoutChildren()
    {
        AppLogger.verbose("Layout");
        int orientation = AppState.getOrientation();

        // Orientation mode 2 uses tighter margins
        float margin = orientation == 2 ? 4 : 8;
        // These locals shadow the fields; the subtitle code uses this.padding and this.spacing
        // explicitly.
        float padding = orientation == 2 ? 10 : 14;
        float spacing = orientation == 2 ? 4 : 8;

        // The background is picked again on each layout so a change in orientation swaps the
        // drawable.
        iconFrame.setDrawable(pickBackground());
        iconFrame.set(width, height);
        iconFrame.setPosition(0, 0);

        icon.set(iconSize, iconSize);
        icon.setPosition(margin, height - spacing - icon.height);

        titleLabel.setWidth(width - margin - icon.width - gap - padding);
        // The title is at least as tall as the icon and top-aligned with it.
        titleLabel.setHeight(Math.max(icon.height, titleLabel.getPreferredHeight()));
        titleLabel.setX(icon.x + icon.width + gap);
        titleLabel.setY(icon.y + icon.height - titleLabel.height);

        if (subtitleLabel != null)
        {
            subtitleLabel.setWidth(width - margin - padding - 2 * this.padding);
            subtitleLabel.setHeight(subtitleLabel.getPreferredHeight());
            subtitleLabel.setX(margin + this.padding);
            // The subtitle goes below whichever is lower, icon or title, separated by the field
            // spacing of 4.
            subtitleLabel.setY(Math.min(icon.y, titleLabel.y) - this.spacing - subtitleLabel.height);
        }
    }

    public void onContentChanged()
    {

    }

    /**
     * Each drawable is created lazily, once, and reused afterwards.
     */
    public Drawable pickBackground()
    {
        if (AppState.getOrientation() == 2)
        {
            if (iconBackground == null)
            {
                iconBackground = new RegionDrawable(Assets.solidRegion);
            }
            return iconBackground;
        }

        if (defaultBackground == null)
        {
            defaultBackground = new NinePatchDrawable(new NinePatch(Assets.panelPatchRegion, 10, 10, 10, 10));
        }
        return defaultBackground;
    }


    @Override
    public float getPreferredWidth()
    {
        // Zero leaves the width to the parent.
        return 0;
    }


    @Override
    public float getPreferredHeight()
    {
        int orientation = AppState.getOrientation();
        float margin = orientation == 2 ? 4 : 8;

        // This uses the field spacing and the title height from the last layout. For example,
        // margin 8, icon 80 and title 60 give 8 + 80 + 4 = 92; a 40-tall subtitle adds 40 + 12,
        // giving 144.
        float height = margin + Math.max(iconSize, titleLabel.height) + spacing;

        if (subtitleLabel != null)
        {
            height += subtitleLabel.height + (orientation == 2 ? 8 : 12);
        }

        return height;
    }

}
