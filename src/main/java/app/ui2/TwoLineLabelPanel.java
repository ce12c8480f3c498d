package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;

public final class TwoLineLabelPanel extends e2.s_2 {
    public e2.g_2 bodyLabel;
    public e2.g_2 titleLabel;

    public TwoLineLabelPanel() {
        e2.g_2.a_2 labelStyle = new e2.g_2.a_2();
        labelStyle.a = Assets.titleFont;
        v1.a_2 color = v1.a_2.e;
        labelStyle.b = color;
        this.titleLabel = new e2.g_2("", labelStyle);
        this.titleLabel.Q(9);
        e2.g_2 label = this.titleLabel;
        label.f = 2;
        label.R(0.8f, 0.8f);
        this.titleLabel.U(true);
        N(this.titleLabel);
        e2.g_2.a_2 labelStyle2 = new e2.g_2.a_2();
        labelStyle2.a = Assets.bodyFont;
        labelStyle2.b = color;
        this.bodyLabel = new e2.g_2("", labelStyle2);
        this.bodyLabel.Q(10);
        e2.g_2 label2 = this.bodyLabel;
        label2.f = 2;
        label2.R(1.2f, 1.2f);
        this.bodyLabel.U(true);
        N(this.bodyLabel);
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");
        // With a blank body the title fills the whole panel. Otherwise the title keeps its
        // preferred height at the top and the body gets the rest.
        if (this.bodyLabel.z.toString().trim().isEmpty()) {
            this.titleLabel.E(this.k, this.l_3);
            this.titleLabel.B(0.0f, this.l_3 - this.titleLabel.l_3);
            return;
        }
        this.titleLabel.E(this.k, this.titleLabel.c());
        this.titleLabel.B(0.0f, this.l_3 - this.titleLabel.l_3);
        // The body stays at least 20 high even when the title takes the full panel height.
        this.bodyLabel.E(this.k, Math.max(20.0f, this.l_3 - this.titleLabel.l_3));
        this.bodyLabel.B(0.0f, 0.0f);
    }

    @Override
    public final float c() {
        if (this.bodyLabel.z.toString().trim().isEmpty()) {
            return this.titleLabel.c();
        }
        // The 20 gap between the lines is added only when the body has text.
        return this.titleLabel.c() + this.bodyLabel.c() + 20.0f;
    }

    /**
     * Changes only the title; the body text is left as it is.
     */
    public final void setText(String str) {
        this.titleLabel.T(str);
    }
}
