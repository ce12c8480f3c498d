package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import game.service.ActorLayouts;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Panel showing a scrollable list, or a message label when the list is empty.
 */
public final class InfoScreen extends WidgetGroup {
    public Image rootTable;
    public Label titleLabel;
    public GameListScreen itemList;
    public ScrollPane actionButton;

    /**
     * Create a new info screen.
     */
    public InfoScreen() {
        NinePatch backgroundPatch = new NinePatch(Assets.panelBackground, 16, 16, 16, 16);
        N(rootTable = new Image(new NinePatchDrawable(backgroundPatch)));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.a = Assets.labelFont;
        labelStyle.b = Color.WHITE;
        (titleLabel = new Label("", labelStyle)).Q(3);
        Label label = titleLabel;
        label.f = 2;
        label.U(true);
        N(titleLabel);
        GameListScreen list = itemList = new GameListScreen(this);
        (actionButton = new ScrollPane(list)).e0();
        N(actionButton);
        // Visibility is set once, here: the label shows only for an empty list and the scroll
        // holder only when there are rows. Z() does not recompute it.
        boolean empty = itemList.rows.isEmpty();
        titleLabel.g = empty;
        actionButton.g = !empty;
    }

    @Override
    public final void Z() {
        AppLogger.debug("Layout");
        rootTable.E(k, l_3);
        rootTable.B(0.0F, 0.0F);
        // The label takes 90% of the width and 70% of the height and is centred.
        titleLabel.E(k * 0.9F, l_3 * 0.7F);
        Label label = titleLabel;
        float labelCenter = k * 0.5F;
        ActorLayouts.applyLabelDelta(label.k, 0.5F, labelCenter, label);
        Actor titleActor = titleLabel;
        titleActor.I(l_3 * 0.5F - titleActor.l_3 * 0.5F);
        // The list and its holder leave 10 units at each side, the holder also 10 in height, and
        // are centred.
        float listWidth = k - 20.0F;
        itemList.G(listWidth);
        actionButton.E(listWidth, l_3 - 10.0F);
        Actor scrollActor = actionButton;
        scrollActor.H(k * 0.5F - scrollActor.k * 0.5F);
        Actor scrollActor1 = actionButton;
        scrollActor1.I(l_3 * 0.5F - scrollActor1.l_3 * 0.5F);
    }
}
