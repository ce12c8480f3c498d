package app.model;

/** Four int insets, ordered top, right, bottom, left. */
public final class IntQuad {
    public int top;
    public int right;
    public int bottom;
    public int left;

    public IntQuad() {
    }

    public IntQuad(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
