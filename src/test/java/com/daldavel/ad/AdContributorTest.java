package com.daldavel.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.daldavel.platform.PlatformManager;
import com.daldavel.platform.impl.GooglePlatform;
import com.daldavel.sliceit.WrapperActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.engine.Engine;

/**
 * The Google free platform's ad sizes, and the ad rectangle handed to the engine in its
 * units. Screen: 320x470 dp at density 1.5, i.e. a 480x705 view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-hdpi")
public class AdContributorTest {
	@Test
	public void freeGooglePlatformHasBannerAndHandsAdRectInGameUnits() {
		WrapperActivity a = com.daldavel.host.Host.start();
		// The shipped paid build has no ads; the free one has a 50 dp banner.
		assertEquals(0, PlatformManager.getInstance().getAdBannerHeight());
		// true gives the free build: 50 dp * 1.5 = 75 px.
		assertEquals(75, new GooglePlatform(a, true).getAdBannerHeight());

		AdContributor ads = new AdContributor(a, a.wrapperView);
		// 250 dp * 1.5 = 375 px.
		assertEquals(375, ads.getAdRectHeight());
		ads.setDisplaySize();
		// 300x250 dp is 450x375 px: 450 * 384 / 480 wide and 375 * 512 / 705 high in the 384x512 game.
		List<Engine.Call> sent = Engine.callsOf("SetAdRectSize");
		// The results are 360 and 272.3, cut to 272; the last call is the one setDisplaySize just
		// sent.
		assertArrayEquals(new Object[] { 360, 272 }, sent.get(sent.size() - 1).args);
	}
}
