/*
 * Stacks two optional sections from the top of the group downward: pending requests first, then
 * buddies, each with a header label over fixed-height rows. Callers fill the public requests and
 * buddies lists with PlayerRow actors. layout() positions the headers and rows, hides the header
 * of an empty section, and stores the height it used in contentHeight. getPrefHeight reports
 * contentHeight, so the preferred height reflects the latest layout and is zero before the first
 * one. Header texts are localized at construction, and a BuddyLabelListener is registered with the
 * language dispatcher.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import java.util.ArrayList;

public final class BuddiesPanel extends WidgetGroup {

    /**
     * Filled by callers. layout walks each list from its last element to its first, so the last
     * entry lands nearest its section header.
     */
    public final ArrayList<PlayerRow> buddies = new ArrayList<>();
    public final ArrayList<PlayerRow> requests = new ArrayList<>();

    public Label requestsHeader;
    public Label buddiesHeader;
    /**
     * Height consumed by the most recent layout pass, measured down from the top edge; zero when
     * both lists are empty.
     */
    public float contentHeight;

    public BuddyLabelListener listener;

    public BuddiesPanel() {
        buddiesHeader = createButtonLabel(Assets.friendsHeader);
        requestsHeader = createButtonLabel(Assets.friendRequestsHeader);
        addActor(buddiesHeader);
        addActor(requestsHeader);

        AppState.dispatcher.addLanguageListener(listener = new BuddyLabelListener(this));

        // Sets the initial texts in the current language; later language changes go through the
        // registered listener.
        buddiesHeader.setText(AppState.localize("BUDDIES"));
        requestsHeader.setText(AppState.localize("BUDDY_REQUESTS"));
    }

    public static Label createButtonLabel(AtlasRegion icon) {
        LabelStyle lstyle = new LabelStyle();
        lstyle.font = Assets.font32;
        lstyle.fontColor = Color.WHITE;
        lstyle.background = new TextureRegionDrawable(icon);
        Label lbl = new Label("", lstyle);
        lbl.setFontScale(1);
        // Alignment 2 is libGDX Align.top; the ellipsis truncates text wider than the label.
        lbl.setAlignment(2);
        lbl.setEllipsis("...");
        return lbl;
    }

    @Override
    public void layout() {
        AppLogger.verbose("Layout");
        // y starts at the top edge, and each element subtracts its own height before it is placed,
        // because actor positions are bottom-left corners.
        float y = getHeight();
        float x = 0;
        float w = getWidth() - x - 0;

        float margin = 10;

        boolean foundRequests = false;
        if (!requests.isEmpty()) {
            foundRequests = true;
            y -= 60f;
            requestsHeader.setSize(w, 60f);
            requestsHeader.setPosition(0,y);
            requestsHeader.setVisible(true);
            y -= 8f;
            for (int i = requests.size()-1; i >= 0; --i) {
                y -= 74f;
                requests.get(i).setSize(w-2*margin, 74f);
                requests.get(i).setPosition(margin,y);
            }
        }
        else {
            requestsHeader.setVisible(false);
        }
        if (!buddies.isEmpty()) {
            // The 36-unit gap between sections is added only when the requests section was drawn
            // above.
            y -= (foundRequests ? 36f : 0f);
            y -= 60f;
            buddiesHeader.setSize(w, 60f);
            buddiesHeader.setPosition(0,y);
            buddiesHeader.setVisible(true);
            y -= 8f;
            for (int i = buddies.size()-1; i >= 0; --i) {
                y -= 74f;
                buddies.get(i).setSize(w-2*margin, 74f);
                buddies.get(i).setPosition(margin,y);
            }
        }
        else {
            buddiesHeader.setVisible(false);
        }

        // For example, with 2 requests and 3 buddies: 60+8+2*74 = 216 for requests, then
        // 36+60+8+3*74 = 326 for buddies, giving 542.
        this.contentHeight = getHeight() - y;
    }

    @Override
    public float getPrefHeight() {
        return contentHeight;
    }

}
