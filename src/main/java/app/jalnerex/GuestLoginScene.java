/*
 * InviteScreen subclass with no behaviour of its own, shown as a popup by GuestLoginCallback.
 */
package app.jalnerex;

import app.ui.InviteScreen;

public final class GuestLoginScene extends InviteScreen {
    public GuestLoginScene() {
        super();
    }
}
