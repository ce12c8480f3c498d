/*
 * When a variant is picked in the selector, asks the owning online popup widget to recompute its
 * stake information; the picked variant itself is not used here.
 */
package app.online;

import app.rules.Region;
import app.ui2.VariantSelector;

public final class VariationListener implements VariantSelector.VariantListener {

	public final OnlineLevelPopupWidget owner;

	public VariationListener(OnlineLevelPopupWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void onVariantSelected(Region nv) {
		owner.updateStakeInfo();
	}
}
