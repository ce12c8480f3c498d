package app.screens;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.ui2.ColumnLayout;
import app.ui2.InstructionsPanel;

/**
 * Scrolling instructions over a background texture, with localized text in every segment.
 */
public final class InstructionsScreen extends BaseScreen {
    public e2.e background;
    public ColumnLayout instructionsPanel;
    public e2.l_2 instructionsScroll;
    public InstructionsListener instructionsListener;

    public InstructionsScreen() {
        v1.j_2 texture = Assets.backgroundTexture;
        w1.x_2 region = new w1.x_2(texture);
        this.background = new e2.e(new f2.o_2(region));
        this.background.f = 2;
        N(this.background);
        this.instructionsPanel = new ColumnLayout();
        this.instructionsScroll = new e2.l_2(this.instructionsPanel);
        this.instructionsScroll.e0();
        N(this.instructionsScroll);
        createBackButton();
        createTitle();
        this.instructionsListener = new InstructionsListener(this);
        AppState.dispatcher.addLanguageListener(this.instructionsListener);
        InstructionsPanel[] segments = this.instructionsPanel.segments;

        // Segments are filled once here; afterwards InstructionsListener refreshes them on
        // language changes.
        for (InstructionsPanel seg : segments) {
            seg.refresh();
        }

        setTitle(AppState.localize("INSTRUCTIONS"));
        finishInit();
    }

    @Override
    public final void Z() {
        super.Z();
        AppLogger.verbose("Layout");
        // baseScale is read before G and A are applied to background.
        float baseScale = this.l_3 / this.background.c();
        this.background.G(this.k);
        this.background.A(getTitleHeight());
        this.background.B(0.0f, 0.0f);
        // Content is 94% of k wide. The scroll is 93.6% of the background's l_3 high, raised 25 ×
        // baseScale.
        float contentWidth = this.k * 0.94f;
        this.instructionsPanel.G(contentWidth);
        this.instructionsScroll.E(contentWidth, this.background.l_3 * 0.936f);
        this.instructionsScroll.H((this.k * 0.5f) - (this.instructionsScroll.k * 0.5f));
        this.instructionsScroll.I(baseScale * 25.0f);
    }

    @Override
    public final void onPause() {
        // On pause, every segment is collapsed. Nothing happens when the panel is null.
        ColumnLayout panel = this.instructionsPanel;
        if (panel != null) {
            InstructionsPanel[] segments = panel.segments;

            for (InstructionsPanel seg : segments) {
                seg.collapse();
            }
        }
    }
}
