// Stand-in for the gdx-facebook plug-in's base of the results handed to a callback.
package com.zalmelia.gdxfacebook;

public class Result {
}
