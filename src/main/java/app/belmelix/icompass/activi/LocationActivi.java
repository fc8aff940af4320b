/*
 * Shows a page of location details read once from the main compass activity held by the
 * application object: latitude, longitude, address, declination, and altitude and speed when
 * present. It also hosts an ad view. While the page is resumed it registers its own listener for
 * network and GPS location updates. onResume starts those updates, and onPause and onDestroy
 * remove them, with m_location_requested keeping each request or removal from running twice in a
 * row.
 */
package app.belmelix.icompass.activi;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.belmelix.icompass.CompassActivi;
import app.belmelix.icompass.CompassApp;
import app.belmelix.icompass.R;
import app.belmelix.icompass.ad.Admob2;
import app.belmelix.icompass.frame.GameApp;

import lib.belmelix.util.string_util;

public class LocationActivi extends Activity
{
	Admob2 m_admob = null;
	private LocationManager m_location_mangaer = null;
	private _CompassLocListen2 m_location_listener = null;
	/**
	 * True from a request until its removal, so repeated onResume or onPause calls do not register
	 * or unregister the listener twice.
	 */
	boolean m_location_requested = false;
	
	private void init_location_service() {
		InitLocationService();
		RequestLocationUpdates();
	}
	private void pause_location_service() {
		RemoveLocationUpdates();
	}
	private void destroy_location_service() {
		RemoveLocationUpdates();
	}
	
	/**
	 * The manager and listener are created only once and reused on later resumes, so removeUpdates
	 * gets the same listener object that was registered.
	 */
	void InitLocationService()	{
		if (m_location_mangaer == null)	{
			m_location_mangaer = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			m_location_listener = new _CompassLocListen2(this);
		}
	}
	
	void RequestLocationUpdates()
	{
		if (!m_location_requested) {
			// The flag is set before either request, so even if both providers throw it stays true
			// and a later RemoveLocationUpdates still runs.
			m_location_requested = true;
			// Each request has its own try, so GPS is still asked when network throws.
			try {
				// Every 3 seconds or 2 meters, from both network and GPS
				m_location_mangaer.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 3000, 2, m_location_listener);
			} catch (Exception ex) {
			}
			try {
				m_location_mangaer.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 3000, 2, m_location_listener);
			} catch (Exception ex) {
			}
		}
	}
	
	void RemoveLocationUpdates() {
		if (m_location_requested) {
			m_location_requested = false;
			// Failures here are ignored; the flag is already cleared, so the next resume will
			// request again.
			try {
				m_location_mangaer.removeUpdates(m_location_listener);
			} catch (Exception ex) {
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_page);

		m_admob = new Admob2(this, R.id.ad_layer,
				R.string.ad_unit_id_2, R.anim.in_animation);
		ActivateAdView();

		// Location data comes from the main compass activity
		CompassApp app_ref = (CompassApp)getApplicationContext();
		CompassActivi c_activi = app_ref.GetActivity();
		// If GetActivity returns null or any getter in the renderer chain throws, the exception is
		// swallowed and the page keeps the layout's default text.
		try {
			String strLatitude = c_activi.get_latitude_text();
			String strLongitude = c_activi.get_longitude_text();
			String strAddress =  c_activi.get_address_text();
			GameApp g_app = c_activi.GetGameView().GetRenderer().GetGameApp();
			float dec = g_app.get_declination();
			
			boolean has_altitude = c_activi.has_altitude();
			double altitude = c_activi.get_altitude();
			boolean has_speed = c_activi.has_speed();
			float speed = c_activi.get_speed();
			
			set_location_text(strLatitude, strLongitude, strAddress, dec,
					has_altitude, altitude, has_speed, speed);
		} catch (Exception ex) {
		}
	}
	
	void set_location_text(String string_latitude_text, String string_longitude_text,
			String string_address_text,
			float dec_angle,
			boolean has_altitude, double altitude, boolean has_speed, float speed) {
		
		TextView latitude_text = (TextView)findViewById(R.id.latitude_text);
		TextView longitude_text = (TextView)findViewById(R.id.longitude_text);
		TextView decline_text = (TextView)findViewById(R.id.decline_text);
		TextView altitude_text = (TextView)findViewById(R.id.altitude_text);
		TextView speed_text = (TextView)findViewById(R.id.speed_text);
		TextView address_text = (TextView)findViewById(R.id.address_text);
		
		String latitude_result_text = getString(R.string.latitude) + " : " + string_latitude_text;
		String longitude_result_text = getString(R.string.longitude) + " : " + string_longitude_text;
		
		latitude_text.setText(latitude_result_text);
		longitude_text.setText(longitude_result_text);
		
		String dec_result_text = getString(R.string.dec_text) + " : " +
		string_util.floatToString(dec_angle) + getString(R.string._angle);
		decline_text.setText(dec_result_text);
		
		// Each optional row is shown or hidden here, so a missing value takes no space in the
		// layout.
		if (has_altitude) {
			altitude_text.setVisibility(View.VISIBLE);
			// Altitude is appended with the default double formatting, while declination goes
			// through floatToString.
			altitude_text.setText(getString(R.string.altitude) + " : " +
					altitude + " " + getString(R.string._meters));
		} else {
			altitude_text.setVisibility(View.GONE);
		}
		if (has_speed) {
			// m/s to km/h
			float speed_km_per_hour = speed * 60 * 60 * 0.001f;
			speed_text.setVisibility(View.VISIBLE);
			
			speed_text.setText(getString(R.string.speed) + " : " +
					speed_km_per_hour + " " + getString(R.string._km_per_hour));
		} else {
			speed_text.setVisibility(View.GONE);
		}
		
		// An empty address leaves the field as the layout defined it. A null address throws here,
		// after the other fields are set, and the catch in onCreate absorbs it.
		if (string_address_text.length() > 0) {
			String address_result_text = getString(R.string.address) + " : "
					+ string_address_text;
			address_text.setText(address_result_text);
		}
		
	}
	
	void ActivateAdView() {
		m_admob.ActivateAdView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		m_admob.resume();
		init_location_service();
	}
	@Override
	protected void onPause() {
		// Location updates are removed before the ad and the superclass are paused.
		pause_location_service();

		m_admob.pause();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {

		destroy_location_service();
		
		m_admob.destroy();
		super.onDestroy();
	}
}
