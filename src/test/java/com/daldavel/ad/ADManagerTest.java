/*
 * Robolectric tests of ADManager in which each network manager is replaced by a shadow that
 * appends a text form of its calls to one static list. The first test creates all five networks,
 * checks ad sizes in pixels and engine units, and checks each network's placement. The second
 * checks placement by alignment and in view pixels, and that a destroyed network gets no further
 * calls. Each test starts the host and clears the list before the calls it checks.
 */
package com.daldavel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldavel.ad.admarvel.AdMarvelManager;
import com.daldavel.ad.admob.AdMobManager;
import com.daldavel.ad.burstly.BurstlyManager;
import com.daldavel.ad.mobclix.MobclixManager;
import com.daldavel.ad.mopub.MopubManager;
import com.daldavel.wrapper.module.ADManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's ad manager (the activity's wrapperAD). The network managers are empty
 * shells (ads are not rebuilt), so the calls they get are recorded by the shadows below.
 * Screen: 320x470 dp at density 1.5, i.e. a 480x705 view; the engine's source is 320x480.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-hdpi", shadows = { ADManagerTest.Mopub.class, ADManagerTest.Burstly.class,
		ADManagerTest.AdMarvel.class, ADManagerTest.Mobclix.class, ADManagerTest.AdMob.class })
public class ADManagerTest {
	// Names in type order 0 to 4, matching the getters in network() and the prefixes the shadows
	// write.
	private static final String[] NETWORKS = { "Mopub", "Burstly", "AdMarvel", "Mobclix", "AdMob" };
	// Static so the shadows can append to it. It outlives each test, hence the clear before the
	// calls a test checks.
	static final List<String> calls = new ArrayList<String>();

	@Test
	public void eachNetworkIsCreatedOnceSizedAndPlaced() {
		com.daldavel.host.Host.start();
		ADManager ads = ADManager.getInstance();
		calls.clear();

		// Each type is created twice, and the second adCreate must keep the first manager object.
		for (int type = 0; type < 5; type++) {
			ads.adCreate(type, 0);
			Object network = network(ads, type);
			assertNotNull(NETWORKS[type], network);
			ads.adCreate(type, 0);
			assertSame(NETWORKS[type], network, network(ads, type));
		}

		// banner 320x50 dp and rect 300x250 dp, in pixels and in the engine's units
		int[][] sizes = { { 480, 75, 320, 51 }, { 450, 375, 300, 255 } };
		// getAdSize(size, unit, axis): size 0 is the banner and 1 the rect; unit 1 is view pixels
		// and 0 engine units; axis 0 is width and 1 height. Engine values are pixels times 320/480
		// across and 480/705 down, truncated: 75 * 480 / 705 = 51 and 375 * 480 / 705 = 255.
		for (int size = 0; size < 2; size++) {
			assertEquals(sizes[size][0], ads.getAdSize(size, 1, 0));
			assertEquals(sizes[size][1], ads.getAdSize(size, 1, 1));
			assertEquals(sizes[size][2], ads.getAdSize(size, 0, 0));
			assertEquals(sizes[size][3], ads.getAdSize(size, 0, 1));
		}
		// An argument outside its range gives 0.
		assertEquals(0, ads.getAdSize(2, 1, 0));
		assertEquals(0, ads.getAdSize(0, 2, 0));
		assertEquals(0, ads.getAdSize(0, 1, 2));

		// A banner at the bottom centre of the game screen (160, 480) has its top-left corner at (0, 630).
		for (int type = 0; type < 5; type++) {
			// Third argument 0 means the point is in game units, so (160, 480) becomes (240, 705)
			// in the view. Subtracting half the 480 width and the full 75 height gives (0, 630).
			ads.setAdProperty(type, 0, 0, 160, 480, 7, 0);
			assertEquals(NETWORKS[type] + ".create(0, 0, 630, 0, 0)", calls.get(calls.size() - 1));
		}
		ads.setVisibleAdBanner(0, 1);
		ads.start();
		// Uses contains rather than an exact list, because only the Mopub shadow records
		// visibility and start, and other calls may come between them.
		assertTrue(calls.toString(), calls.contains("Mopub.setVisibleAdBanner(1)") && calls.contains("Mopub.start"));
	}

	@Test
	public void placementFollowsAlignmentAndDestroyedNetworkGetsNoMore() {
		com.daldavel.host.Host.start();
		ADManager ads = ADManager.getInstance();
		// The manager must exist before placement, and clearing afterwards leaves only the
		// placement calls.
		ads.adCreate(0, 0);
		calls.clear();

		// Third argument 1 means the point is used as view pixels. A 450x375 rect centred on (240,
		// 352) starts at 240 - 225 = 15 and 352 - 187 = 165. Middle-right puts its right edge at
		// 480, giving 480 - 450 = 30.
		ads.setAdProperty(0, 1, 1, 240, 352, 4, 0);	// rect centred on a native point
		ads.setAdProperty(0, 1, 1, 480, 352, 5, 0);	// middle-right
		ads.setAdProperty(0, 0, 1, 480, 10, 2, 0);	// banner top-right
		// Alignment 9 is none of those used here, and the expected placement is (0, 0).
		ads.setAdProperty(0, 0, 1, 480, 10, 9, 0);	// unknown alignment
		assertEquals("[Mopub.create(1, 15, 165, 15, 0), Mopub.create(1, 30, 165, 30, 0), "
				+ "Mopub.create(0, 0, 10, 0, 0), Mopub.create(0, 0, 0, 0, 0)]", calls.toString());

		calls.clear();
		ads.destroy(0);
		ads.start();
		ads.pause();
		ads.setAdProperty(0, 0, 1, 0, 0, 0, 0);
		assertEquals("Mopub.destroy", calls.get(0));
		// Create entries carry arguments, so the check looks for the prefix in the joined text.
		assertFalse(calls.toString(), calls.toString().contains("Mopub.create") || calls.contains("Mopub.start")
				|| calls.contains("Mopub.pause"));
	}

	private static Object network(ADManager ads, int type) {
		Object[] networks = { ads.getMopubManager(), ads.getBurstlyManager(), ads.getAdMarvelManager(),
				ads.getMobclixManager(), ads.getAdMobManager() };
		return networks[type];
	}

	private static void record(String call) {
		calls.add(call);
	}

	private static String place(String network, int type, int posX, int posY, int posWith, int posHeight) {
		return network + ".create(" + type + ", " + posX + ", " + posY + ", " + posWith + ", " + posHeight + ")";
	}

	/** The network managers record the calls they get; MoPub's stands for all in the life cycle. */
	@Implements(MopubManager.class)
	public static class Mopub {
		@Implementation
		protected void create(int type, int posX, int posY, int posWith, int posHeight) {
			record(place("Mopub", type, posX, posY, posWith, posHeight));
		}

		@Implementation
		protected void setVisibleAdBanner(int visible) {
			record("Mopub.setVisibleAdBanner(" + visible + ")");
		}

		@Implementation
		protected void start() {
			record("Mopub.start");
		}

		@Implementation
		protected void pause() {
			record("Mopub.pause");
		}

		@Implementation
		protected void destroy() {
			record("Mopub.destroy");
		}
	}

	@Implements(BurstlyManager.class)
	public static class Burstly {
		@Implementation
		protected void create(int type, int posX, int posY, int posWith, int posHeight) {
			record(place("Burstly", type, posX, posY, posWith, posHeight));
		}
	}

	@Implements(AdMarvelManager.class)
	public static class AdMarvel {
		@Implementation
		protected void create(int type, int posX, int posY, int posWith, int posHeight) {
			record(place("AdMarvel", type, posX, posY, posWith, posHeight));
		}
	}

	@Implements(MobclixManager.class)
	public static class Mobclix {
		@Implementation
		protected void create(int type, int posX, int posY, int posWith, int posHeight) {
			record(place("Mobclix", type, posX, posY, posWith, posHeight));
		}
	}

	@Implements(AdMobManager.class)
	public static class AdMob {
		@Implementation
		protected void create(int type, int posX, int posY, int posWith, int posHeight) {
			record(place("AdMob", type, posX, posY, posWith, posHeight));
		}
	}
}
