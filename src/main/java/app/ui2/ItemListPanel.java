/*
 * Vertical list of player rows, each 74 units high, stacked from the top of the group downward.
 * setItems rebuilds the rows from a list of online users and layout positions them; the preferred
 * height is the row height times the row count.
 */
package app.ui2;

import app.model.AppLogger;
import app.model.OnlineUserInfo;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemListPanel extends WidgetGroup {
	public final ArrayList items = new ArrayList();
	public final float itemHeight;

	public ItemListPanel() {
		this.itemHeight = 74.0F;
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		float y = this.getHeight();
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			PlayerRow row = (PlayerRow) iterator.next();
			// Subtracting before placing puts the first row flush with the top edge: a height of
			// 222 gives rows at y 148, 74 and 0.
			y -= this.itemHeight;
			row.setSize(this.getWidth(), this.itemHeight);
			row.setPosition(0, y);
		}

	}

	public final void setItems(final List<OnlineUserInfo> source) {
		Iterator iterator = this.items.iterator();

		while (iterator.hasNext()) {
			PlayerRow row = (PlayerRow) iterator.next();
			this.removeActor(row);
		}

		this.items.clear();
		this.layout();
		if (source != null) {
			Iterator sourceIterator = source.iterator();

			while (sourceIterator.hasNext()) {
				OnlineUserInfo item = (OnlineUserInfo) sourceIterator.next();
				// Each entry is copied field by field into a new object for its row; a null source
				// leaves the list empty.
				OnlineUserInfo item2 = new OnlineUserInfo();
				item2.userId = item.userId;
				item2.userName = item.userName;
				item2.level = item.level;
				item2.rank = item.rank;
				item2.balance = item.balance;

				PlayerRow row = new HistoryItem(item2, item2);
				row.selected = false;
				row.layout();
				this.items.add(row);
				this.addActor(row);
			}
		}

		this.layout();
	}

	@Override
	public final float getPrefHeight() {
		float amount = itemHeight * this.items.size();
		return amount;
	}
}
