/*
 * Builds a profile card for one online user: a rank-chosen background image with the user's name,
 * rank name and formatted balance drawn over it, plus a button set picked by comparing the user's
 * id against two lists held by PendingMessages. A user found in pendingList gets a remove button,
 * a user found only in sentList gets accept and decline buttons, and anyone else gets an add
 * button; the unused buttons stay null. The constructor registers a language listener with
 * AppState.dispatcher and onDispose removes it, so each dialog must be disposed to unregister.
 * layout places every child in background-pixel units, scaled by the ratio of actual to preferred
 * size.
 */
package app.ui;

import java.util.Iterator;
import java.util.List;

import game.service.ProtocolNames;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PendingMessages;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class BuddyRequestDialog extends BaseDialog {

    /**
     * Read only by layout to decide whether messageLabel is positioned; nothing in this class sets
     * it, so it stays false unless set from outside.
     */
    public boolean isBuddyRequest;
    public final OnlineUserInfo request;
    public Image avatar;
    public Label nameLabel;
    public Label idLabel;
    public Label extraLabel;
    public TextButton addButton;
    public TextButton acceptButton;
    public TextButton declineButton;
    public TextButton removeButton;
    public Label messageLabel;
    public ImageButton closeButton;
    /**
     * Registered with the dispatcher in the constructor, then removed and nulled in onDispose.
     */
    public BuddyListRefresher listener;

    public BuddyRequestDialog(OnlineUserInfo request) {
        this.request = request;

        Texture texture;
        // A rank outside 0 to length-1 falls back to background 0; for example rank -1, or rank 9
        // with five backgrounds, both use rankUpBackgrounds[0], so the array must hold at least
        // one texture.
        int i = request.rank;
        if (i >= 0 && i < Assets.rankUpBackgrounds.length) {
            texture = Assets.rankUpBackgrounds[i];
        } else {
            texture = Assets.rankUpBackgrounds[0];
        }

        // The avatar is also the card's backdrop: its preferred size defines getPrefWidth and
        // getPrefHeight, which layout divides by to get its scale factors.
        this.avatar = new Image(new TextureRegionDrawable(new TextureRegion(texture)));
        addActor(this.avatar);

        String name = String.valueOf(request.userName);
        this.nameLabel = createLabel(name); 

        String topText = AppState.getRankName(request.rank);
        this.idLabel = createLabel(topText); 

        String extra = UiHelper.formatCount(1, request.balance) + " *";
        this.extraLabel = createLabel(extra);


        // Only the name and rank labels are cut with an ellipsis when their text overflows the
        // fixed widths layout gives them; the balance label is not.
        this.nameLabel.setEllipsis("...");
        this.idLabel.setEllipsis("...");

        // Look the user up in the buddy list and in the pending requests
        boolean isBuddy = false;
        // Each list is scanned linearly for a matching userId, and the scan stops at the first
        // match; a null list counts as no match.
        List<OnlineUserInfo> buddies = PendingMessages.getInstance().pendingList;
        if (buddies != null) {
            Iterator<OnlineUserInfo> iterator = buddies.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().userId == request.userId) {
                    isBuddy = true;
                    break;
                }
            }
        }
        boolean hasPendingRequest = false;
        List<OnlineUserInfo> pendingRequests = PendingMessages.getInstance().sentList;
        if (pendingRequests != null) {
            Iterator<OnlineUserInfo> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().userId == request.userId) {
                    hasPendingRequest = true;
                    break;
                }
            }
        }
        // Appearing in both lists is logged as an error and treated as a buddy; the remove branch
        // below would win anyway because it is tested first.
        if (hasPendingRequest && isBuddy) {
            AppLogger.error("HasPendingRequest && IsBuddy. CLID: " + request.userId);
            hasPendingRequest = false;
        }
        // Exactly one branch runs, so layout and updateButtonTexts must null-check every button.
        // The add button reuses the accept button's texture.
        if (isBuddy) {
            removeButton = createButton(Assets.friendRemoveButton);
            removeButton.addListener(new RemoveBuddyListener(this));
        } else if (hasPendingRequest) {
            acceptButton = createButton(Assets.friendAcceptButton);
            declineButton = createButton(Assets.friendDeclineButton);
            acceptButton.addListener(new AcceptInviteListener(this));
            declineButton.addListener(new DeclineInviteListener(this));
        } else {
            addButton = createButton(Assets.friendAcceptButton);
            addButton.addListener(new AddBuddyListener(this));
        }

        // name is reused here to hold the localized invitation text, formatted with the user's
        // name.
        name = AppState.formatString("BUDDY_INVITATION_RECEIVED", request.userName);
        NinePatch backPatch = new NinePatch(Assets.roundedRectBlack, 10, 10, 10, 10);
        NinePatchDrawable backDrawable = new NinePatchDrawable(backPatch);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.background = backDrawable;
        messageLabel = new Label(name, style);
        // Alignment 1 is libGDX's Align.center; the label also wraps long text and ignores
        // touches.
        messageLabel.setAlignment(1);
        messageLabel.setTouchable(Touchable.disabled);
        messageLabel.setWrap(true);

        closeButton = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
        closeButton.addListener(new PopupClickListener(this));
        addActor(closeButton);

        // The listener holds a reference to this dialog and stays registered until onDispose
        // removes it.
        listener = new BuddyListRefresher(this);
        AppState.dispatcher.addLanguageListener(listener);

        // Button texts are applied once here, and the dialog is then sized to 1.3 times the
        // backdrop's preferred size, so layout's scale factors start at 1.3.
        updateButtonTexts();
        setSize(getPrefWidth() * 1.3f, getPrefHeight() * 1.3f);
    }

    /**
     * Makes a white font32 label that is centered and not touchable, adds it as a child of this
     * dialog, and returns it for the caller to keep.
     */
    public final Label createLabel(String pText) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        Label label = new Label(pText, style);
        label.setAlignment(1);
        label.setTouchable(Touchable.disabled);
        super.addActor(label);
        return label;
    }

    /**
     * Returns an empty-text button already added to this dialog; its caption comes later from
     * updateButtonTexts. The region is cut as a nine-patch with left 30, right 30, top 25 and
     * bottom 30 borders, and the hover, pressed and disabled looks are tinted copies of it.
     */
    public final TextButton createButton(TextureAtlas.AtlasRegion texture) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 2.0f, 1.0f);

        NinePatch patch = new NinePatch(texture, 30, 30, 25, 30);
        NinePatchDrawable drawable = new NinePatchDrawable(patch);
        style.up = drawable;
        style.over = drawable.tint(UiHelper.colorLight);
        style.down = drawable.tint(UiHelper.colorMid);
        style.disabled = drawable.tint(UiHelper.colorDark);

        TextButton button = new TextButton("", style);
        super.addActor(button);
        return button;
    }

    @Override
    public final float getPrefWidth() {
        return avatar.getPrefWidth();
    }


    @Override
    public final float getPrefHeight() {
        return avatar.getPrefHeight();
    }

    /**
     * Every position and size is a fixed backdrop-pixel value times scaleX or scaleY. At the
     * constructor's size both scales are 1.3, so nameLabel gets size 384.8 by 49.4 at (149.5,
     * 230.1).
     */
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        float w = getWidth();
        float h = getHeight();
        float scaleX = w / getPrefWidth();
        float scaleY = h / getPrefHeight();

        avatar.setSize(w, h);
        nameLabel.setSize(296 * scaleX, 38 * scaleY);
        nameLabel.setPosition(115 * scaleX, 177 * scaleY);

        idLabel.setSize(142 * scaleX, 38 * scaleY);
        idLabel.setPosition(115 * scaleX, 132 * scaleY);

        extraLabel.setSize(145 * scaleX, 38 * scaleY);
        extraLabel.setPosition(266 * scaleX, 132 * scaleY);

        // All buttons share one size; the text fitted into them is limited to BUTTON_WIDTH minus
        // BUTTON_MARGIN_X, which is 147 units per unit of scaleX.
        final float BUTTON_WIDTH = 199 * scaleX;
        final float BUTTON_HEIGHT = 75 * scaleY;
        final float BUTTON_MARGIN_Y = 40 * scaleY;
        final float BUTTON_MARGIN_X = 52 * scaleX;

        if (addButton != null) {
            addButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            ProtocolNames.setOffset(addButton.getWidth(), 0.5f, getWidth() * 0.5f, addButton);
            addButton.setY(BUTTON_MARGIN_Y);
        }

        if(removeButton != null) {
            removeButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            ProtocolNames.setOffset(removeButton.getWidth(), 0.5f, getWidth() * 0.5f, removeButton);
            removeButton.setY(BUTTON_MARGIN_Y);
        }

        // Accept and decline sit side by side and meet at the horizontal center: accept's right
        // edge and decline's left edge are both at half the width.
        if (acceptButton != null) {
            acceptButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            acceptButton.setX(0.5f * getWidth() - acceptButton.getWidth());
            acceptButton.setY(BUTTON_MARGIN_Y);
        }
        if (declineButton != null) {
            declineButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            declineButton.setX(0.5f * getWidth());
            declineButton.setY(BUTTON_MARGIN_Y);
        }

        // Buttons that were not created appear in this array as null entries.
        TextButton[] buttons = new TextButton[] {addButton, removeButton, acceptButton, declineButton};

        UiHelper.fitLabels(buttons, BUTTON_WIDTH - BUTTON_MARGIN_X);

        AppLogger.debug("isBuddyRequestNotification: " + isBuddyRequest);
        // The message is placed only when isBuddyRequest is set. It then sits 10 scaled units
        // above the card's top edge, at 80% of the card width.
        if (isBuddyRequest) {
            messageLabel.setWidth(getWidth() * 0.8f);
            messageLabel.setHeight(messageLabel.getPrefHeight());
            ProtocolNames.setOffset(messageLabel.getWidth(), 0.5f, getWidth() * 0.5f, messageLabel);
            messageLabel.setY(getHeight() + 10 * scaleY);
        }

        // The close button is anchored a scaled 56 units left of the right edge and 50 units below
        // the top.
        closeButton.setX(getWidth() - 56 * scaleX);
        closeButton.setY(getHeight() - 50 * scaleY);
    }

    @Override
    public final boolean isTopLevel() {
        return true;
    }

    /**
     * Sets localized captions on whichever buttons exist. Because it calls AppState.localize each
     * time, running it again picks up the current language.
     */
    public final void updateButtonTexts() {
        if (addButton != null) {
            String text = AppState.localize("ADD_BUDDY");
            addButton.setText(text);
        }

        if (removeButton != null) {
            String text = AppState.localize("REMOVE_BUDDY");
            removeButton.setText(text);
        }

        if (acceptButton != null) {
            String text = AppState.localize("ACCEPT");
            acceptButton.setText(text);
        }

        if (declineButton != null) {
            String text = AppState.localize("DECLINE");
            declineButton.setText(text);
        }
    }

    @Override
    public final void onDispose() {
        // Unregisters the language listener added by the constructor and drops the reference to
        // it.
        AppState.dispatcher.removeLanguageListener(listener);
        listener = null;
    }
}
