/*
 * Two-tab screen that stacks a LoginScreen as the profile tab and an app.ui2.FriendsScreen as the
 * buddies tab at the same spot. Two toggle buttons and a count badge sit over them. The
 * constructor builds the children and opens tab 1. It then registers a RefreshListener for
 * language changes and attaches LeftToggleListener and RightToggleListener, which call selectTab
 * with 1 or 2. layout scales everything against a design size of 458 by 673.
 */
package app.screens;

import app.model.AppLogger;
import app.ui2.LoginScreen;
import app.ui2.NumberBadge;
import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class FriendsScreen extends BaseScreen
{

    public FriendsScreen()
    {
        addActor(loginScreen = new LoginScreen());
        addActor(friendsScreen = new app.ui2.FriendsScreen());
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font24;
        style.fontColor = new Color(0.9F, 0.9F, 0.9F, 1.0F);
        style.overFontColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        style.downFontColor = new Color(0.8F, 0.8F, 0.8F, 1.0F);
        // The disabled color is white like the over color, and selectTab disables the active tab's
        // button, so the active tab is drawn in white.
        style.disabledFontColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        UiHelper.setLabelStyleSize(style, 0.0F, 1.0F);
        addActor(profileToggle = new TextButton("", style));
        addActor(buddiesToggle = new TextButton("", style));
        addActor(countBadge = new NumberBadge(1));
        createBackButton();
        createTitle();
        // Tab 1 (profile) is the starting tab, set before the toggle listeners exist.
        selectTab(1);
        refreshListener = new RefreshListener(this);
        AppState.dispatcher.addLanguageListener(refreshListener);
        profileToggle.addListener(new LeftToggleListener(this));
        buddiesToggle.addListener(new RightToggleListener(this));
        // Sets the title and both button labels once; RefreshListener repeats this on later
        // language changes.
        applyLocalizedText();
        pack();
    }

    @Override
    public final void layout()
    {
        super.layout();
        AppLogger.verbose("Layout");
        // f and f1 are the width and height ratios to the 458 by 673 design size, and f2 is the
        // smaller one. Example: at 916 by 673, f = 2, f1 = 1 and f2 = 1.
        float f = getWidth() / getPrefWidth();
        float f1 = getHeight() / getPrefHeight();
        float f2 = Math.min(f, f1);
        // When width is the tighter ratio, both panels take the full width and get their height
        // from scaleWidth. Otherwise they take the full height and get their width from
        // scaleHeight.
        if(f < f1)
        {
            loginScreen.setWidth(getWidth());
            loginScreen.setHeight(UiHelper.scaleWidth(loginScreen, loginScreen.getWidth()));
            friendsScreen.setWidth(getWidth());
            friendsScreen.setHeight(UiHelper.scaleWidth(friendsScreen, friendsScreen.getWidth()));
        } else
        {
            loginScreen.setHeight(getHeight());
            loginScreen.setWidth(UiHelper.scaleHeight(loginScreen, loginScreen.getHeight()));
            friendsScreen.setHeight(getHeight());
            friendsScreen.setWidth(UiHelper.scaleHeight(friendsScreen, friendsScreen.getHeight()));
        }
        // Both panels are centred using loginScreen's width, so they line up only while the two
        // scale to the same width.
        float f3 = getWidth() * 0.5F - loginScreen.getWidth() * 0.5F;
        loginScreen.setPosition(f3, 0.0F);
        friendsScreen.setPosition(f3, 0.0F);
        // The badge is a square of 52 design units scaled by f2 and pinned to the top-right corner
        // of the friends panel.
        countBadge.setWidth(52F * f2);
        countBadge.setHeight(52F * f2);
        countBadge.setX((friendsScreen.getX() + friendsScreen.getWidth()) - countBadge.getWidth());
        countBadge.setY((friendsScreen.getY() + friendsScreen.getHeight()) - countBadge.getHeight());
        // The toggles are 178 by 38 design units, scaled by f across and f1 down, so they stretch
        // unevenly when the ratios differ. They are inset 29 units from loginScreen's sides, with
        // their tops 10 units below its top. Example: when f and f1 are 1, y = top - 38 - 10.
        float f4 = 178F * f;
        float f5 = 38F * f1;
        float f6 = 29F * f;
        float f7 = (loginScreen.getY() + loginScreen.getHeight()) - f5 - 10F * f1;
        profileToggle.setSize(f4, f5);
        profileToggle.setX(loginScreen.getX() + f6);
        profileToggle.setY(f7);
        buddiesToggle.setSize(f4, f5);
        buddiesToggle.setX((loginScreen.getX() + loginScreen.getWidth()) - buddiesToggle.getWidth() - f6);
        buddiesToggle.setY(f7);
    }

    @Override
    public final float getPrefHeight()
    {
        return 673F;
    }

    @Override
    public final float getPrefWidth()
    {
        return 458F;
    }

    public final void applyLocalizedText()
    {
        setTitle(AppState.localize("MY_PROFILE"));
        profileToggle.setText(AppState.localize("PROFILE"));
        buddiesToggle.setText(AppState.localize("BUDDIES"));
    }

    /**
     * Tab 1 shows the login panel and disables profileToggle. Tab 2 shows the friends panel and
     * disables buddiesToggle. Any other value changes nothing.
     */
    public final void selectTab(int i)
    {
        switch(i)
        {
        case 1:
            profileToggle.setDisabled(true);
            buddiesToggle.setDisabled(false);
            friendsScreen.setVisible(false);
            loginScreen.setVisible(true);
            break;

        case 2:
            buddiesToggle.setDisabled(true);
            profileToggle.setDisabled(false);
            loginScreen.setVisible(false);
            friendsScreen.setVisible(true);
            break;
        }
    }

    public LoginScreen loginScreen;
    public app.ui2.FriendsScreen friendsScreen;
    public TextButton profileToggle;
    public TextButton buddiesToggle;
    public NumberBadge countBadge;
    public RefreshListener refreshListener;
}
