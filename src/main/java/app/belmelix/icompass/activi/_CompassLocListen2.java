/*
 * Handles location fixes synchronously on the thread that delivers them. It computes into its own
 * fields the same values as _CompassLocListen (coordinates, declination, degree-minute-second
 * texts and address) plus the combined location text, then pushes them to the LocationActivi
 * through set_location_text. No queue or worker thread is involved, so the geocoder lookup in
 * make_address_text blocks the calling thread.
 */
package app.belmelix.icompass.activi;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class _CompassLocListen2 implements LocationListener
{
	/**
	 * Serves both as the Context for string resources and geocoding and as the receiver of each
	 * update.
	 */
	LocationActivi m_loc_activity = null;
	
	private boolean m_location_updated = false;
	private double m_latitude = 0.0f;
	private double m_longitude = 0.0f;
	private double m_altitude = 0.0f;
	private float m_declination = 0.0f;
	private float m_speed = 0.0f;
	private boolean m_has_altitude = false;
	private boolean m_has_speed = false;
	private String m_location_text = "";
	private String m_address_text = "";
	private String m_latitude_text = "";
	private String m_longitude_text = "";
		
	public _CompassLocListen2(LocationActivi loc_activity)
	{
		m_loc_activity = loc_activity;
	}

	public boolean
	get_location_updated()
	{
		return m_location_updated;
	}

	public double
	get_latitude()
	{
		return m_latitude;
	}

	public double
	get_longitude()
	{
		return m_longitude;
	}

	public double
	get_altitude()
	{
		return m_altitude;
	}

	public boolean
	has_altitude()
	{
		return m_has_altitude;
	}

	public String
	get_location_text()
	{
		return m_location_text;
	}

	public String
	get_address_text()
	{
		return m_address_text;
	}

	public String
	get_latitude_text()
	{
		return m_latitude_text;
	}

	public String
	get_longitude_text()
	{
		return m_longitude_text;
	}

	public float
	get_declination()
	{
		return m_declination;
	}

	public float
	get_speed()
	{
		return m_speed;
	}

	public boolean
	has_speed()
	{
		return m_has_speed;
	}

	/**
	 * The fields are written first because the getters passed to set_location_text read them.
	 */
	@Override
	public void 
	onLocationChanged(Location loc)
	{
		m_latitude = loc.getLatitude();
		m_longitude = loc.getLongitude();
		m_altitude = loc.getAltitude();
		m_has_altitude = loc.hasAltitude();
		m_has_speed = loc.hasSpeed();
		m_speed = loc.getSpeed();

		GeomagneticField geoMagField = new GeomagneticField(
				(float)m_latitude, (float)m_longitude, (float)m_altitude, loc.getTime());
		m_declination = geoMagField.getDeclination();
		
		m_location_text = _CompassLocListen.make_location_text(m_loc_activity, m_latitude, m_longitude);
		m_latitude_text = _CompassLocListen.make_latitude_text(m_loc_activity, m_latitude);
		m_longitude_text = _CompassLocListen.make_longitude_text(m_loc_activity, m_longitude);
		
		String address_text = _CompassLocListen.make_address_text(m_loc_activity, m_latitude, m_longitude);
		// Unlike the queued listener, a failed lookup here keeps the previous address instead of
		// clearing it.
		if (address_text != null)
			m_address_text = address_text;
		
		m_loc_activity.set_location_text(
				get_latitude_text(), get_longitude_text(), get_address_text(), get_declination(), 
				has_altitude(), get_altitude(), has_speed(), get_speed());
			
		// Set only after the activity has received the new values.
		m_location_updated = true;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void 
	onStatusChanged(String provider, int status, Bundle extras) 
	{
	}

}
