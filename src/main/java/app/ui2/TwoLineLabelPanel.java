package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public final class TwoLineLabelPanel extends WidgetGroup {
    public Label bodyLabel;
    public Label titleLabel;

    public TwoLineLabelPanel() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.a = Assets.titleFont;
        Color color = Color.WHITE;
        labelStyle.b = color;
        this.titleLabel = new Label("", labelStyle);
        this.titleLabel.Q(9);
        Label label = this.titleLabel;
        label.f = 2;
        label.R(0.8f, 0.8f);
        this.titleLabel.U(true);
        N(this.titleLabel);
        Label.LabelStyle labelStyle2 = new Label.LabelStyle();
        labelStyle2.a = Assets.bodyFont;
        labelStyle2.b = color;
        this.bodyLabel = new Label("", labelStyle2);
        this.bodyLabel.Q(10);
        Label label2 = this.bodyLabel;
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
