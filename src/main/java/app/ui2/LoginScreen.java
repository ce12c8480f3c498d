/*
 * Builds the profile panel once, then keeps it current through event-bus listeners for language,
 * session, product, refresh and user-data events. updateFromSession picks which buttons are
 * visible from the stored auth provider, and layout stacks only the visible ones, so any change of
 * visibility needs a new layout pass. The static startLogin and handleLoginAction turn a provider
 * number into either the game's own form or a Facebook sign-in. handleTouch asks the click guard
 * only while the panel is visible.
 */
package app.ui2;

import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.model.Timer;
import app.events.AppEventBus;
import platform.FacebookLogin;
import app.ui.RegisterScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import game.service.LoginProvider;
import inputstate.ClickGuard;

/**
 * The profile tab of the friends screen (not the login form app.ui.LoginScreen): the current
 * user's rank and name, the sign-in and upgrade buttons of a guest, and the account buttons of a
 * signed-in user. Provider 1 is the game's own account, 2 is Facebook.
 */
public final class LoginScreen extends WidgetGroup {
    public final Image background;
    public final Image avatar;
    public final Label statusLabel;
    public final Label inputField;
    /**
     * -1 marks no known rank; updateLabels clamps it to 0, and updateFromSession(true) puts it
     * back to -1.
     */
    public int userType = -1;
    public final ImageButton loginButton;
    public final ImageButton facebookButton;
    public final ImageButton upgradeLeftIcon;
    public final ImageButton clickGuard;
    public final ImageButton changePasswordButton;
    public final ImageButton changeEmailButton;
    public final ImageButton deleteAccountButton;
    public final ImageButton supportButton;
    public FacebookLogin.AccessToken pendingDialog;
    public Timer pendingTimer;
    public final RankRefresher rankRefresher;

    public LoginScreen() {
        addActor(background = new Image(Assets.profileBoard));
        avatar = new Image(new TextureRegionDrawable(Assets.playerRankImages[0]));
        avatar.addListener(new RankInfoClickAction(this));
        addActor(avatar);
        statusLabel = newLabel();
        inputField = newLabel();
        addActor(loginButton = newButton(Assets.gameIoButton, new LoginClickListener(this)));
        addActor(facebookButton = newButton(Assets.facebookButton, new FacebookLoginHandler(this)));
        addActor(upgradeLeftIcon = newButton(Assets.gameIoButton, new UpgradeClickListener(this)));
        // A second upgrade button with the Facebook texture, shown and hidden together with
        // upgradeLeftIcon, which uses the game's texture.
        addActor(clickGuard = newButton(Assets.facebookButton, new UpgradeClickListener2(this)));
        addActor(changePasswordButton = newButton(Assets.changeButton, new ChangePasswordClickListener(this)));
        addActor(changeEmailButton = newButton(Assets.changeButton, new UsernameClickListener(this)));
        addActor(deleteAccountButton = newButton(Assets.profileRedButton, new DeleteAccountClickListener(this)));
        addActor(supportButton = newButton(Assets.supportButton, new SupportClickListener(this)));
        AppEventBus bus = AppState.dispatcher;
        bus.addLanguageListener(new HandCallback(this));
        bus.addSessionListener(new FacebookUpgradeRequestListener(this));
        bus.addProductListener(new GuestUpgradeResultHandler(this));
        // rankRefresher must be assigned here, before updateFromSession below, because that call
        // invokes it whenever a current user exists. The same instance also serves user-data
        // events through the lambda on the next line.
        AppEventBus.addUnique(rankRefresher = new RankRefresher(this), bus.refreshListeners);
        bus.addUserDataListener(() -> rankRefresher.onRefresh());
        updateLabels();
        updateFromSession(true);
    }

    private Label newLabel() {
        Label label = new Label("", new Label.LabelStyle(Assets.font24, Color.WHITE));
        label.setAlignment(Align.center);
        // newLabel adds the label to the group itself, whereas the result of newButton is added by
        // the caller.
        addActor(label);
        return label;
    }

    private static ImageButton newButton(com.badlogic.gdx.graphics.g2d.TextureRegion region, com.badlogic.gdx.scenes.scene2d.EventListener listener) {
        ImageButton button = new ImageButton(new TextureRegionDrawable(region));
        button.addListener(listener);
        return button;
    }

    /** A tap on one of the panel's buttons counts only while the click guard lets it through. */
    public static boolean handleTouch(LoginScreen screen, Actor button) {
        // With && the guard is not consulted at all while the panel is hidden.
        return screen.isVisible() && ClickGuard.accepts(button);
    }

    /** Signs in: 1 opens the login form, 2 starts the Facebook sign-in. */
    public static void startLogin(LoginScreen screen, int provider) {
        // Any provider other than 2, such as 0 or 1, opens the login form. The listener gets 1
        // here and 2 in handleLoginAction.
        if (provider == 2) {
            AppState.facebookSignIn(new FacebookUpgradeListener(screen, 1));
        } else {
            // Fully qualified because this class has the same simple name.
            AppState.showPopup(new app.ui.LoginScreen(), null);
        }
    }

    /** Upgrades the guest account: 1 opens the register form, 2 links a Facebook account. */
    public static void handleLoginAction(LoginScreen screen, int provider) {
        if (provider == 2) {
            AppState.facebookSignIn(new FacebookUpgradeListener(screen, 2));
        } else {
            AppState.showPopup(new RegisterScreen(), null);
        }
    }

    public final void navigate(int provider) {
        startLogin(this, provider);
    }

    public final void updateLabels() {
        // For userType -1 the name for rank 0 is shown.
        statusLabel.setText(AppState.getRankName(Math.max(userType, 0)));
    }

    /** Shows the rank and name of the current user and the buttons that fit how they signed in. */
    public final void updateFromSession(boolean reload) {
        // The cleared rank reaches the label only when updateLabels runs, which this method does
        // not call.
        if (reload) {
            userType = -1;
        }
        if (AppState.currentUser != null) {
            rankRefresher.onRefresh();
        }
        LoginProvider provider = Settings.authProvider;
        // A null provider, meaning no stored sign-in, is treated as a guest.
        boolean guest = provider == null || provider == LoginProvider.Guest;
        loginButton.setVisible(guest);
        facebookButton.setVisible(guest);
        upgradeLeftIcon.setVisible(guest);
        clickGuard.setVisible(guest);
        // A provider other than Guest or Default, for example Facebook, shows change email and
        // delete but not change password.
        changePasswordButton.setVisible(provider == LoginProvider.Default);
        changeEmailButton.setVisible(!guest);
        deleteAccountButton.setVisible(!guest);
        // layout skips hidden buttons, so the stack has to be rebuilt after visibility changes.
        invalidate();
    }

    @Override
    public float getPrefWidth() {
        // Design size of 458 by 673; layout scales every offset by the ratio of the actual width
        // to this width.
        return 458F;
    }

    @Override
    public float getPrefHeight() {
        return 673F;
    }

    @Override
    public void layout() {
        // The scale comes from the width alone, and vertical offsets are measured down from the
        // top. For a width of 229, s is 0.5, and the 128-unit avatar becomes 64 wide, placed 95
        // below the top.
        float s = getWidth() / getPrefWidth();
        background.setBounds(0, 0, getWidth(), getHeight());
        avatar.setBounds(getWidth() * 0.5F - 64F * s, getHeight() - 190F * s, 128F * s, 128F * s);
        statusLabel.setBounds(0, getHeight() - 230F * s, getWidth(), 36F * s);
        statusLabel.setFontScale(s);
        inputField.setBounds(0, getHeight() - 270F * s, getWidth(), 36F * s);
        inputField.setFontScale(s);
        // Each visible button takes 56 units plus a 10-unit gap. A guest gets four rows, at 340,
        // 406, 472 and 538 units below the top; a Default user gets three, for password, email and
        // delete.
        float y = getHeight() - 340F * s;
        ImageButton[] rows = {loginButton, facebookButton, upgradeLeftIcon, clickGuard, changePasswordButton, changeEmailButton, deleteAccountButton};
        for (ImageButton button : rows) {
            if (button.isVisible()) {
                button.setBounds(getWidth() * 0.5F - 150F * s, y, 300F * s, 56F * s);
                y -= 66F * s;
            }
        }
        // The support button stays pinned near the bottom-right corner, whatever sign-in state the
        // user is in.
        supportButton.setBounds(getWidth() - 80F * s, 20F * s, 60F * s, 60F * s);
    }
}
