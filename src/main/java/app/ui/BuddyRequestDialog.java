package app.ui;

import java.util.Iterator;
import java.util.List;

import app.layout.ButtonLayout;
import app.layout.LabelLayout;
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

/**
 * Profile popup for another user. Exactly one set of buttons is created: remove if the user is a
 * buddy, accept and decline if a request is pending, otherwise add.
 */
public final class BuddyRequestDialog extends BaseScreen {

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
    public OptionsScreen listener;

    public BuddyRequestDialog(OnlineUserInfo request) {
        this.request = request;

        Texture texture;
        int i = request.rank;
        // A rank outside the background table falls back to background 0.
        if (i >= 0 && i < Assets.rankBackgrounds.length) {
            texture = Assets.rankBackgrounds[i];
        } else {
            texture = Assets.rankBackgrounds[0];
        }

        this.avatar = new Image(new TextureRegionDrawable(new TextureRegion(texture)));
        N(this.avatar);

        // String.valueOf turns a null name into the text "null".
        String name = String.valueOf(request.name);
        this.nameLabel = createLabel(name); 

        String topText = AppState.getRankName(request.rank);
        this.idLabel = createLabel(topText); 

        String extra = UiHelper.formatCount(1, request.rating) + " *";
        this.extraLabel = createLabel(extra);


        this.nameLabel.J = "...";
        this.idLabel.J = "...";

        // Look the user up in the buddy list and in the pending requests
        boolean isBuddy = false;
        // Users are matched by clientId. A null list is treated as empty.
        List<OnlineUserInfo> buddies = PendingMessages.getInstance().buddies;
        if (buddies != null) {
            Iterator<OnlineUserInfo> iterator = buddies.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().clientId == request.clientId) {
                    isBuddy = true;
                    break;
                }
            }
        }
        boolean hasPendingRequest = false;
        List<OnlineUserInfo> pendingRequests = PendingMessages.getInstance().pendingRequests;
        if (pendingRequests != null) {
            Iterator<OnlineUserInfo> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().clientId == request.clientId) {
                    hasPendingRequest = true;
                    break;
                }
            }
        }
        // If a user is both a buddy and pending, this is logged and the buddy state wins, so only
        // the remove button appears.
        if (hasPendingRequest && isBuddy) {
            AppLogger.error("HasPendingRequest && IsBuddy. CLID: " + request.clientId);
            hasPendingRequest = false;
        }
        if (isBuddy) {
            removeButton = createButton(Assets.removeButtonRegion);
            removeButton.k(new RemoveBuddyListener(this));
        } else if (hasPendingRequest) {
            acceptButton = createButton(Assets.confirmButtonRegion);
            declineButton = createButton(Assets.declineButtonRegion);
            acceptButton.k(new AcceptInviteListener(this));
            declineButton.k(new DeclineInviteListener(this));
        } else {
            addButton = createButton(Assets.confirmButtonRegion);
            addButton.k(new AddBuddyListener(this));
        }

        // The invitation message is only sized and positioned in Z() when isBuddyRequest is true.
        name = AppState.formatString("BUDDY_INVITATION_RECEIVED", request.name);
        NinePatch backPatch = new NinePatch(Assets.messageBackgroundRegion, 10, 10, 10, 10);
        NinePatchDrawable backDrawable = new NinePatchDrawable(backPatch);
        Label.LabelStyle style = new Label.LabelStyle();
        style.a = Assets.mainFont;
        style.b = Color.WHITE;
        style.c = backDrawable;
        messageLabel = new Label(name, style);
        messageLabel.Q(1);
        messageLabel.f = 2;
        messageLabel.U(true);

        closeButton = UiHelper.buildButtonFromDrawable(Assets.closeButtonRegion);
        closeButton.k(new PopupClickListener(this));
        N(closeButton);

        // This registration stays until onDispose removes it, so the dialog must be disposed to
        // drop the listener.
        listener = new OptionsScreen(this);
        AppState.dispatcher.addListener(listener);

        updateButtonTexts();
        // The initial size is 1.3 times the avatar's preferred size.
        E(f() * 1.3f, c() * 1.3f);
    }

    public final Label createLabel(String pText) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.a = Assets.mainFont;
        style.b = Color.WHITE;
        Label label = new Label(pText, style);
        label.Q(1);
        label.f = 2;
        super.N(label);
        return label;
    }

    public final TextButton createButton(TextureAtlas.AtlasRegion texture) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.l = Assets.mainFont;
        style.m = Color.WHITE;
        style.p = Color.f;
        UiHelper.setLabelStyleSize(style, 2.0f, 1.0f);

        NinePatch patch = new NinePatch(texture, 30, 30, 25, 30);
        NinePatchDrawable drawable = new NinePatchDrawable(patch);
        style.a = drawable;
        style.c = drawable.k(UiHelper.colorLight);
        style.b = drawable.k(UiHelper.colorMid);
        style.d = drawable.k(UiHelper.colorDark);

        TextButton button = new TextButton("", style);
        super.N(button);
        return button;
    }

    /**
     * The preferred size is the avatar's, so all coordinates in Z() are in the avatar's design
     * units.
     */
    @Override
    public final float f() {
        return avatar.f();
    }


    @Override
    public final float c() {
        return avatar.c();
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        float w = k;
        float h = l_3;
        // Design units are scaled by the current size. At 1.3 times the avatar size, scaleX is 1.3
        // and the name label's x of 115 becomes 149.5.
        float scaleX = w / f();
        float scaleY = h / c();

        avatar.E(w, h);
        nameLabel.E(296 * scaleX, 38 * scaleY);
        nameLabel.B(115 * scaleX, 177 * scaleY);

        idLabel.E(142 * scaleX, 38 * scaleY);
        idLabel.B(115 * scaleX, 132 * scaleY);

        extraLabel.E(145 * scaleX, 38 * scaleY);
        extraLabel.B(266 * scaleX, 132 * scaleY);

        final float BUTTON_WIDTH = 199 * scaleX;
        final float BUTTON_HEIGHT = 75 * scaleY;
        final float BUTTON_MARGIN_Y = 40 * scaleY;
        final float BUTTON_MARGIN_X = 52 * scaleX;

        // Only the buttons created for the user's state are non-null, so each one is checked
        // before layout.
        if (addButton != null) {
            addButton.E(BUTTON_WIDTH, BUTTON_HEIGHT);
            ButtonLayout.centerX(addButton.k, 0.5f, k * 0.5f, addButton);
            addButton.I(BUTTON_MARGIN_Y);
        }

        if(removeButton != null) {
            removeButton.E(BUTTON_WIDTH, BUTTON_HEIGHT);
            ButtonLayout.centerX(removeButton.k, 0.5f, k * 0.5f, removeButton);
            removeButton.I(BUTTON_MARGIN_Y);
        }

        if (acceptButton != null) {
            acceptButton.E(BUTTON_WIDTH, BUTTON_HEIGHT);
            // Accept ends at the centre line and decline starts there, so the pair is centred
            // together.
            acceptButton.H(0.5f * k - acceptButton.k);
            acceptButton.I(BUTTON_MARGIN_Y);
        }
        if (declineButton != null) {
            declineButton.E(BUTTON_WIDTH, BUTTON_HEIGHT);
            declineButton.H(0.5f * k);
            declineButton.I(BUTTON_MARGIN_Y);
        }

        // Buttons that were not created stay null in this array.
        TextButton[] buttons = new TextButton[] {addButton, removeButton, acceptButton, declineButton};

        // Button labels are fitted to the button width minus a scaled 52-unit margin.
        UiHelper.fitLabels(buttons, BUTTON_WIDTH - BUTTON_MARGIN_X);

        AppLogger.debug("isBuddyRequestNotification: " + isBuddyRequest);
        if (isBuddyRequest) {
            messageLabel.G(k * 0.8f);
            messageLabel.A(messageLabel.c());
            LabelLayout.centerX(messageLabel.k, 0.5f, k * 0.5f, messageLabel);
            // The message sits 10 scaled units above the dialog's top edge, outside its own
            // bounds.
            messageLabel.I(l_3 + 10 * scaleY);
        }

        // The close button is placed 56 units from the right edge and 50 from the top, both
        // scaled.
        closeButton.H(k - 56 * scaleX);
        closeButton.I(l_3 - 50 * scaleY);
    }

    @Override
    public final boolean isTopLevel() {
        return true;
    }

    /**
     * Sets localized text only on the buttons that exist for this user's state.
     */
    public final void updateButtonTexts() {
        if (addButton != null) {
            String text = AppState.localize("ADD_BUDDY");
            addButton.r0(text);
        }

        if (removeButton != null) {
            String text = AppState.localize("REMOVE_BUDDY");
            removeButton.r0(text);
        }

        if (acceptButton != null) {
            String text = AppState.localize("ACCEPT");
            acceptButton.r0(text);
        }

        if (declineButton != null) {
            String text = AppState.localize("DECLINE");
            declineButton.r0(text);
        }
    }

    /**
     * Removes the listener added in the constructor.
     */
    @Override
    public final void onDispose() {
        AppState.dispatcher.removeListener(listener);
        listener = null;
    }
}
