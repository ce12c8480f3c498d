/*
 * Static helpers for libGDX scene2d widgets: shrinking label fonts so text fits a width, building
 * tinted image and text buttons from textures, resizing buttons, and formatting counts as short
 * strings. The fit methods measure throwaway copies of the widgets and then apply one shared scale
 * through setActorsScale, which clamps it and skips tiny changes. formatCount passes its text to
 * formatDecimal, which relies on trimTrailingZeros.
 */
package app.jalnerex;

import app.model.AppLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StringBuilder;

public final class UiHelper {
    /**
     * Tints for the over, down and disabled states. libGDX multiplies them into the texture
     * colours, so the three states look progressively darker than the untinted up state.
     */
    public static final Color colorLight = new Color(0.9f, 0.9f, 0.9f, 1);
    public static final Color colorMid = new Color(0.7f, 0.7f, 0.7f, 1);
    public static final Color colorDark = new Color(0.5f, 0.5f, 0.5f, 1);

    /**
     * Fits one label to its own current width, starting from scale 1; a null label does nothing.
     */
    public static void fitActor(Label actor) {
        if (actor != null) {
            fitActors(new Label[] {actor}, actor.getWidth(), 1);
        }
    }

    /**
     * Single-button form of fitLabels; a null button does nothing.
     */
    public static void fitLabel(TextButton label, float boundsWidth) {
        if (label != null) {
            fitLabels(new TextButton[] {label}, boundsWidth);
        }
    }

    /**
     * Finds one scale for all labels. Each non-null label is copied and measured at the running
     * scale, and any copy that overflows shrinks the scale in proportion. For example, bounds 100
     * and a copy 200 wide at scale 1 give 0.5; a next copy 120 wide at 0.5 gives about 0.417,
     * which every label then gets. Only setActorsScale touches the real labels, and an all-null
     * array changes nothing.
     */
    public static void fitActors(Label[] actors, float boundsWidth, float initialScale) {
        int actorCount = 0;
        float bestScale = initialScale;
        for (Label actor : actors) {
            if (actor == null)
                continue;
            actorCount++;
            Label.LabelStyle style = actor.getStyle();
            StringBuilder ctx = actor.getText();
            Label test = new Label(ctx, style);
            test.setFontScale(bestScale, bestScale);
            float width = test.getPrefWidth();
            // With a bound of 0, any copy wider than 0 sets the scale to 0, which setActorsScale
            // raises to its 0.01 floor.
            if (width > boundsWidth) {
                bestScale = Math.min(bestScale, bestScale * boundsWidth / width);
            }
        }
        if (actorCount != 0) {
            setActorsScale(actors, bestScale);
        }
    }

    /**
     * Same fitting as fitActors for text buttons. It always starts at scale 1 and measures a fresh
     * TextButton built from each button's text and style.
     */
    public static void fitLabels(TextButton[] labels, float boundsWidth) {
        int labelCount = 0;
        float bestScale = 1;
        for (TextButton label : labels) {
            if (label == null)
                continue;
            labelCount++;
            String text = label.getLabel().getText().toString();
            TextButton test = new TextButton(text, label.getStyle());
            Label actor = test.getLabel();
            actor.setFontScale(bestScale, bestScale);
            float width = actor.getPrefWidth();
            if (width > boundsWidth) {
                bestScale = Math.min(bestScale, bestScale * boundsWidth / width);
            }
        }
        if (labelCount != 0) {
            // The labels of the non-null buttons are packed into a new array before the shared
            // scale is applied.
            Label[] actors = new Label[labelCount];
            int idx = 0;
            for (TextButton lbl : labels) {
                if (lbl != null)
                    actors[idx++] = lbl.getLabel();
            }
            setActorsScale(actors, bestScale);
        }
    }

    /**
     * Wraps the whole texture in a single region before building.
     */
    public static TextButton createLabel(Texture drawable) {
        TextureRegion w = new TextureRegion(drawable);
        return buildLabel(w);
    }

    /**
     * Builds a TextButton with empty text whose background is the region, tinted for the over,
     * down and disabled states. Its text is offset by 10 and 9 while unpressed. The button ends up
     * 1.2 times its initial size on each axis; for example, 100x40 becomes 120x48.
     */
    public static TextButton buildLabel(TextureRegion w) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        setLabelStyleSize(style, 10, 9);
        TextureRegionDrawable tb3 = new TextureRegionDrawable(w);
        style.up = tb3;
        style.over = tb3.tint(colorLight);
        style.down = tb3.tint(colorMid);
        style.disabled = tb3.tint(colorDark);
        TextButton label = new TextButton("", style);
        label.setSize(label.getWidth() * 1.2f, label.getHeight() * 1.2f);
        return label;
    }

    /**
     * Maps 0 to 255 channels onto libGDX's 0 to 1 floats, with alpha fixed at 1; for example,
     * (255, 128, 0) gives about (1.0, 0.502, 0.0).
     */
    public static Color rgbColor(int r, int g, int b) {
        return new Color(r / 255.0f, g / 255.0f, b / 255.0f, 255 / 255.0f);
    }

    /**
     * The passed drawable itself becomes imageUp, while the other states get new tinted drawables.
     * Later changes to it, such as resizeButton's min sizes, therefore reach every button built
     * from it.
     */
    public static ImageButton buildButton(TextureRegionDrawable drawable) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = drawable;
        style.imageOver = drawable.tint(colorLight);
        style.imageDown = drawable.tint(colorMid);
        style.imageDisabled = drawable.tint(colorDark);

        return new ImageButton(style);
    }

    /**
     * Wraps the whole texture in a single region before building.
     */
    public static ImageButton createButton(Texture drawable) {
        TextureRegion w = new TextureRegion(drawable);
        return buildButtonFromDrawable(w);
    }

    public static ImageButton buildButtonFromDrawable(TextureRegion w) {
        TextureRegionDrawable d2 = new TextureRegionDrawable(w);
        return buildButton(d2);
    }

    /**
     * Values under 1,000 keep their size. Values under 1,000,000 are divided by 1,000 and get K,
     * and the rest are divided by 1,000,000 and get M. For example, 1500 with precision 0 becomes
     * 1.5, then 1., then 1, giving 1K; 999 gives 999.0 and then 999.
     */
    public static String formatCount(int precision, double count) {
        double value = count;
        String s;
        String suffix;
        if (value < 1_000) {
            s = String.valueOf(value);
            suffix = "";
        } else if (value < 1_000_000) {
            s = String.valueOf(value / 1_000);
            suffix = "K";
        } else {
            s = String.valueOf(value / 1_000_000);
            suffix = "M";
        }
        s = formatDecimal(precision, s);
        return s + suffix;
    }

    /**
     * Truncates rather than rounds: after trimming zeros it keeps at most precision digits after
     * the point, then trims again. For example, 1.99 with precision 1 becomes 1.9, while 2.50
     * becomes 2.5 and stays that way. A precision of -1 only trims, and text with no point is left
     * as is.
     */
    public static String formatDecimal(int precision, String s) {
        s = trimTrailingZeros(s);
        if (precision != -1) {
            int dotIndex = s.lastIndexOf(".");
            if (dotIndex != -1) {
                int endIndex = dotIndex + precision + 1;
                if (endIndex < s.length()) {
                    s = s.substring(0, endIndex);
                }
            }
        }
        return trimTrailingZeros(s);
    }

    // Drops trailing zeros after the decimal point, and the point itself when nothing is left behind it.
    public static String trimTrailingZeros(String s) {
        // For example, 2.500 becomes 2.5 and 3.00 becomes 3. The loop stops at the first non-zero
        // digit from the end, so the zero in 1.05 is kept.
        int dotIndex = s.lastIndexOf(".");
        if (dotIndex != -1) {
            int lastIndex = s.length() - 1;

            while(lastIndex > dotIndex) {
                if (s.charAt(lastIndex) != '0') {
                    ++lastIndex;
                    break;
                }
                --lastIndex;
            }
            s = s.substring(0, lastIndex);
        }
        return s;
    }

    /**
     * Height that keeps the widget's preferred aspect ratio at width w; for example, a 64x32
     * widget at width 32 gives 16.
     */
    public static float scaleWidth(Layout drawable, float w) {
        // Float division: a zero preferred width gives Infinity, or NaN when the preferred height
        // is zero too.
        return drawable.getPrefHeight() * w / drawable.getPrefWidth();
    }

    /**
     * Width that keeps the widget's preferred aspect ratio at height h; for example, a 64x32
     * widget at height 16 gives 32.
     */
    public static float scaleHeight(Layout drawable, float h) {
        return drawable.getPrefWidth() * h / drawable.getPrefHeight();
    }

    /**
     * Sets the min size on each non-null image drawable of the style, including checked, and then
     * sets the button's size. The min sizes live on the drawables, so any other button sharing one
     * of them changes as well.
     */
    public static void resizeButton(ImageButton button, float width, float height) {
        ImageButton.ImageButtonStyle style = button.getStyle();
        Drawable[] drawables = new Drawable[] {style.imageUp, style.imageDown, style.imageOver, style.imageChecked, null, style.imageDisabled};
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setMinWidth(width);
                drawable.setMinHeight(height);
            }
        }
        button.setSize(width, height);
    }

    /**
     * Only a TextureRegionDrawable is supported. Its region is replaced only when it is missing or points
     * at a different texture, so passing the same texture keeps the existing region.
     */
    public static void applyTexture(Image ui, Texture drawable) {
        Drawable currentDrawable = ui.getDrawable();
        if (currentDrawable == null) {
            AppLogger.error("No drawable");
        } else if (currentDrawable instanceof TextureRegionDrawable) {
            TextureRegionDrawable dd = (TextureRegionDrawable)currentDrawable;
            TextureRegion d2 = dd.getRegion();
            // Textures are compared by identity, so a different Texture object counts as different
            // even if it holds the same image.
            if (d2 == null || d2.getTexture() != drawable) {
                TextureRegion d3 = new TextureRegion(drawable);
                dd.setRegion(d3);
            }
        } else {
            AppLogger.error("Unsupported drawable type");
        }
    }

    /**
     * The scale is floored at 0.01 and written only when either axis differs from it by more than
     * 0.01. For example, a label at 0.995 stays as it is for a target of 1.0, while one at 0.98 is
     * set to 1.0. A null array and null entries are skipped.
     */
    public static void setActorsScale(Label[] actors, float scale) {
        if (actors != null) {
            final float minScale = 0.01f;
            float clamped = Math.max(scale, minScale);
            for (Label actor : actors) {
                if (actor != null) {
                    boolean needsUpdate = false;
                    if (Math.abs(actor.getFontScaleX() - clamped) > minScale || Math.abs(actor.getFontScaleY() - clamped) > minScale) {
                        needsUpdate = true;
                    }
                    if (needsUpdate) {
                        actor.setFontScale(clamped, clamped);
                    }
                }
            }
        }
    }

    /**
     * Brings all non-null labels to the smallest scale found on either axis of any of them. For
     * example, labels at (1, 0.8) and (0.9, 0.9) both get 0.8. Labels already within 0.01 of that
     * scale are left as they are.
     */
    public static void fitActorsMin(Label[] actors) {
        int count = 0;
        float minScale = 0;
        for (Label actor : actors) {
            if (actor == null)
                continue;
            if (count == 0) {
                minScale = Math.min(actor.getFontScaleX(), actor.getFontScaleY());
            } else {
                minScale = Math.min(minScale, actor.getFontScaleX());
                minScale = Math.min(minScale, actor.getFontScaleY());
            }
            count++;
        }
        if (count != 0) {
            setActorsScale(actors, minScale);
        }
    }

    /**
     * The values become text offsets, not sizes, and buildLabel passes 10 and 9; a null style is
     * ignored.
     */
    public static void setLabelStyleSize(TextButton.TextButtonStyle style, float width, float height) {
        if (style != null) {
            style.unpressedOffsetX = width;
            style.unpressedOffsetY = height;
            // The checked offset always follows the unpressed one.
            style.checkedOffsetX = width;
        }
    }
}
