/*
 * Manages one banner ad placed inside a container view that the activity looks up by id.
 * ActivateAdView builds the AdView, attaches it to that container and starts a load. The nested
 * listener then reports back through onAdLoaded or onAdFailedToLoad, which record the result in
 * m_ad_flag and notify the game app reached through the activity's view and renderer. ShowAdView
 * and HideAdView only toggle the container's visibility, so ActivateAdView has to run before
 * ShowAdView, whose animation needs a non-null m_adView.
 */
package app.belmelix.icompass.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.belmelix.icompass.CompassActivi;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob {
    CompassActivi m_activity;
    int m_layer_id;
    /**
     * A string resource id, resolved to the ad unit text when the view is built; m_layer_id is a
     * view id and m_show_ani_res_id an animation resource id.
     */
    int m_ad_unit_id;
    int m_show_ani_res_id;

    enum AD_FLAG {
        AD_FLAG_NONE,
        AD_FLAG_REQUEST,
        AD_FLAG_SUCCESS,
        AD_FLAG_FAIL,
    }

    /**
     * Goes from NONE to REQUEST in ActivateAdView, then to SUCCESS or FAIL from the listener, and
     * back to NONE in RemoveAdView.
     */
    AD_FLAG m_ad_flag = AD_FLAG.AD_FLAG_NONE;

    boolean m_ad_view_is_visible = false;
    AdView m_adView = null;

    public Admob( CompassActivi activity, int layer_id, int ad_unit_id, int show_ani_res_id) {
        m_activity = activity;
        m_layer_id = layer_id;
        m_ad_unit_id = ad_unit_id;
        m_show_ani_res_id = show_ani_res_id;
    }

    public void ActivateAdView(){
        // The null check makes repeated calls harmless: the view is built and a request sent only
        // once until RemoveAdView clears m_adView.
        if (m_adView == null) {
            m_adView = new AdView(m_activity);
            m_adView.setAdUnitId(m_activity.getResources().getString(m_ad_unit_id));
            m_adView.setAdSize(AdSize.SMART_BANNER);
            m_adView.setAdListener(new AdListenerExt(m_activity, this));
            ViewGroup layout = (ViewGroup)m_activity.findViewById(m_layer_id);
            // Full container width, with the height sized to the banner content.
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
            m_adView = null;

            // The container is hidden as well, so after re-activation ShowAdView is needed to make
            // it visible again.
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
        // The animation is loaded fresh on each call and runs on the ad view itself, which throws
        // if ActivateAdView has not been called.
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

    /**
     * Unlike RemoveAdView, this leaves the view attached and m_adView set.
     */
    public void destroy(){
        if(m_adView != null){
            m_adView.destroy();
        }
    }

    public void onAdLoaded(){
        m_ad_flag = AD_FLAG.AD_FLAG_SUCCESS;
        m_activity.GetGameView().GetRenderer().GetGameApp().OnAdShowSuccess();
    }

    public void onAdFailedToLoad(){
        m_ad_flag = AD_FLAG.AD_FLAG_FAIL;
        m_activity.GetGameView().GetRenderer().GetGameApp().OnAdShowFail();
    }

    /**
     * Holds its own Admob reference; each callback either forwards to that Admob or only passes a
     * label to show_toast.
     */
    public class AdListenerExt extends AdListener {
        private Context m_context;
        private Admob m_admob;

        public AdListenerExt(Context context, Admob admob) {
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
            // Codes outside the four cases leave the reason empty; for example ERROR_CODE_NO_FILL
            // yields the text onAdFailedToLoad(No fill).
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
