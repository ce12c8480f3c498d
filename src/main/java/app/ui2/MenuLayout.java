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
		winLabelStyle.a = Assets.mapLowerT3;
		winLabelStyle.b = Color.WHITE;
		titleLabel = new Label("", winLabelStyle);
		titleLabel.Q(12);
		titleLabel.f = 2;
		N(titleLabel);

		NinePatch windowPlain = new NinePatch(Assets.spriteH2, 16, 16, 16, 16);
		TextField.TextFieldStyle listStyle = new TextField.TextFieldStyle();
		listStyle.a = Assets.mapLowerT3;
		listStyle.b = Color.WHITE;
		listStyle.d = new TextureRegionDrawable(Assets.spriteX2);
		listStyle.e = new TextureRegionDrawable(Assets.spriteY2);
		NinePatchDrawable background = new NinePatchDrawable(windowPlain);
		listStyle.c = background;
		background.b = 22f;
		scrollList = new TextField(listStyle);
		scrollList.M = 8;
		if (isCenteredText) {
			scrollList.R = true;
			scrollList.j0();
			scrollList.T = 8226;
			if (scrollList.R) {
				scrollList.j0();
			}
		}
		scrollList.k(new FocusListener()
		{
			@Override
			public boolean a(Event event)
			{
				super.a(event);
				// never marks the event as handled
				return false;
			}
		});
		N(scrollList);

	}

	public void setTitleHighlight(boolean shouldHighlight) {
		if (titleLabel != null) {
			titleLabel.v.b = (shouldHighlight ? Color.WHITE : Color.k);
		}
	}

	@Override
	public void Z()
	{
		AppLogger.verbose("Layout");
		// Every vertical measure scales by k over the fixed 435 that f() reports; with k = 870 the
		// 30 side width becomes 60.
		float scaleY = k / 435f;
		// c() is 96, so an l_3 of 192 doubles the 40 and 50 offsets used below.
		float scaleX = l_3 / c();

		titleLabel.G(k - sideWidth * scaleY);
		titleLabel.A(bottomOffset * scaleX);
		titleLabel.H(sideWidth * scaleY);
		titleLabel.I(l_3 - titleLabel.l_3);

		scrollList.G(k - (outerPadding + innerPadding) * scaleY);
		scrollList.A(contentOffset * scaleX);
		scrollList.B(innerPadding * scaleY, 0);
	}

	@Override
	public float c()
	{
		// 40 + 6 + 50 = 96; Z() divides l_3 by this, so the sum must stay non-zero.
		return bottomOffset + spacing + contentOffset;
	}

	@Override
	public float f()
	{
		return 435f;
	}

}
