package app.ui2;

/** Click listener that notifies the panel when a click is accepted. */
public final class ConfirmClickListener2 extends f2.f_2 {
    public final MessagePanel target;

    public ConfirmClickListener2(MessageScreen target) {
        super();
        this.target = target;
    }

    @Override
    public final void l(c2.f_2 actor, float x, float y) {
        // onContentChanged runs only when g2.g_2.p() returns true.
        if (g2.g_2.p()) {
            target.onContentChanged();
        }
    }
}
