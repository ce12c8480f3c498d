/*
 * Widget with a white title label above a wrapping body label. When the body text is blank, layout
 * gives the whole panel to the title and getPrefHeight reports only the title. Otherwise the title
 * takes its preferred height at the top and the body fills the rest, at least 20 high. setText
 * changes only the title.
 */
package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class TwoLineLabelPanel extends WidgetGroup {
    public Label bodyLabel;
    public Label titleLabel;

    public TwoLineLabelPanel() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font38;
        Color color = Color.WHITE;
        labelStyle.fontColor = color;
        this.titleLabel = new Label("", labelStyle);
        // Alignment 9 is Align.center | Align.left: text is left-aligned and vertically centred.
        this.titleLabel.setAlignment(9);
        Label label = this.titleLabel;
        label.setTouchable(Touchable.disabled);
        label.setFontScale(0.8f, 0.8f);
        this.titleLabel.setWrap(true);
        addActor(this.titleLabel);
        Label.LabelStyle labelStyle2 = new Label.LabelStyle();
        labelStyle2.font = Assets.font24;
        labelStyle2.fontColor = color;
        this.bodyLabel = new Label("", labelStyle2);
        // Alignment 10 is Align.top | Align.left.
        this.bodyLabel.setAlignment(10);
        Label label2 = this.bodyLabel;
        label2.setTouchable(Touchable.disabled);
        label2.setFontScale(1.2f, 1.2f);
        this.bodyLabel.setWrap(true);
        addActor(this.bodyLabel);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // The body text is trimmed first, so a whitespace-only body counts as empty.
        if (this.bodyLabel.getText().toString().trim().isEmpty()) {
            this.titleLabel.setSize(this.getWidth(), this.getHeight());
            // The title was just sized to the full panel height, so this places it at y 0.
            this.titleLabel.setPosition(0.0f, this.getHeight() - this.titleLabel.getHeight());
            return;
        }
        this.titleLabel.setSize(this.getWidth(), this.titleLabel.getPrefHeight());
        this.titleLabel.setPosition(0.0f, this.getHeight() - this.titleLabel.getHeight());
        // The body height is the space below the title, with a minimum of 20. For example, a panel
        // 100 high with a 30-high title gives a 70-high body.
        this.bodyLabel.setSize(this.getWidth(), Math.max(20.0f, this.getHeight() - this.titleLabel.getHeight()));
        this.bodyLabel.setPosition(0.0f, 0.0f);
    }

    @Override
    public final float getPrefHeight() {
        if (this.bodyLabel.getText().toString().trim().isEmpty()) {
            return this.titleLabel.getPrefHeight();
        }
        // The 20 adds a gap between the two labels. For example, 30 + 50 + 20 gives 100.
        return this.titleLabel.getPrefHeight() + this.bodyLabel.getPrefHeight() + 20.0f;
    }

    public final void setText(String str) {
        this.titleLabel.setText(str);
    }
}
