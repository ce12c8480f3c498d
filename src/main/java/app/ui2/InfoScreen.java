package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import game.service.ActorLayouts;

/**
 * Panel showing a scrollable list, or a message label when the list is empty.
 */
public final class InfoScreen extends e2.s_2 {
    public e2.e rootTable;
    public e2.g_2 titleLabel;
    public GameListScreen itemList;
    public e2.l_2 actionButton;

    /**
     * Create a new info screen.
     */
    public InfoScreen() {
        w1.f_2 backgroundPatch = new w1.f_2(Assets.panelBackground, 16, 16, 16, 16);
        N(rootTable = new e2.e(new f2.k_2(backgroundPatch)));
        e2.g_2.a_2 labelStyle = new e2.g_2.a_2();
        labelStyle.a = Assets.labelFont;
        labelStyle.b = v1.a_2.e;
        (titleLabel = new e2.g_2("", labelStyle)).Q(3);
        e2.g_2 label = titleLabel;
        label.f = 2;
        label.U(true);
        N(titleLabel);
        GameListScreen list = itemList = new GameListScreen(this);
        (actionButton = new e2.l_2(list)).e0();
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
        e2.g_2 label = titleLabel;
        float labelCenter = k * 0.5F;
        ActorLayouts.applyLabelDelta(label.k, 0.5F, labelCenter, label);
        c2.b_2 titleActor = titleLabel;
        titleActor.I(l_3 * 0.5F - titleActor.l_3 * 0.5F);
        // The list and its holder leave 10 units at each side, the holder also 10 in height, and
        // are centred.
        float listWidth = k - 20.0F;
        itemList.G(listWidth);
        actionButton.E(listWidth, l_3 - 10.0F);
        c2.b_2 scrollActor = actionButton;
        scrollActor.H(k * 0.5F - scrollActor.k * 0.5F);
        c2.b_2 scrollActor1 = actionButton;
        scrollActor1.I(l_3 * 0.5F - scrollActor1.l_3 * 0.5F);
    }
}
