/*
 * Builds a panel with a rounded black nine-patch background, a wrapped white label and a
 * vertically scrolling GameListScreen. The constructor shows the label only when the list has no
 * rows and shows the scroll pane otherwise. layout stretches the background over the panel and
 * centres the label and the scroll pane.
 */
package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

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
        NinePatch backgroundPatch = new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16);
        addActor(rootTable = new Image(new NinePatchDrawable(backgroundPatch)));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = Color.WHITE;
        (titleLabel = new Label("", labelStyle)).setAlignment(3);
        Label label = titleLabel;
        label.setTouchable(Touchable.disabled);
        label.setWrap(true);
        addActor(titleLabel);
        GameListScreen list = itemList = new GameListScreen(this);
        (actionButton = new ScrollPane(list)).setScrollingDisabled(true, false);
        addActor(actionButton);
        // Visibility is decided once, from the rows present at construction; layout never changes
        // it.
        boolean empty = itemList.rows.isEmpty();
        titleLabel.setVisible(empty);
        actionButton.setVisible(!empty);
    }

    @Override
    public final void layout() {
        AppLogger.debug("Layout");
        rootTable.setSize(getWidth(), getHeight());
        rootTable.setPosition(0.0F, 0.0F);
        // The label takes 90% of the width and 70% of the height and is centred vertically. For a
        // 400 by 300 panel it is 360 by 210 at y = 150 - 105 = 45.
        titleLabel.setSize(getWidth() * 0.9F, getHeight() * 0.7F);
        Label label = titleLabel;
        float labelCenter = getWidth() * 0.5F;
        ProtocolNames.setOffset(label.getWidth(), 0.5F, labelCenter, label);
        Actor titleActor = titleLabel;
        titleActor.setY(getHeight() * 0.5F - titleActor.getHeight() * 0.5F);
        // The list is 20 narrower than the panel and the pane 10 shorter, so centring leaves
        // margins of 10 at the sides and 5 at the top and bottom.
        float listWidth = getWidth() - 20.0F;
        itemList.setWidth(listWidth);
        actionButton.setSize(listWidth, getHeight() - 10.0F);
        Actor scrollActor = actionButton;
        scrollActor.setX(getWidth() * 0.5F - scrollActor.getWidth() * 0.5F);
        Actor scrollActor1 = actionButton;
        scrollActor1.setY(getHeight() * 0.5F - scrollActor1.getHeight() * 0.5F);
    }
}
