/*
 * Logs every key release with a readable key name, and turns Back or Escape into a backward
 * navigation on the game screen. Each release is range-checked, mapped to a label by a fixed
 * table, written as a debug line, and then tested for the two navigation keys. Navigation is
 * refused while the game screen is animating; in that case, as for every other key, the release is
 * reported unhandled.
 */
package app.game3;

import app.model.AppLogger;

/**
 * Extends the input adapter so that only keyUp is overridden; every other input callback keeps the
 * adapter's default of doing nothing and returning false.
 */
public final class KeyUpHandler extends com.badlogic.gdx.InputAdapter {

    /**
     * Screen whose animating flag gates navigation and whose goBack method performs it.
     */
    public final GameScreen game;

    public KeyUpHandler(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * Returns true only when the release was consumed for navigation; false reports it as not
     * handled.
     */
    @Override
    public boolean keyUp(final int keycode) {
        // The builder starts with the log prefix, and the key label and number are appended after
        // the lookup.
        final StringBuilder builder = new StringBuilder("KeyUp: ");

        // Codes outside 0 to 255 throw before anything is logged, so such releases never produce a
        // debug line and the exception propagates to whatever delivered the event.
        if (keycode < 0) {
            throw new IllegalArgumentException("keycode cannot be negative, keycode: " + keycode);
        }
        if (keycode > 255) {
            throw new IllegalArgumentException("keycode cannot be greater than 255, keycode: " + keycode);
        }

        // It is assigned on every path of the switch, default included, which is what lets it be
        // final.
        final String keycodeString;
        // Case order does not matter to the lookup: each label maps one code to one name, and
        // codes with no label fall to the default.
        switch (keycode) {
            // Modifier keys have separate codes for the left and right variants: Shift at 59 and
            // 60, Alt at 57 and 58, Ctrl at 129 and 130.
            case 59:
                keycodeString = "L-Shift";break;
            case 60:
                keycodeString = "R-Shift";break;
            case 57:
                keycodeString = "L-Alt";break;
            case 58:
                keycodeString = "R-Alt";break;
            case 129:
                keycodeString = "L-Ctrl";break;
            case 130:
                keycodeString = "R-Ctrl";break;
            case 61:
                keycodeString = "Tab";break;
            // Arrow keys occupy the consecutive codes 19 to 22, in the order up, down, left,
            // right.
            case 19:
                keycodeString = "Up";break;
            case 20:
                keycodeString = "Down";break;
            case 21:
                keycodeString = "Left";break;
            case 22:
                keycodeString = "Right";break;
            // Paging and editing keys are Page Up 92, Page Down 93, Home 3, End 123 and Insert
            // 124; code 67 is labelled Delete, while 112, further down, is Forward Delete.
            case 92:
                keycodeString = "Page Up";break;
            case 93:
                keycodeString = "Page Down";break;
            case 3:
                keycodeString = "Home";break;
            case 123:
                keycodeString = "End";break;
            case 124:
                keycodeString = "Insert";break;
            case 67:
                keycodeString = "Delete";break;
            // F1 to F12 are the consecutive codes 131 to 142, so the code minus 130 gives the
            // function number; for example, 135 yields F5.
            case 131:
                keycodeString = "F1";break;
            case 132:
                keycodeString = "F2";break;
            case 133:
                keycodeString = "F3";break;
            case 134:
                keycodeString = "F4";break;
            case 135:
                keycodeString = "F5";break;
            case 136:
                keycodeString = "F6";break;
            case 137:
                keycodeString = "F7";break;
            case 138:
                keycodeString = "F8";break;
            case 139:
                keycodeString = "F9";break;
            case 140:
                keycodeString = "F10";break;
            case 141:
                keycodeString = "F11";break;
            case 142:
                keycodeString = "F12";break;
            // Code 0 has its own label instead of falling to the default, so it logs as "KeyUp:
            // Unknown (0)".
            case 0:
                keycodeString = "Unknown";break;
            // Digit keys run from 7 to 16, so the digit is the code minus 7; for example, 12 maps
            // to 5.
            case 7:
                keycodeString = "0";break;
            case 8:
                keycodeString = "1";break;
            case 9:
                keycodeString = "2";break;
            case 10:
                keycodeString = "3";break;
            case 11:
                keycodeString = "4";break;
            case 12:
                keycodeString = "5";break;
            case 13:
                keycodeString = "6";break;
            case 14:
                keycodeString = "7";break;
            case 15:
                keycodeString = "8";break;
            case 16:
                keycodeString = "9";break;
            // Letters run from 29 to 54, so the code minus 29 is the zero-based alphabet index; 47
            // gives 18, the nineteenth letter, S.
            case 29:
                keycodeString = "A";break;
            case 30:
                keycodeString = "B";break;
            case 31:
                keycodeString = "C";break;
            case 32:
                keycodeString = "D";break;
            case 33:
                keycodeString = "E";break;
            case 34:
                keycodeString = "F";break;
            case 35:
                keycodeString = "G";break;
            case 36:
                keycodeString = "H";break;
            case 37:
                keycodeString = "I";break;
            case 38:
                keycodeString = "J";break;
            case 39:
                keycodeString = "K";break;
            case 40:
                keycodeString = "L";break;
            case 41:
                keycodeString = "M";break;
            case 42:
                keycodeString = "N";break;
            case 43:
                keycodeString = "O";break;
            case 44:
                keycodeString = "P";break;
            case 45:
                keycodeString = "Q";break;
            case 46:
                keycodeString = "R";break;
            case 47:
                keycodeString = "S";break;
            case 48:
                keycodeString = "T";break;
            case 49:
                keycodeString = "U";break;
            case 50:
                keycodeString = "V";break;
            case 51:
                keycodeString = "W";break;
            case 52:
                keycodeString = "X";break;
            case 53:
                keycodeString = "Y";break;
            case 54:
                keycodeString = "Z";break;
            // Keypad digits use codes 144 to 153, separate from the top-row digits at 7 to 16, so
            // the two are logged with different names.
            case 144:
                keycodeString = "Numpad 0";break;
            case 145:
                keycodeString = "Numpad 1";break;
            case 146:
                keycodeString = "Numpad 2";break;
            case 147:
                keycodeString = "Numpad 3";break;
            case 148:
                keycodeString = "Numpad 4";break;
            case 149:
                keycodeString = "Numpad 5";break;
            case 150:
                keycodeString = "Numpad 6";break;
            case 151:
                keycodeString = "Numpad 7";break;
            case 152:
                keycodeString = "Numpad 8";break;
            case 153:
                keycodeString = "Numpad 9";break;
            // Each punctuation and symbol key has its own code here, and the keypad versions
            // further down log with a Num prefix.
            case 56:
                keycodeString = ".";break;
            case 55:
                keycodeString = ",";break;
            case 66:
                keycodeString = "Enter";break;
            case 62:
                keycodeString = "Space";break;
            case 69:
                keycodeString = "-";break;
            case 161:
                keycodeString = "Num =";break;
            case 76:
                keycodeString = "/";break;
            case 68:
                keycodeString = "`";break;
            case 70:
                keycodeString = "=";break;
            case 81:
                keycodeString = "Plus";break;
            case 162:
                keycodeString = "Num (";break;
            case 163:
                keycodeString = "Num )";break;
            case 71:
                keycodeString = "[";break;
            case 72:
                keycodeString = "]";break;
            case 73:
                keycodeString = "\\";break;
            case 75:
                keycodeString = "'";break;
            case 74:
                keycodeString = ";";break;
            case 243:
                keycodeString = ":";break;
            case 77:
                keycodeString = "@";break;
            case 18:
                keycodeString = "#";break;
            case 17:
                keycodeString = "*";break;
            // Device keys such as Power and Camera share this table with keyboard keys.
            case 26:
                keycodeString = "Power";break;
            case 27:
                keycodeString = "Camera";break;
            case 106:
                keycodeString = "Left Thumb";break;
            case 107:
                keycodeString = "Right Thumb";break;
            case 82:
                keycodeString = "Menu";break;
            // Gamepad buttons take codes 96 to 110; the thumb buttons at 106 and 107 appear just
            // above.
            case 96:
                keycodeString = "A Button";break;
            case 97:
                keycodeString = "B Button";break;
            case 98:
                keycodeString = "C Button";break;
            case 99:
                keycodeString = "X Button";break;
            case 100:
                keycodeString = "Y Button";break;
            case 101:
                keycodeString = "Z Button";break;
            case 102:
                keycodeString = "L1 Button";break;
            case 103:
                keycodeString = "R1 Button";break;
            case 104:
                keycodeString = "L2 Button";break;
            case 105:
                keycodeString = "R2 Button";break;
            case 108:
                keycodeString = "Start";break;
            case 109:
                keycodeString = "Select";break;
            case 110:
                keycodeString = "Button Mode";break;
            // Lock, print, pause and media transport keys are ordinary labels to the lookup.
            case 116:
                keycodeString = "Scroll Lock";break;
            case 115:
                keycodeString = "Caps Lock";break;
            case 78:
                keycodeString = "Num";break;
            case 120:
                keycodeString = "Print";break;
            case 121:
                keycodeString = "Pause";break;
            case 89:
                keycodeString = "Rewind";break;
            case 143:
                keycodeString = "Num Lock";break;
            case 90:
                keycodeString = "Fast Forward";break;
            case 160:
                keycodeString = "Num Enter";break;
            case 111:
                keycodeString = "Escape";break;
            case 112:
                keycodeString = "Forward Delete";break;
            case 85:
                keycodeString = "Play/Pause";break;
            case 86:
                keycodeString = "Stop Media";break;
            case 87:
                keycodeString = "Next Media";break;
            case 88:
                keycodeString = "Prev Media";break;
            // The keypad operators 154 to 159 are listed out of order; only the label matters, not
            // the position.
            case 155:
                keycodeString = "Num *";break;
            case 154:
                keycodeString = "Num /";break;
            case 157:
                keycodeString = "Num +";break;
            case 158:
                keycodeString = "Num .";break;
            case 159:
                keycodeString = "Num ,";break;
            case 156:
                keycodeString = "Num -";break;
            // Soft keys take codes 1 and 2, and the extended function keys F13 to F24 take 183 to
            // 194.
            case 2:
                keycodeString = "Soft Right";break;
            case 1:
                keycodeString = "Soft Left";break;
            case 185:
                keycodeString = "F15";break;
            case 184:
                keycodeString = "F14";break;
            case 186:
                keycodeString = "F16";break;
            case 187:
                keycodeString = "F17";break;
            case 188:
                keycodeString = "F18";break;
            case 189:
                keycodeString = "F19";break;
            case 190:
                keycodeString = "F20";break;
            case 191:
                keycodeString = "F21";break;
            case 192:
                keycodeString = "F22";break;
            case 193:
                keycodeString = "F23";break;
            case 194:
                keycodeString = "F24";break;
            case 95:
                keycodeString = "SWITCH_CHARSET";break;
            case 183:
                keycodeString = "F13";break;
            // Telephony, volume and other handset keys.
            case 5:
                keycodeString = "Call";break;
            case 6:
                keycodeString = "End Call";break;
            case 80:
                keycodeString = "Focus";break;
            case 83:
                keycodeString = "Notification";break;
            case 79:
                keycodeString = "Headset Hook";break;
            case 25:
                keycodeString = "Volume Down";break;
            case 24:
                keycodeString = "Volume Up";break;
            case 64:
                keycodeString = "Explorer";break;
            case 65:
                keycodeString = "Envelope";break;
            case 28:
                keycodeString = "Clear";break;
            case 84:
                keycodeString = "Search";break;
            case 91:
                keycodeString = "Mute";break;
            case 63:
                keycodeString = "SYM";break;
            case 94:
                keycodeString = "PICTSYMBOLS";break;
            case 23:
                keycodeString = "Center";break;
            // Code 4 is the Back key, one of the two codes tested for navigation below.
            case 4:
                keycodeString = "Back";break;
            // Any in-range code without a label, such as 250, leaves the name null; StringBuilder
            // appends that as the text null, giving "KeyUp: null (250)".
            default:
                keycodeString = null;break;
        }

        // Example: keycode 29 builds "KeyUp: A (29)".
        final String msg = builder.append(keycodeString).append(" (").append(keycode).append(")").toString();
        // Logging comes before the navigation check, so Back and Escape are logged even when they
        // then trigger goBack.
        AppLogger.debug(msg);

        // Back (4) and Escape (111) are the only navigation keys.
        if (keycode == 4 || keycode == 111) {
            // While the screen is animating, the key falls through to return false, so a release
            // during an animation does not navigate and is reported unhandled.
            if (!this.game.animating) {
                this.game.goBack();
                // Returning true marks the release as consumed by this handler.
                return true;
            }
        }

        // Every other key, and Back or Escape during an animation, is left unhandled.
        return false;
    }
}
