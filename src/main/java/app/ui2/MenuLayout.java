/*
 * Lays out a title label above a one-line text field, scaled from a design size of 435 wide by 96
 * high (40 + 6 + 50). The constructor builds both children and, when asked, puts the field in
 * password mode with a fixed mask character. layout sizes and places them from the group's current
 * size. setTitleHighlight switches the title colour between white and gray.
 */
package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class MenuLayout extends WidgetGroup {

	public final float				innerPadding	= 20f;
	public final float				outerPadding	= 20f;
	public final float				contentOffset	= 50f;
	public final float				sideWidth		= 30f;
	public final float				bottomOffset	= 40f;
	public final float			spacing			= 6;

	public final Label				titleLabel;
	public final TextField	scrollList;

	public MenuLayout(final boolean isCenteredText)
	{
		Label.LabelStyle winLabelStyle = new Label.LabelStyle();
		winLabelStyle.font = Assets.font32;
		winLabelStyle.fontColor = Color.WHITE;
		titleLabel = new Label("", winLabelStyle);
		// 12 is libGDX Align.bottom | Align.left.
		titleLabel.setAlignment(12);
		// Touch is disabled so taps reach whatever lies under the title.
		titleLabel.setTouchable(Touchable.disabled);
		addActor(titleLabel);

		NinePatch windowPlain = new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16);
		TextField.TextFieldStyle listStyle = new TextField.TextFieldStyle();
		listStyle.font = Assets.font32;
		listStyle.fontColor = Color.WHITE;
		listStyle.cursor = new TextureRegionDrawable(Assets.textCursorDot);
		listStyle.selection = new TextureRegionDrawable(Assets.textSelectionDot);
		NinePatchDrawable background = new NinePatchDrawable(windowPlain);
		listStyle.background = background;
		// Widens the left inset to 22, so the text starts further in than the 16-pixel patch
		// border.
		background.setLeftWidth(22f);
		scrollList = new TextField("", listStyle);
		// 8 is Align.left, which keeps the text left-aligned.
		scrollList.setAlignment(8);
		if (isCenteredText) {
			scrollList.setPasswordMode(true);
			scrollList.setPasswordCharacter((char) 8226);
		}
		scrollList.addListener(new FocusListener()
		{
			@Override
			public boolean handle(Event event)
			{
				super.handle(event);
				// never marks the event as handled
				return false;
			}
		});
		addActor(scrollList);

	}

	public void setTitleHighlight(boolean shouldHighlight) {
		if (titleLabel != null) {
			titleLabel.getStyle().fontColor = (shouldHighlight ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public void layout()
	{
		AppLogger.verbose("Layout");
		// scaleY holds width / 435 and scales horizontal values, while scaleX holds height / 96
		// and scales vertical ones. For an 870 by 192 group, the title is 810 wide and 80 high at
		// x 60, and the field is 790 wide and 100 high at x 40.
		float scaleY = getWidth() / 435f;
		float scaleX = getHeight() / getPrefHeight();

		titleLabel.setWidth(getWidth() - sideWidth * scaleY);
		titleLabel.setHeight(bottomOffset * scaleX);
		titleLabel.setX(sideWidth * scaleY);
		// The title sits against the top edge and the field at the bottom, which leaves the scaled
		// 6-unit spacing between them.
		titleLabel.setY(getHeight() - titleLabel.getHeight());

		scrollList.setWidth(getWidth() - (outerPadding + innerPadding) * scaleY);
		scrollList.setHeight(contentOffset * scaleX);
		scrollList.setPosition(innerPadding * scaleY, 0);
	}

	@Override
	public float getPrefHeight()
	{
		return bottomOffset + spacing + contentOffset;
	}

	@Override
	public float getPrefWidth()
	{
		return 435f;
	}

}
