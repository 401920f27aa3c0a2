/*
 * Drives the ranking table through WrapperUserDefined calls and checks the Android views they
 * change: the layout scaled from the engine's source size, the local table filled from
 * Engine.localRanking, the global and country tables filled from RankingServer, and the show, hide
 * and progress-bar calls. These calls post their view changes to the main looper, so each test
 * idles it before reading views. Engine records its calls in Engine.calls, and @Before clears them
 * along with the local ranking so that no test sees another's entries.
 */
package com.daldavel.sliceit.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.host.Host;
import com.daldavel.sliceit.R;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperUserDefined;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.engine.Engine;
import stubs.servers.RankingServer;
import stubs.servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	/**
	 * Renders one row through the adapter with no recycled view and joins the rank, nickname,
	 * score, stages and country texts, each followed by '|'. An all-empty row reads as five bars,
	 * and a local row, which has no country, ends in two bars.
	 */
	static String row(ListView table, int position) {
		View v = table.getAdapter().getView(position, null, table);
		String text = "";
		for (int id : new int[] { R.id.rank, R.id.nickname, R.id.score, R.id.stages, R.id.country })
			text += ((TextView) v.findViewById(id)).getText() + "|";
		return text;
	}

	@Before
	public void freshEngine() {
		Engine.calls.clear();
		Engine.localRanking.clear();
	}

	@Test
	public void setRankingTableSizePlacesTableAtScaledSourceRectangle() {
		WrapperActivity a = Host.start();
		Engine.originSourceWidth = 320;
		Engine.originSourceHeight = 480;
		WrapperUserDefined.setRankingTableSize();
		ShadowLooper.idleMainLooper();

		// The expected rectangle is 44,175 with size 292x229 in source pixels, scaled per axis by
		// screen size over source size. The (int) cast truncates, so a factor of 1.5 turns 44 into
		// 66.
		float w = WrapperJinterface.GetScreenWidth() / 320f, h = WrapperJinterface.GetScreenHeight() / 480f;
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) a.findViewById(R.id.RankingResultTable).getLayoutParams();
		assertEquals((int) (44 * w), mlp.leftMargin);
		assertEquals((int) (175 * h), mlp.topMargin);
		assertEquals((int) (292 * w), mlp.width);
		assertEquals((int) (229 * h), mlp.height);
	}

	@Test
	public void localTableShowsEngineRankingAndRowClickGoesToEngine() {
		WrapperActivity a = Host.start();
		// Each entry is nickname, score and stages. The table numbers the entries from 1 in list
		// order and leaves the country blank.
		Engine.localRanking.add(new Object[] { "Ann", 900, 12 });
		Engine.localRanking.add(new Object[] { "Bob", 450, 7 });
		WrapperUserDefined.showRankingTableLocal();
		ShadowLooper.idleMainLooper();

		ListView table = (ListView) a.findViewById(R.id.RankingResultTable);
		assertTrue(WrapperUserDefined.isVisibleRankingTable());
		assertEquals(2, table.getAdapter().getCount());
		assertEquals("1|Ann|900|12||", row(table, 0));
		assertEquals("2|Bob|450|7||", row(table, 1));

		// A click on position 1 passes the zero-based index 1 to the engine's showDetailPopup and
		// makes the table INVISIBLE, not GONE.
		table.performItemClick(null, 1, 1);
		assertEquals(1, Engine.callsOf("showDetailPopup").get(0).args[0]);
		assertEquals(View.INVISIBLE, table.getVisibility());
	}

	@Test
	public void globalAndCountryTablesShowServerRowsAndPlayersRank() {
		WrapperActivity a = Host.start();
		StandInServers.start();
		// Players are keyed by uid, with nickname, country and session key. The entry for u-me
		// gets its score and stages from the Engine fields set below, which the request sends to
		// the server.
		RankingServer.players.put("u-me", new RankingServer.Player("Me", "KR", "key-me"));
		RankingServer.players.put("u-ann", new RankingServer.Player("Ann", "US", "key-ann"));
		RankingServer.players.put("u-kim", new RankingServer.Player("Kim", "KR", "key-kim"));
		RankingServer.players.get("u-ann").score = 900;
		RankingServer.players.get("u-ann").stages = 20;
		RankingServer.players.get("u-kim").score = 500;
		RankingServer.players.get("u-kim").stages = 9;
		Engine.score = 700;
		Engine.stages = 14;
		Engine.uid = "u-me";
		Engine.udid = "D-1";
		Engine.sessionKey = "key-me";
		Engine.gameIndex = 3;

		WrapperUserDefined.showRankingTableGlobal();
		// showRankingTableGlobal sends its request before it returns, so requests.get(0) can be
		// read without idling. The request carries the engine's score and device id.
		assertEquals("gsa_sliceit_ranking_hub", RankingServer.requests.get(0).get("type"));
		assertEquals("700", RankingServer.requests.get(0).get("score"));
		assertEquals("D-1", RankingServer.requests.get(0).get("did"));
		View bar = a.findViewById(R.id.RankingResultProgressBar);
		// The first queued task shows the progress bar, and idling the rest handles the reply and
		// hides the bar. The bar is therefore VISIBLE only between the two steps.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, bar.getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, bar.getVisibility());

		ListView table = (ListView) a.findViewById(R.id.RankingResultTable);
		assertTrue(WrapperUserDefined.isVisibleRankingTable());
		// Server rows come first and blank rows fill the table after them. The last row, index 50,
		// repeats the player's own entry with its rank.
		assertEquals(51, table.getAdapter().getCount());
		assertEquals("1|Ann|900|20|US|", row(table, 0));
		assertEquals("2|Me|700|14|KR|", row(table, 1));
		assertEquals("3|Kim|500|9|KR|", row(table, 2));
		assertEquals("|||||", row(table, 3));
		assertEquals("2|Me|700|14|KR|", row(table, 50));
		// Unlike the local table, a server table opens no detail popup on click and stays visible.
		table.performItemClick(null, 0, 0);
		assertTrue(Engine.callsOf("showDetailPopup").isEmpty());
		assertEquals(View.VISIBLE, table.getVisibility());

		// The same ListView is reused, so the reference from the global table still reads the
		// country rows. These list only KR players, renumbered from 1.
		WrapperUserDefined.showRankingTableCountry();
		ShadowLooper.idleMainLooper();
		assertEquals("gsa_sliceit_ranking_nation", RankingServer.requests.get(1).get("type"));
		assertEquals("1|Me|700|14|KR|", row(table, 0));
		assertEquals("2|Kim|500|9|KR|", row(table, 1));
		assertEquals("|||||", row(table, 2));
		assertEquals("1|Me|700|14|KR|", row(table, 50));
	}

	@Test
	public void showHideAndProgressBarCalls() {
		WrapperActivity a = Host.start();
		View bar = a.findViewById(R.id.RankingResultProgressBar);

		// Both show calls only post work, and the idle applies them together.
		WrapperUserDefined.showRankingTable();
		WrapperUserDefined.showRankingProgressBar();
		ShadowLooper.idleMainLooper();
		assertTrue(WrapperUserDefined.isVisibleRankingTable());
		assertEquals(View.VISIBLE, bar.getVisibility());

		WrapperUserDefined.hideRankingProgressBar();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(WrapperUserDefined.isVisibleRankingTable());

		// hideRankingTable also leaves the progress bar GONE, even when a show call for the bar
		// was queued just before it.
		WrapperUserDefined.showRankingProgressBar();
		WrapperUserDefined.hideRankingTable();
		ShadowLooper.idleMainLooper();
		assertFalse(WrapperUserDefined.isVisibleRankingTable());
		assertEquals(View.GONE, bar.getVisibility());
	}
}
