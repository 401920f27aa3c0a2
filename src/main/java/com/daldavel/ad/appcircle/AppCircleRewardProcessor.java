/*
 * Checks a reward server for rewards owed to this device, keyed by its ANDROID_ID, claims them,
 * and delivers them only when the server confirms the same count. Each excute call starts its own
 * thread. That thread fetches a JSON summary summed per reward type, sends a claim request for
 * each positive count, and parses the claim reply as pipe-separated text. setUDID must run before
 * any request, since the static udid is placed into every URL. The listener variant posts
 * confirmed rewards onto the GL view's thread, while the Runnable variant runs its task on the
 * worker thread itself.
 */
package com.daldavel.ad.appcircle;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.provider.Settings;

import com.daldavel.platform.Logger;
import com.daldavel.network.HttpProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppCircleRewardProcessor {
	public static final int REWARD_TYPE_CHAPTER_CLEAR = 1;
	public static final int REWARD_TYPE_HINT = 2;

	private static final String REWARD_INFO_URL = "http://rewards.example/game/sliceit/rewards_check.c2s?";
	private static final String APPLY_REWARD_URL = "http://rewards.example/game/sliceit/rewards_recv.c2s?";

	private static Activity activity = null;
	private static String udid = null;
	private static boolean log = true;

	private static ArrayList<Runnable> threadQueue = new ArrayList<Runnable>();

	/**
	 * activity is replaced on every call, but the ID is read only the first time, since a non-null
	 * udid returns early.
	 */
	public static void setUDID(Activity context) {
		activity = context;
		if (udid != null)
			return;

		udid = android.provider.Settings.System.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		Logger._Info(
				"AppCircleRewardPorcesser", "udid=" + udid);
		if (udid == null)
			Logger._Warn(
					"AppCircleRewardPorcesser", "udid is null");
	}

	public static String getUDID() {
		return udid;
	}

	/**
	 * 
	 * 
	 * @param view
	 *            - the view whose thread receives the reward
	 * @param listener
	 *            - implements AppCircleRewardListener interface
	 */
	public static void excute(GLSurfaceView view,
			final AppCircleRewardListener listener) {

		// Only chapter-clear rewards are checked or claimed; hint rewards reported by the server
		// are ignored.
		final int[] rewardTypes = { REWARD_TYPE_CHAPTER_CLEAR };

		Thread thread = new Thread() {
			public void run() {
				HashMap<Integer, Integer> rewardInfo;
				try {
					// Any failure here, including a null response, ends the thread silently and
					// the listener is never called.
					rewardInfo = requestRewardInfo();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				final HashMap<Integer, Integer> applyReward = new HashMap<Integer, Integer>();

				for (int i = 0; i < rewardTypes.length; i++) {
					Integer _rewardInfo = rewardInfo.get(rewardTypes[i]);
					int rewardInfoCnt = _rewardInfo == null ? 0 : _rewardInfo;
					if (rewardInfoCnt > 0) {
						// A failed or unparsable claim yields an empty map, so the count is 0 and
						// the type is left out; for example, 10 owed with a reply of OK|1|10 is
						// kept, but a reply of OK|1|5 is dropped.
						Integer _applyReward = requestToApplyReward(
								rewardTypes[i], rewardInfoCnt).get(
								rewardTypes[i]);
						int applyRewardCnt = _applyReward == null ? 0
								: _applyReward;
						if (rewardInfoCnt == applyRewardCnt)
							applyReward.put(rewardTypes[i], rewardInfoCnt);
					}
				}
				// Equality holds only when every type in the server's summary was claimed in full,
				// so any hint entry makes this log false.
				logI("excute", "RewardInfo equal applyReward : "
						+ rewardInfo.equals(applyReward));
				// queueEvent runs the listener on the GL rendering thread, and only when at least
				// one type was confirmed.
				if (applyReward.size() > 0)
					view.queueEvent(new Runnable() {
						public void run() {
							listener.onReceviedReward(applyReward);
						}
					});
			}
		};
		thread.start();
	}

	/**
	 * 
	 * 
	 * @param task
	 *            - pass runnable
	 */
	public static void excute(final Runnable task) {
		Thread thread = new Thread() {
			public void run() {
				Integer _rewardInfo;
				try {
					_rewardInfo = requestRewardInfo().get(REWARD_TYPE_CHAPTER_CLEAR);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				int rewardInfo = _rewardInfo == null ? 0 : _rewardInfo;
				if (rewardInfo > 0) {
					Integer _applyReward = requestToApplyReward(REWARD_TYPE_CHAPTER_CLEAR , rewardInfo).get(REWARD_TYPE_CHAPTER_CLEAR);
					int applyReward = _applyReward == null ? 0 : _applyReward;
					// The task runs on this worker thread, not the UI or GL thread.
					if (rewardInfo == applyReward) task.run();
				}
			}
		};
		thread.start();
	}

	/**
	 * call when unload your threads
	 */
	public static void close() {
		HttpProcessor.disconnectAll();
	}

	/**
	 * This Method request http get to server.
	 * 
	 * @return parsed HashMapData; throws if there is no response
	 */
	static HashMap<Integer, Integer> requestRewardInfo() throws Exception {
		// A null udid is appended as the text null, so setUDID must have succeeded first.
		StringBuffer url = new StringBuffer(REWARD_INFO_URL).append("udid=").append(udid);

		String jsonStr =  HttpProcessor.processToString(url.toString());

		if (jsonStr == null)
			throw new Exception("requestRewardInfo");

		return parseToRewardInfo(jsonStr);
	}


	static HashMap<Integer, Integer> requestToApplyReward(int rewardtype, int reward) {
		StringBuffer buffer = new StringBuffer(APPLY_REWARD_URL).append("udid=").append(udid)
				.append("&rewardtype=").append(rewardtype)
				.append("&reward=").append(reward);
		String s = HttpProcessor.processToString(buffer.toString());
		return parseToApplyReward(s);
	}

	/**
	 * sample Json.
	 *  {"rewards":[
	 *  			{"reward":10,"rewardtype":1},
	 *  			{"reward":10,"rewardtype":1},
	 *  			{"reward":1,"rewardtype":2}
	 *  		   ]
	 *  }
	 */
	private static HashMap<Integer, Integer> parseToRewardInfo(String jsonStr) {
		// For the sample above the counts per type are summed, giving {1=20, 2=1}; a missing
		// rewards key, field or malformed text clears the whole map, so nothing is owed.
		logI("parserToRewardInfo", jsonStr);
		HashMap<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
		if (jsonStr != null)
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				JSONArray rewardsJsonArray = jobj.getJSONArray("rewards");
				// Entries of the same type add up.
				for (int i = 0; i < rewardsJsonArray.length() ;i++ ) {
					Integer held = resultMap.get(rewardsJsonArray.getJSONObject(i).getInt("rewardtype"));
					resultMap.put(rewardsJsonArray.getJSONObject(i).getInt("rewardtype"), (held == null ? 0 : held) + rewardsJsonArray.getJSONObject(i).getInt("reward"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				resultMap.clear();
			}
		logI("parserToRewardInfo", resultMap.toString());
		return resultMap;
	}

	// format:
	// {RESULT} | {REWARD_TYPE} | {REWARED}

	private static HashMap<Integer, Integer> parseToApplyReward(String s) {
		// A reply of OK|1|10 becomes {1=10}. Any first token other than OK, or a null reply, gives
		// an empty map. A reply with only two tokens, such as OK|1, sets the type but adds
		// nothing. A non-numeric token clears the map.
		logI("parserToApplyReward", s);
		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		if (s != null) {
			StringTokenizer token = new StringTokenizer(s, "|");
			if (token.hasMoreTokens() && token.nextToken().equals("OK"))
				try {
					int type = 0;
					if (token.hasMoreTokens())
						type = Integer.parseInt(token.nextToken());
					if (token.hasMoreTokens())
						result.put(type, Integer.parseInt(token.nextToken()));
				} catch (Exception e) {
					e.printStackTrace();
					result.clear();
				}
		}
		logI("parserToApplyReward", result.toString());
		return result;
	}

	/**
	 * log is true, so every parse input and result is written through Logger.
	 */
	static void logI(String method, String msg) {
		if (log)
			Logger._Info("AppCircleRewardProcesser",
					"[" + method + "]" + msg);
	}
}
