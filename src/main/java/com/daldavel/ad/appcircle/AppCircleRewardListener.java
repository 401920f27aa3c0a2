package com.daldavel.ad.appcircle;

import java.util.HashMap;

public interface AppCircleRewardListener {
	/**
	 * !!!! You must update UI of Main thread. !!!!!
	 * 
	 */
	public void onReceviedReward(HashMap<Integer, Integer> applyrewards);
}
