/*
 * Implements the ChartBoost SDK's delegate callbacks and logs each one under the "ChartBoost" tag.
 * Interstitials may always be requested and shown. The "more apps" screen is always refused.
 */
package com.daldavel.ad.chartboost;

import android.util.Log;
import android.view.View;

public class ChartBoostDelegate implements com.chartboost.sdk.ChartBoostDelegate
{
	@Override
	public boolean shouldRequestInterstitial()
	{
		Log.i("ChartBoost", "Delegate : shouldRequestInterstitial()");
		// Returning true lets the SDK fetch interstitials whenever it asks.
		return true;
	}

	@Override
	public boolean shouldDisplayInterstitial(View arg0)
	{
		Log.i("ChartBoost", "Delegate : shouldDisplayInterstitial(View arg0)");
		return true;
	}

	@Override
	public void didClickInterstitial(View arg0)
	{
		Log.i("ChartBoost", "Delegate : didClickInterstitial(View arg0)");
	}

	@Override
	public void didDismissInterstitial(View arg0)
	{
		Log.i("ChartBoost", "Delegate : didDismissInterstitial(View arg0)");
	}

	@Override
	public void didCloseInterstitial(View arg0)
	{
		Log.i("ChartBoost", "Delegate : didCloseInterstitial(View arg0)");
	}

	@Override
	public boolean shouldDisplayMoreApps(View arg0)
	{
		Log.i("ChartBoost", "Delegate : shouldDisplayMoreApps(View arg0)");
		// Returning false blocks the "more apps" screen, so its click, close and dismiss callbacks
		// below only log.
		return false;
	}

	@Override
	public void didClickMoreApps(View arg0)
	{
		Log.i("ChartBoost", "Delegate : didClickMoreApps(View arg0)");
	}

	@Override
	public void didCloseMoreApps(View arg0)
	{
		Log.i("ChartBoost", "Delegate : didCloseMoreApps(View arg0)");
	}

	@Override
	public void didDismissMoreApps(View arg0)
	{
		Log.i("ChartBoost", "Delegate : didDismissMoreApps(View arg0)");
	}
}
