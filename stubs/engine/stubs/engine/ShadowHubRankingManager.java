/*
 * Engine stand-in (see Engine): the native methods of HubRankingManager, answered from the
 * ranking values held in Engine.
 */
package stubs.engine;

import com.daldavel.sliceit.ranking.HubRankingManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HubRankingManager.class)
public class ShadowHubRankingManager {
	@Implementation
	protected static int getLocalScore(int index) {
		return (Integer) Engine.localRanking.get(index)[1];
	}

	@Implementation
	protected static String getLocalNickname(int index) {
		return (String) Engine.localRanking.get(index)[0];
	}

	@Implementation
	protected static int getLocalStages(int index) {
		return (Integer) Engine.localRanking.get(index)[2];
	}

	@Implementation
	protected static int getLocalRankingCount() {
		return Engine.localRanking.size();
	}

	@Implementation
	protected static int getStages() {
		return Engine.stages;
	}

	@Implementation
	protected static int getScore() {
		return Engine.score;
	}

	@Implementation
	protected static String getUdid() {
		return Engine.udid;
	}

	@Implementation
	protected static String getUid() {
		return Engine.uid;
	}

	@Implementation
	protected static String getSessionKey() {
		return Engine.sessionKey;
	}

	@Implementation
	protected static int getGameIndex() {
		return Engine.gameIndex;
	}
}
