/*
 * Shows the global ranking table when no ranking server answers, and checks that the request fails
 * without breaking the screen: the table still appears, the progress bar ends hidden and every one
 * of the 51 rows stays blank.
 */
package com.daldavel.sliceit.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.daldavel.host.Host;
import com.daldavel.sliceit.R;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperUserDefined;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** No stand-in server is started in this JVM: ranking.example can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class RankingOfflineTest {
	@Test
	public void unreachableServerLeavesEmptyTable() {
		WrapperActivity a = Host.start();
		WrapperUserDefined.showRankingTableGlobal();
		// Runs the UI work queued on the main looper, so the table and the bar show the state left
		// by the finished request.
		ShadowLooper.idleMainLooper();

		ListView table = (ListView) a.findViewById(R.id.RankingResultTable);
		assertTrue(WrapperUserDefined.isVisibleRankingTable());
		assertEquals(View.GONE, a.findViewById(R.id.RankingResultProgressBar).getVisibility());
		// The table keeps its 51 rows even with no data, and each row renders as five empty
		// fields.
		assertEquals(51, table.getAdapter().getCount());
		for (int i = 0; i < 51; i++)
			assertEquals("|||||", RankingTest.row(table, i));
	}
}
