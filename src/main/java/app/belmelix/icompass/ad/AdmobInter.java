/*
 * Wraps a full-screen interstitial ad whose unit id comes from a string resource. The constructor
 * creates the ad and attaches its listener, and loadInterstitial starts a request. The listener
 * reports success or failure to the game app, which is reached through the activity's view and
 * renderer. showInterstitial does nothing until a load has completed.
 */
package app.belmelix.icompass.ad;

import android.content.Context;

import app.belmelix.icompass.CompassActivi;
import app.belmelix.icompass.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInter {
    CompassActivi m_activity;
    private InterstitialAd m_interstitialAd;

    public AdmobInter(CompassActivi activity) {
        m_activity = activity;
        // The listener is set once here, so every later loadInterstitial reports through the same
        // AdListenerInter.
        m_interstitialAd = new InterstitialAd(m_activity);
        m_interstitialAd.setAdUnitId(m_activity.getResources().getString(R.string.inter_ad_unit_id));
        m_interstitialAd.setAdListener(new AdListenerInter(m_activity, this));
    }

    public void loadInterstitial(){
        // Request new ad.
        m_interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Calling this before a load finishes, or after a failed load, just returns without showing
     * anything.
     */
    public void showInterstitial() {
        // Show ad if it's been loaded.
        if (m_interstitialAd.isLoaded()) {
            m_interstitialAd.show();
        }
    }

    /**
     * Private, and reached only from the nested listener, which as an inner class can call it.
     */
    private void onAdLoaded(){
        m_activity.GetGameView().GetRenderer().GetGameApp().OnInterAdLoadSuccess();
    }

    private void onAdFailedToLoad(){
        // The failure is only forwarded; no new request is made here.
        m_activity.GetGameView().GetRenderer().GetGameApp().OnInterAdLoadFail();
    }

    public class AdListenerInter extends AdListener {
        private Context m_context;
        private AdmobInter m_admob_inter;

        public AdListenerInter(Context context, AdmobInter admob_inter) {
            m_context = context;
            m_admob_inter = admob_inter;
        }

        void show_toast(String msg){
        }

        @Override
        public void onAdLoaded() {
            show_toast("onAdLoaded()");
            m_admob_inter.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorReason = "";
            // Codes outside the four cases leave the reason empty, giving onAdFailedToLoad(); for
            // example ERROR_CODE_INTERNAL_ERROR gives onAdFailedToLoad(Internal error).
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill";
                    break;
            }

            show_toast(String.format("onAdFailedToLoad(%s)", errorReason));
            m_admob_inter.onAdFailedToLoad();
        }

        @Override
        public void onAdOpened() {
            show_toast("onAdOpened()");
        }

        @Override
        public void onAdClosed() {
            show_toast("onAdClosed()");
        }

        @Override
        public void onAdLeftApplication() {
            show_toast("onAdLeftApplication()");
        }
    }
}
