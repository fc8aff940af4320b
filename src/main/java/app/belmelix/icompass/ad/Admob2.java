/*
 * Manages one banner ad inside a container view looked up by id in a plain Activity, and shows it
 * on its own once it loads. ActivateAdView creates the AdView, attaches it and sends a request.
 * The nested listener then calls onAdLoaded, which records success and runs ShowAdView, or
 * onAdFailedToLoad, which only records failure. HideAdView and RemoveAdView hide the container,
 * and pause, resume and destroy forward lifecycle calls to the ad view when one exists.
 */
package app.belmelix.icompass.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob2 {
    Activity m_activity;
    int m_layer_id;
    int m_ad_unit_id;
    int m_show_ani_res_id;

    enum AD_FLAG {
        AD_FLAG_NONE,
        AD_FLAG_REQUEST,
        AD_FLAG_SUCCESS,
        AD_FLAG_FAIL,
    }

    /**
     * Set to REQUEST when a load starts, to SUCCESS or FAIL from the listener, and reset to NONE
     * by RemoveAdView.
     */
    AD_FLAG m_ad_flag = AD_FLAG.AD_FLAG_NONE;

    boolean m_ad_view_is_visible = false;
    AdView m_adView = null;

    public Admob2( Activity activity, int layer_id, int ad_unit_id, int show_ani_res_id) {
        m_activity = activity;
        m_layer_id = layer_id;
        m_ad_unit_id = ad_unit_id;
        m_show_ani_res_id = show_ani_res_id;
    }

    public void ActivateAdView(){
        // Builds and requests only when no view exists; a second call before RemoveAdView changes
        // nothing.
        if (m_adView == null) {
            m_adView = new AdView(m_activity);
            // m_ad_unit_id is a string resource id, turned into the ad unit text here.
            m_adView.setAdUnitId(m_activity.getResources().getString(m_ad_unit_id));
            m_adView.setAdSize(AdSize.SMART_BANNER);
            m_adView.setAdListener(new AdListenerExt(m_activity, this));
            ViewGroup layout = (ViewGroup)m_activity.findViewById(m_layer_id);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(m_adView, params);
            m_adView.loadAd(new AdRequest.Builder().build());
            m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;
        }
    }

    public void RemoveAdView(){
        if(m_adView != null) {
            ViewGroup layout = (ViewGroup)m_activity.findViewById(m_layer_id);
            layout.removeView(m_adView);
            m_adView.destroy();
            // Clearing the reference lets the next ActivateAdView build a fresh view and send a
            // new request.
            m_adView = null;

            layout.setVisibility(View.GONE);

            m_ad_flag = AD_FLAG.AD_FLAG_NONE;
            m_ad_view_is_visible = false;
        }
    }

    void start_animation(int ani_res_id){
        Animation anim = AnimationUtils.loadAnimation(m_activity, ani_res_id);
        m_adView.startAnimation(anim);
    }

    public void ShowAdView(){
        ViewGroup layout = (ViewGroup)m_activity.findViewById(m_layer_id);
        layout.setVisibility(View.VISIBLE);
        m_ad_view_is_visible = true;
        // Requires m_adView to be non-null, since the animation is started on the ad view itself.
        start_animation(m_show_ani_res_id);
    }

    public void HideAdView(){
        ViewGroup layout = (ViewGroup)m_activity.findViewById(m_layer_id);
        layout.setVisibility(View.GONE);
        m_ad_view_is_visible = false;
    }

    public void pause(){
        if(m_adView != null){
            m_adView.pause();
        }
    }

    public void resume(){
        if(m_adView != null){
            m_adView.resume();
        }
    }

    public void destroy(){
        if(m_adView != null){
            m_adView.destroy();
        }
    }

    public void onAdLoaded(){
        m_ad_flag = AD_FLAG.AD_FLAG_SUCCESS;
        // A successful load makes the container visible and plays the show animation right away,
        // with no call needed from outside.
        ShowAdView();
    }

    public void onAdFailedToLoad(){
        // Only the flag changes here; the container keeps whatever visibility it had.
        m_ad_flag = AD_FLAG.AD_FLAG_FAIL;
    }

    public class AdListenerExt extends AdListener {
        private Context m_context;
        private Admob2 m_admob;

        public AdListenerExt(Context context, Admob2 admob) {
            m_context = context;
            m_admob = admob;
        }

        void show_toast(String msg){
        }

        @Override
        public void onAdLoaded() {
            show_toast("onAdLoaded()");
            m_admob.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorReason = "";
            // Unknown codes leave the reason empty; ERROR_CODE_NETWORK_ERROR, for instance, gives
            // the text onAdFailedToLoad(Network Error).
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
            m_admob.onAdFailedToLoad();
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
