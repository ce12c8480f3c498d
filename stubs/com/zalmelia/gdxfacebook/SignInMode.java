// Stand-in for the gdx-facebook plug-in's sign-in modes (the game asks for read permissions only).
package com.zalmelia.gdxfacebook;

public enum SignInMode {
    READ
}
