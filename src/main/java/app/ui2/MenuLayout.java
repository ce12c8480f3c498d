package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;

public final class MenuLayout extends e2.s_2 {

	public final float				innerPadding	= 20f;
	public final float				outerPadding	= 20f;
	public final float				contentOffset	= 50f;
	public final float				sideWidth		= 30f;
	public final float				bottomOffset	= 40f;
	public final float			spacing			= 6;

	public final e2.g_2				titleLabel;
	public final e2.p_2	scrollList;

	public MenuLayout(final boolean isCenteredText)
	{
		e2.g_2.a_2 winLabelStyle = new e2.g_2.a_2();
		winLabelStyle.a = Assets.mapLowerT3;
		winLabelStyle.b = v1.a_2.e;
		titleLabel = new e2.g_2("", winLabelStyle);
		titleLabel.Q(12);
		titleLabel.f = 2;
		N(titleLabel);

		w1.f_2 windowPlain = new w1.f_2(Assets.spriteH2, 16, 16, 16, 16);
		e2.p_2.f_2 listStyle = new e2.p_2.f_2();
		listStyle.a = Assets.mapLowerT3;
		listStyle.b = v1.a_2.e;
		listStyle.d = new f2.o_2(Assets.spriteX2);
		listStyle.e = new f2.o_2(Assets.spriteY2);
		f2.k_2 background = new f2.k_2(windowPlain);
		listStyle.c = background;
		background.b = 22f;
		scrollList = new e2.p_2(listStyle);
		scrollList.M = 8;
		if (isCenteredText) {
			scrollList.R = true;
			scrollList.j0();
			scrollList.T = 8226;
			if (scrollList.R) {
				scrollList.j0();
			}
		}
		scrollList.k(new f2.i()
		{
			@Override
			public boolean a(c2.c_2 event)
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
			titleLabel.v.b = (shouldHighlight ? v1.a_2.e : v1.a_2.k);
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
