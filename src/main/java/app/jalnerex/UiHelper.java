package app.jalnerex;

import app.model.AppLogger;
import drawables.ImageRegion;
import drawables.RegionDrawable;
import drawables.SizedDrawable;
import graphics.Color;
import graphics.GameTexture;
import text.TextBuffer;
import textures.TextureSlice;
import widgets.Actor;
import widgets.IconButton;
import widgets.ScalarReceiver;
import widgets.ScalarTarget;

/**
 * Static helpers that fit actors and labels into a width, build tinted label and button styles,
 * and format counts for display.
 */
public final class UiHelper {
    public static final Color colorLight = new Color(0.9f, 0.9f, 0.9f, 1);
    public static final Color colorMid = new Color(0.7f, 0.7f, 0.7f, 1);
    public static final Color colorDark = new Color(0.5f, 0.5f, 0.5f, 1);

    /**
     * Fits the actor into its own current width, starting from scale 1, so the result never
     * exceeds 1; a null actor is ignored.
     */
    public static void fitActor(Actor actor) {
        if (actor != null) {
            fitActors(new Actor[] {actor}, actor.width, 1);
        }
    }

    public static void fitLabel(ScalarReceiver label, float boundsWidth) {
        if (label != null) {
            fitLabels(new ScalarReceiver[] {label}, boundsWidth);
        }
    }

    /**
     * Computes one shared scale for all non-null actors so the widest one fits boundsWidth. Each
     * actor is measured as a fresh copy, so its current scale does not affect the measurement. For
     * example, a single actor 200 wide with bounds of 100 gets scale 0.5. If every entry is null,
     * nothing is rescaled.
     */
    public static void fitActors(Actor[] actors, float boundsWidth, float initialScale) {
        int actorCount = 0;
        float bestScale = initialScale;
        for (Actor actor : actors) {
            if (actor == null)
                continue;
            actorCount++;
            Actor.Style style = actor.style;
            TextBuffer ctx = actor.text;
            Actor test = new Actor(ctx, style);
            test.setScale(bestScale, bestScale);
            float width = test.getPreferredWidth();
            if (width > boundsWidth) {
                bestScale = Math.min(bestScale, boundsWidth / width);
            }
        }
        if (actorCount != 0) {
            setActorsScale(actors, bestScale);
        }
    }

    /**
     * Works like fitActors, but always starts from scale 1, so labels that were shrunk earlier can
     * grow back when the text gets shorter.
     */
    public static void fitLabels(ScalarReceiver[] labels, float boundsWidth) {
        int labelCount = 0;
        float bestScale = 1;
        for (ScalarReceiver label : labels) {
            if (label == null)
                continue;
            labelCount++;
            String text = label.labelActor.text.toString();
            ScalarReceiver test = new ScalarReceiver(text, label.style);
            Actor actor = test.labelActor;
            actor.setScale(bestScale, bestScale);
            float width = actor.getPreferredWidth();
            if (width > boundsWidth) {
                bestScale = Math.min(bestScale, boundsWidth / width);
            }
        }
        if (labelCount != 0) {
            // Packs only the non-null label actors into an array sized to labelCount.
            Actor[] actors = new Actor[labelCount];
            int idx = 0;
            for (ScalarReceiver lbl : labels) {
                if (lbl != null)
                    actors[idx++] = lbl.labelActor;
            }
            setActorsScale(actors, bestScale);
        }
    }

    public static ScalarReceiver createLabel(GameTexture drawable) {
        TextureSlice w = new TextureSlice(drawable);
        return buildLabel(w);
    }

    public static ScalarReceiver buildLabel(TextureSlice w) {
        ScalarReceiver.Style style = new ScalarReceiver.Style();
        style.font = Assets.font24;
        style.primaryColor = Color.PRIMARY;
        style.secondaryColor = Color.SECONDARY;
        setLabelStyleSize(style, 10, 9);
        RegionDrawable tb3 = new RegionDrawable(w);
        style.background = tb3;
        style.lightBackground = tb3.tint(colorLight);
        style.midBackground = tb3.tint(colorMid);
        style.darkBackground = tb3.tint(colorDark);
        ScalarReceiver label = new ScalarReceiver("", style);
        // Grows the label 20% past its initial size; for example, 100x40 becomes 120x48.
        label.setSize(label.width * 1.2f, label.height * 1.2f);
        return label;
    }

    /**
     * Converts 0-255 components to 0-1 floats with alpha always 1; for example, (255, 0, 0) gives
     * (1, 0, 0, 1).
     */
    public static Color rgbColor(int r, int g, int b) {
        return new Color(r / 255.0f, g / 255.0f, b / 255.0f, 255 / 255.0f);
    }

    public static IconButton buildButton(RegionDrawable drawable) {
        IconButton.Style style = new IconButton.Style();
        style.image = drawable;
        style.lightImage = drawable.tint(colorLight);
        style.midImage = drawable.tint(colorMid);
        style.darkImage = drawable.tint(colorDark);

        return new IconButton(style);
    }

    public static IconButton createButton(GameTexture drawable) {
        TextureSlice w = new TextureSlice(drawable);
        return buildButtonFromDrawable(w);
    }

    public static IconButton buildButtonFromDrawable(TextureSlice w) {
        RegionDrawable d2 = new RegionDrawable(w);
        return buildButton(d2);
    }

    /**
     * Values below 1000, including negatives, print as they are; thousands get "K" and millions
     * get "M". For example, precision 1 with 12345 gives "12.345", then "12.3K". Precision -1 with
     * 1500 gives "1.5K".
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
     * Truncates rather than rounds to precision digits after the point; -1 means no limit. For
     * example, "2.799" with precision 2 gives "2.79". With precision 0 it gives "2.", which the
     * final trim reduces to "2".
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
        int dotIndex = s.lastIndexOf(".");
        if (dotIndex != -1) {
            int lastIndex = s.length() - 1;

            // For example, "1.50" becomes "1.5" and "5.000" becomes "5"; a string without a point
            // is returned unchanged.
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
     * Width that keeps the region's aspect ratio at height w; for example, a 64x32 region at
     * height 16 gives 32.
     */
    public static float scaleWidth(ImageRegion drawable, float w) {
        return drawable.getWidth() * w / drawable.getHeight();
    }

    /**
     * Height that keeps the region's aspect ratio at width h; for example, a 64x32 region at width
     * 32 gives 16.
     */
    public static float scaleHeight(ImageRegion drawable, float h) {
        return drawable.getHeight() * h / drawable.getWidth();
    }

    /**
     * Gives every non-null state image the same size so the button does not change size between
     * states.
     */
    public static void resizeButton(IconButton button, float width, float height) {
        IconButton.Style style = button.style;
        SizedDrawable[] drawables = new SizedDrawable[] {style.image, style.midImage, style.lightImage, style.alternateImage, null, style.darkImage};
        for (SizedDrawable drawable : drawables) {
            if (drawable != null) {
                drawable.setWidth(width);
                drawable.setHeight(height);
            }
        }
        button.setSize(width, height);
    }

    /**
     * Only a RegionDrawable is supported. Its region is replaced only when it is missing or points
     * at a different texture, so passing the same texture keeps the existing region.
     */
    public static void applyTexture(ScalarTarget ui, GameTexture drawable) {
        SizedDrawable currentDrawable = ui.drawable;
        if (currentDrawable == null) {
            AppLogger.error("No drawable");
        } else if (currentDrawable instanceof RegionDrawable) {
            RegionDrawable dd = (RegionDrawable)currentDrawable;
            TextureSlice d2 = dd.region;
            if (d2 == null || d2.texture != drawable) {
                TextureSlice d3 = new TextureSlice(drawable);
                dd.setRegion(d3);
            }
        } else {
            AppLogger.error("Unsupported drawable type");
        }
    }

    public static void setActorsScale(Actor[] actors, float scale) {
        if (actors != null) {
            final float minScale = 0.01f;
            // Scale never goes below 0.01. setScale is skipped when both axes are already within
            // 0.01 of the target.
            float clamped = Math.max(scale, minScale);
            for (Actor actor : actors) {
                if (actor != null) {
                    boolean needsUpdate = false;
                    if (Math.abs(actor.scaleX - clamped) > minScale || Math.abs(actor.scaleY - clamped) > minScale) {
                        needsUpdate = true;
                    }
                    if (needsUpdate) {
                        actor.setScale(clamped, clamped);
                    }
                }
            }
        }
    }

    /**
     * Applies the smallest scale found on either axis of any non-null actor to all of them, so the
     * group looks uniform.
     */
    public static void fitActorsMin(Actor[] actors) {
        int count = 0;
        float minScale = 0;
        for (Actor actor : actors) {
            if (actor == null)
                continue;
            if (count == 0) {
                minScale = Math.min(actor.scaleX, actor.scaleY);
            } else {
                minScale = Math.min(minScale, actor.scaleX);
                minScale = Math.min(minScale, actor.scaleY);
            }
            count++;
        }
        if (count != 0) {
            setActorsScale(actors, minScale);
        }
    }

    public static void setLabelStyleSize(ScalarReceiver.Style style, float width, float height) {
        if (style != null) {
            style.width = width;
            style.height = height;
            // The alternate width always follows the main width.
            style.alternateWidth = width;
        }
    }
}
