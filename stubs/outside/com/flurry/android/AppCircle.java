/* Stand-in for the Flurry SDK's AppCircle offer wall (outside code that no registry serves):
 * it holds only the offers a run or test adds to its list, and records the offers accepted and
 * the catalogs opened. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppCircle {

	/** The offers on the wall; empty until a run or test adds some. */
	public final List<Offer> offers = new ArrayList<Offer>();
	/** Ids passed to acceptOffer, in call order. */
	public final List<Long> acceptedOfferIds = new ArrayList<Long>();
	/** Hook names passed to openCatalog, in call order. */
	public final List<String> openedCatalogs = new ArrayList<String>();

	AppCircle() {
	}

	public boolean hasAds() {
		return !offers.isEmpty();
	}

	public List<Offer> getAllOffers(String hookName) {
		return new ArrayList<Offer>(offers);
	}

	public void acceptOffer(Context context, long offerId) {
		acceptedOfferIds.add(offerId);
	}

	public void openCatalog(Context context, String hookName) {
		openedCatalogs.add(hookName);
	}
}
