/*
 * Checks every store platform class against a table: market name, analytics key, game index, and
 * the pages that reviewStore and goMoreGame open. It also checks that create starts an analytics
 * session with that key and that destroy ends it for the activity. A page is read as the next
 * intent started from the activity, so each call must start exactly one activity, or none where
 * the table has null. checkPage tells apart a typed store intent with extras, an explicit
 * component with a byte payload, and a plain VIEW with a data URI. The static Korean flag is reset
 * before each row because the more-games page depends on it.
 */
package com.daldavel.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.daldavel.platform.impl.AUONEPlatform;
import com.daldavel.platform.impl.GetJarPlatform;
import com.daldavel.platform.impl.GoogleJapanPlatform;
import com.daldavel.platform.impl.GooglePlatform;
import com.daldavel.platform.impl.KTPlatform;
import com.daldavel.platform.impl.KTtabPlatform;
import com.daldavel.platform.impl.LGTPlatform;
import com.daldavel.platform.impl.SKTBeginsPlatform;
import com.daldavel.platform.impl.SKTBeginsWynnPlatform;
import com.daldavel.platform.impl.SKTPlatform;
import com.daldavel.platform.impl.VCASTPlatform;
import com.daldavel.platform.impl.Vodafone360Platform;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperUserDefined;
import com.flurry.android.FlurryAgent;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Each store platform's names, analytics key, game index, store pages and session. */
@RunWith(RobolectricTestRunner.class)
public class PlatformsTest {
	/**
	 * Expected pages and intent parts. The last three are the olleh type prefix and the package
	 * names that install registers.
	 */
	private static final String GOOGLE_PAGE = "market://details?id=com.daldavel.sliceit";
	private static final String GLOBAL_PAGE = "http://global.gamepublisher.example";
	private static final String KOREAN_PAGE = "http://www.gamepublisher.example/kr/";
	private static final String GETJAR_PAGE = "http://www2.gamepublisher.example/redirect/r.asp?g=249";
	private static final String OLLEH = "vnd.kt.olleh.storefront/";
	private static final String TSTORE = "com.skt.skaf.A000Z00040";
	private static final String OZSTORE = "android.lgt.appstore";

	private WrapperActivity a;

	@SuppressWarnings("unchecked")
	@Test
	public void eachPlatformNamesItselfOpensItsPagesAndRunsItsSession() {
		a = com.daldavel.host.Host.start();
		// The shipped platform, through the program's joins.
		assertEquals("YOUR_FLURRY_API_KEY_GOOGLE_FULL", FlurryAgent.sessionsStarted.get(0));
		WrapperUserDefined.goReviewSite(0);
		// These static helpers go to the platform the launcher started with, so their pages match
		// the full Google row.
		assertEquals(GOOGLE_PAGE, next().getDataString());
		WrapperUserDefined.MoreGames();
		assertEquals(GLOBAL_PAGE, next().getDataString());
		WrapperUserDefined.GotoMoreGames();
		assertEquals(GLOBAL_PAGE, next().getDataString());

		// Store apps the T store and OZ store platforms hand their pages to.
		install(TSTORE);
		install(OZSTORE);

		// Each row holds a Supplier, so its platform is built inside the loop after the flag
		// reset. A null review page means reviewStore must start no activity.
		Object[][] platforms = {
				// platform, market name, analytics key, game index, review page, more-games page
				{ (Supplier<DefaultPlatform>) () -> new GooglePlatform(a, true), "ANDROID_MARKET_GOOGLE", "YOUR_FLURRY_API_KEY_GOOGLE_LITE", "1077", GOOGLE_PAGE, GLOBAL_PAGE },
				{ (Supplier<DefaultPlatform>) () -> new GooglePlatform(a, false), "ANDROID_MARKET_GOOGLE", "YOUR_FLURRY_API_KEY_GOOGLE_FULL", "1077", GOOGLE_PAGE, GLOBAL_PAGE },
				{ (Supplier<DefaultPlatform>) () -> new GoogleJapanPlatform(a), "ANDROID_MARKET_GOOGLE_JAPAN", "YOUR_FLURRY_API_KEY_GOOGLE_JAPAN", "1142",
						"market://details?id=com.daldavel.sliceit.normal.paidfull.google.jp.android.common", "http://m.gamepublisher-jp.example" },
				{ (Supplier<DefaultPlatform>) () -> new GetJarPlatform(a), "ANDROID_MARKET_GETJAR", "YOUR_FLURRY_API_KEY_GETJAR", "1077", GETJAR_PAGE, GLOBAL_PAGE },
				{ (Supplier<DefaultPlatform>) () -> new AUONEPlatform(a), "ANDROID_MARKET_AUONE", "YOUR_FLURRY_API_KEY_AUONE", "1077", GETJAR_PAGE,
						"http://bridge.gamepublisher.example/redirect/r.do?g=306" },
				{ (Supplier<DefaultPlatform>) () -> new Vodafone360Platform(a), "ANDROID_MARKET_VODAFONE360", "YOUR_FLURRY_API_KEY", "1077", null, "http://bridge.example/redirect/r.c2s?g=308" },
				{ (Supplier<DefaultPlatform>) () -> new VCASTPlatform(a), "ANDROID_MARKET_VCAST", "YOUR_FLURRY_API_KEY", "1077", GOOGLE_PAGE, "http://bridge.example/redirect/r.c2s?g=307" },
				{ (Supplier<DefaultPlatform>) () -> new KTPlatform(a, false), "ANDROID_MARKET_OLLEH_STORE", "YOUR_FLURRY_API_KEY_FULL", "1077", "YOUR_OLLEH_PRODUCT_ID", "(주)컴투스" },
				{ (Supplier<DefaultPlatform>) () -> new KTPlatform(a, true), "ANDROID_MARKET_OLLEH_STORE", "YOUR_FLURRY_API_KEY_BEGINS", "1077", "YOUR_OLLEH_PRODUCT_ID", "(주)컴투스" },
				{ (Supplier<DefaultPlatform>) () -> new KTtabPlatform(a), "ANDROID_MARKET_OLLEH_STORE", "YOUR_FLURRY_API_KEY_TAB", "1077", "YOUR_OLLEH_TAB_PRODUCT_ID", "(주)컴투스" },
				{ (Supplier<DefaultPlatform>) () -> new LGTPlatform(a), "ANDROID_MARKET_OZSTORE", "YOUR_FLURRY_API_KEY_LGT", "1077",
						"OZStore://detail:YOUR_OZSTORE_PRODUCT_ID", "http://go.publisher.example/market/oz.asp?gn=sliceit" },
				{ (Supplier<DefaultPlatform>) () -> new SKTPlatform(a, false), "ANDROID_MARKET_TSTORE", "YOUR_FLURRY_API_KEY", "1077",
						"PRODUCT_VIEW/YOUR_PRODUCT_ID/0", "http://shortlink.example/market/tstore.asp?aid=YOUR_SKT_AID" },
				{ (Supplier<DefaultPlatform>) () -> new SKTPlatform(a, true), "ANDROID_MARKET_TSTORE", "YOUR_FLURRY_API_KEY", "1077",
						"PRODUCT_VIEW/YOUR_PRODUCT_ID/0", "http://shortlink.example/market/tstore.asp?aid=YOUR_SKT_AIR_AID" },
				{ (Supplier<DefaultPlatform>) () -> new SKTBeginsPlatform(a, false), "ANDROID_MARKET_TSTORE(BEGINS)", "YOUR_FLURRY_API_KEY", "1077",
						"PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0", "PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0" },
				{ (Supplier<DefaultPlatform>) () -> new SKTBeginsPlatform(a, true), "ANDROID_MARKET_TSTORE(BEGINS)", "YOUR_FLURRY_API_KEY", "1077",
						"PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0", "PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0" },
				{ (Supplier<DefaultPlatform>) () -> new SKTBeginsWynnPlatform(a), "ANDROID_MARKET_TSTORE(BEGINS)", "YOUR_FLURRY_API_KEY", "1077",
						"PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0", "PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0" },
		};
		for (Object[] row : platforms) {
			// Each platform is built as the only one of a process, whose Korean flag starts false.
			WrapperActivity.ISKORVER = false;
			// This cast from Object is why the method carries SuppressWarnings.
			DefaultPlatform p = ((Supplier<DefaultPlatform>) row[0]).get();
			String name = p.getClass().getSimpleName();
			assertEquals(name, row[1], p.marketName());
			assertEquals(name, row[2], p.flurryCode());
			assertEquals(name, row[3], p.getGameIndex());

			p.reviewStore();
			// next takes from the queue of started activities, so an extra start would shift every
			// later page check.
			checkPage(name, (String) row[4], next());
			p.goMoreGame();
			checkPage(name, (String) row[5], next());

			p.create();
			// Only the latest session start and end are compared, so the sessions opened by
			// earlier rows and by the start do not matter.
			assertEquals(name, row[2], FlurryAgent.sessionsStarted.get(FlurryAgent.sessionsStarted.size() - 1));
			p.destroy();
			assertEquals(name, a, FlurryAgent.sessionsEnded.get(FlurryAgent.sessionsEnded.size() - 1));
		}
	}

	@Test
	public void moreGamesPageFollowsKoreanFlagAndMissingStoreAppOpensNothing() {
		a = com.daldavel.host.Host.start();
		// Built before the flag is set. Worked: true gives KOREAN_PAGE and false gives GLOBAL_PAGE
		// on the same instance, so the flag is read when goMoreGame is called.
		GetJarPlatform getJar = new GetJarPlatform(a);
		WrapperActivity.ISKORVER = true;
		getJar.goMoreGame();
		assertEquals(KOREAN_PAGE, next().getDataString());
		WrapperActivity.ISKORVER = false;
		getJar.goMoreGame();
		assertEquals(GLOBAL_PAGE, next().getDataString());

		// Without the T store / OZ store app there is no page to open, and nothing fails.
		new SKTPlatform(a, false).reviewStore();
		new SKTBeginsPlatform(a, false).goMoreGame();
		new LGTPlatform(a).reviewStore();
		// One null after three calls shows that none of them started an activity.
		assertNull(next());
	}

	/**
	 * Returns null when no activity start is left in the queue.
	 */
	private Intent next() {
		ShadowActivity shadow = shadowOf(a);
		return shadow.getNextStartedActivity();
	}

	/**
	 * Tried in order: null expected, then the olleh type, then an explicit component, and
	 * otherwise a plain VIEW with the page as data.
	 */
	private static void checkPage(String name, String expected, Intent intent) {
		if (expected == null) {
			assertNull(name, intent);
		} else if (intent.getType() != null && intent.getType().startsWith(OLLEH)) {
			// olleh store: product page by its id, more games by a keyword search
			assertEquals(name, Intent.ACTION_VIEW, intent.getAction());
			// With P_ID the intent opens a product page. Otherwise it is a keyword search that
			// carries the expected value as KEYWORD.
			if (intent.hasExtra("P_ID")) {
				assertEquals(name, OLLEH + "detail.kt.olleh.storefront", intent.getType());
				assertEquals(name, expected, intent.getStringExtra("P_ID"));
			} else {
				assertEquals(name, OLLEH + "search.kt.olleh.storefront", intent.getType());
				assertEquals(name, expected, intent.getStringExtra("KEYWORD"));
			}
		} else if (intent.getComponent() != null) {
			// T store / OZ store: the store app's own screen, with the product as bytes
			assertEquals(name, "COLLAB_ACTION", intent.getAction());
			// The page is carried as bytes in "payload" or in "com.skt.skaf.COL.URI", and compared
			// with the expected string's bytes in the default charset.
			byte[] uri = intent.hasExtra("payload") ? intent.getByteArrayExtra("payload") : intent.getByteArrayExtra("com.skt.skaf.COL.URI");
			assertArrayEquals(name, expected.getBytes(), uri);
		} else {
			assertEquals(name, Intent.ACTION_VIEW, intent.getAction());
			assertEquals(name, expected, intent.getDataString());
		}
	}

	/**
	 * Registers Main with a MAIN/LAUNCHER filter, so a launcher query for the package finds that
	 * activity.
	 */
	private void install(String packageName) {
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}
}
