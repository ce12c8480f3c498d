/*
 * When a region variant is picked in the variant selector, the buddy challenge popup recomputes
 * its stake labels.
 */
package app.online;

import app.rules.Region;
import app.ui2.VariantSelector;

public final class ResumeListener implements VariantSelector.VariantListener {
    public final BuddyChallengePopup screen;

    public ResumeListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void onVariantSelected(Region region) {
        this.screen.updateStakeLabels();
    }
}
