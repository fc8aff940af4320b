// Stand-in for the ad library's AdView: a plain empty View of no height, as the ad service is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	AdListener m_listener = null;

	public AdView(Context context) {
		super(context);
	}

	// No ad is ever loaded, so like an empty banner it takes no height.
	@Override
	protected void onMeasure(int width_spec, int height_spec) {
		super.onMeasure(width_spec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
	}

	public void setAdUnitId(String ad_unit_id) {
	}

	public void setAdSize(AdSize ad_size) {
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answer_no_fill(m_listener);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
