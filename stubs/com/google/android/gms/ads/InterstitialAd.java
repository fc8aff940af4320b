// Stand-in for the ad library's InterstitialAd: the ad service is not served here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	AdListener m_listener = null;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String ad_unit_id) {
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answer_no_fill(m_listener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
