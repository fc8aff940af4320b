/*
 * Turns each location fix into a LocInfo snapshot on its own worker thread. The snapshot holds the
 * raw coordinates, the magnetic declination from GeomagneticField, degree-minute-second texts and,
 * when a geocoder and a network are available, a one-line reverse-geocoded address. The snapshot
 * is queued in a ConcurrentLinkedQueue and a message with what 1 is posted to a static Handler.
 * The handler drains the queue into the listener's fields, passes the declination to the game app
 * through the activity's renderer, and raises the updated flag that the getters report.
 * _CompassLocListen2 also calls the static text and address helpers.
 */
package app.belmelix.icompass.activi;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.GeomagneticField;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.belmelix.icompass.CompassActivi;
import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class _CompassLocListen implements LocationListener
{
	CompassActivi m_activity = null;
	
	/**
	 * Stays false until the handler has applied at least one snapshot; until then the getters
	 * return the zero and empty defaults.
	 */
	private boolean m_location_updated = false;
	private double m_latitude = 0.0f;
	private double m_longitude = 0.0f;
	private double m_altitude = 0.0f;
	private float m_declination = 0.0f;
	private float m_speed = 0.0f;
	private boolean m_has_altitude = false;
	private boolean m_has_speed = false;
	private String m_address_text = "";
	private String m_latitude_text = "";
	private String m_longitude_text = "";

	/**
	 * Set by the constructor to the most recently created instance. The static handler reaches the
	 * queue, the fields and the activity only through this reference, so it must be non-null
	 * before any message 1 is handled.
	 */
	static _CompassLocListen _CompassLocListen_this = null;

	/**
	 * Stuff to execute in main thread.
	 */
	private static Handler ms_thread_handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
		    {
		    case 1:
		    	{
		    		// Drains every queued snapshot in order, so when several fixes arrive before
		    		// this message runs, each overwrites the last and the fields end up holding
		    		// the newest one.
		    		while (true)
		    		{
		    			LocInfo event = _CompassLocListen_this.m_loc_event_queue.poll();
		    			if (event == null)
		    				break;
	        			_CompassLocListen_this.m_latitude = event.m_latitude;
	        			_CompassLocListen_this.m_longitude = event.m_longitude;
	        			_CompassLocListen_this.m_altitude = event.m_altitude;
	        			_CompassLocListen_this.m_declination = event.m_declination;        			
	        			_CompassLocListen_this.m_speed = event.m_speed;
	        			_CompassLocListen_this.m_has_altitude = event.m_has_altitude;
	        			_CompassLocListen_this.m_has_speed = event.m_has_speed;
	        			
	        			_CompassLocListen_this.m_address_text = event.m_address_text;
	        			_CompassLocListen_this.m_latitude_text = event.m_latitude_text;
	        			_CompassLocListen_this.m_longitude_text = event.m_longitude_text;
		    		}

		    		// The declination is passed on once per message, after draining, so only the
		    		// newest value of the batch reaches the game app.
		    		GameRenderer renderer = _CompassLocListen_this.m_activity.GetGameView().GetRenderer();
    				renderer.GetGameApp().set_declination(_CompassLocListen_this.m_declination);
        			
					// Set last, after both the fields and the renderer have been updated.
					_CompassLocListen_this.m_location_updated = true;
		    	}
		        break;
		    default:
		        break;

			}
		}
	};
	
	/**
	 * Carries one fully computed fix from a worker thread to the handler, so the listener's own
	 * location fields are written only inside handleMessage.
	 */
	class LocInfo
	{
		public double m_latitude = 0.0f;
		public double m_longitude = 0.0f;
		public double m_altitude = 0.0f;
		public float m_declination = 0.0f;
		public float m_speed = 0.0f;
		public boolean m_has_altitude = false;
		public boolean m_has_speed = false;
		public String m_address_text = "";
		public String m_latitude_text = "";
		public String m_longitude_text = "";		
	}
	
	/**
	 * Hand-off between the worker threads, which add snapshots, and the handler, which polls them.
	 */
	protected ConcurrentLinkedQueue<LocInfo> m_loc_event_queue = new ConcurrentLinkedQueue<LocInfo>();
	
	public
	_CompassLocListen(CompassActivi activity)
	{
		m_activity = activity;
		// Overwrites the static reference, so if several instances exist the handler serves only
		// the last one constructed.
		_CompassLocListen_this = this;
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

	@Override
	public void 
	onLocationChanged(final Location loc)
	{
		// Each fix gets a new thread because the work includes a blocking geocoder lookup; the
		// thread is neither kept nor joined.
		Thread thread = new Thread()
		{
			public void run()
			{				
				read_loc_info_by_thread(loc);
			}
		};
		
		thread.start();		
	}
	
	/**
	 * Synchronized on the instance, so overlapping worker threads run one at a time and enqueue in
	 * the order they acquire the lock, which need not be the order in which the fixes arrived.
	 */
	synchronized void
    read_loc_info_by_thread(Location loc)
    {
		LocInfo li = new LocInfo();
		
    	li.m_latitude = loc.getLatitude();
    	li.m_longitude = loc.getLongitude();
    	li.m_altitude = loc.getAltitude();
    	li.m_has_altitude = loc.hasAltitude();
   		li.m_has_speed = loc.hasSpeed();
   		li.m_speed = loc.getSpeed();   		
   		
   		GeomagneticField geoMagneticField = null;
   		// Latitude, longitude and altitude are narrowed to float for the GeomagneticField
   		// constructor, and loc.getTime() supplies the fix time in milliseconds that the field
   		// model evaluates at.
   		geoMagneticField = new GeomagneticField((float)li.m_latitude, (float)li.m_longitude, (float)li.m_altitude, loc.getTime());
		li.m_declination = geoMagneticField.getDeclination();
		
		li.m_latitude_text = _CompassLocListen.make_latitude_text(m_activity, li.m_latitude);
		li.m_longitude_text = _CompassLocListen.make_longitude_text(m_activity, li.m_longitude);
		
		String address_text = _CompassLocListen.make_address_text(m_activity, li.m_latitude, li.m_longitude);
		// null means the lookup was skipped or failed; the snapshot then keeps its empty address,
		// and the handler copies that over the previous text.
		if (address_text != null)
			li.m_address_text = address_text;
		
		m_loc_event_queue.add(li);
		
		// Posted after the add, so the handler finds this snapshot in the queue. If an earlier
		// message has already drained it, this message finds an empty queue and only re-applies
		// the current declination.
		ms_thread_handler.sendEmptyMessage(1);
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

	/**
	 * Returns true when both NetworkInfo values are null, or when every non-null one is
	 * disconnected. For example, mobile null with wifi connected gives false, while both present
	 * and both disconnected gives true.
	 */
	static boolean
	no_connection(NetworkInfo mobile, NetworkInfo wifi)
	{
		boolean no_net_connection = false;
		if (mobile == null && wifi == null)
		{
			return true;
		}
		else if (mobile == null)
		{
			if (!wifi.isConnected())   			
				no_net_connection = true;
			
		}
		else if (wifi == null)
		{
			if (!mobile.isConnected()) 
				no_net_connection = true;
			
		}
		else
		{
			if (!mobile.isConnected() && !wifi.isConnected()) 
				no_net_connection = true;
		}
		
		return no_net_connection;
	}
	
	/**
	 * Reverse-geocodes one point into a single line. It returns null when no geocoder is present,
	 * neither network is connected, the lookup returns null or an empty list, or any exception is
	 * thrown, in which case the exception is only printed. getFromLocation is synchronous, so the
	 * calling thread waits for the lookup.
	 */
	static String
	make_address_text(ContextWrapper activity, double latitude, double longitude)
	{
		String address_text = null;
    	
    	try {
			if (!Geocoder.isPresent())   			
				return address_text;
			
			ConnectivityManager connect_manager = 
					(ConnectivityManager)activity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo mobile = connect_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connect_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (no_connection(mobile, wifi))
				return address_text;

			Geocoder gc = new Geocoder(activity.getBaseContext(), Locale.getDefault());
    		List<Address> addrs;
			// Asks for at most one result, and only the first address is used.
			addrs = gc.getFromLocation(latitude, longitude, 1);
			if (addrs == null)
				return address_text;

			if (addrs.size() > 0)
			{
				StringBuilder string_builder = new StringBuilder();
    			Address addr = addrs.get(0);

    			String deviceLocale = Locale.getDefault().getLanguage();
    			// Korean, Chinese and Japanese locales get largest-to-smallest order joined by
    			// spaces, ending with the sub-thoroughfare. Other locales get the reverse, with
    			// commas after the sub-locality, locality and admin area, for example "12 Main St
    			// District, City, State, Country". A null part is skipped, so a missing country
    			// leaves a trailing ", ".
    			if (deviceLocale.equals("ko") || deviceLocale.equals("zh") || deviceLocale.equals("ja"))
    			{
    				if (addr.getCountryName() != null)
    				{
    					string_builder.append(addr.getCountryName()).append(" ");
    				}

    				if (addr.getAdminArea() != null)
    				{
    					string_builder.append(addr.getAdminArea()).append(" ");
    				}

    				if (addr.getLocality() != null)
    				{
    					string_builder.append(addr.getLocality()).append(" ");
    				}

    				if (addr.getSubLocality() != null)
    				{
    					string_builder.append(addr.getSubLocality()).append(" ");
    				}

    				if (addr.getThoroughfare() != null)
    				{
    					string_builder.append(addr.getThoroughfare()).append(" ");
    				}

    				if (addr.getSubThoroughfare() != null)
    				{
    					string_builder.append(addr.getSubThoroughfare()).append("");
    				}
    			}
    			else
    			{
    				if (addr.getSubThoroughfare() != null)
    				{
    					string_builder.append(addr.getSubThoroughfare()).append(" ");
    				}

    				if (addr.getThoroughfare() != null)
    				{
    					string_builder.append(addr.getThoroughfare()).append(" ");
    				}

    				if (addr.getSubLocality() != null)
    				{
    					string_builder.append(addr.getSubLocality()).append(", ");
    				}

    				if (addr.getLocality() != null)
    				{
    					string_builder.append(addr.getLocality()).append(", ");
    				}

    				if (addr.getAdminArea() != null)
    				{
    					string_builder.append(addr.getAdminArea()).append(", ");
    				}

    				if (addr.getCountryName() != null)
    				{
    					string_builder.append(addr.getCountryName()).append("");
    				}
    			}

				
				address_text = string_builder.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return address_text;
	}

	/**
	 * Builds one line holding both coordinates in degrees, minutes and seconds, with hemisphere
	 * words taken from string resources. The sign picks north or south and east or west, with zero
	 * counting as north or east, and the absolute value is split into units. For -33.75: south, 33
	 * degrees, 0.75*60 = 45 minutes, 0*60 = 0 seconds, printed as 0.0. The multiply by 1000 and
	 * int cast truncate the seconds to three decimals rather than rounding them, so 12.3456
	 * becomes 12.345.
	 */
	static String
    make_location_text(Context activity, double latitude, double longitude)
    {    	
        boolean north_dir = true;
        if (latitude < 0)
        {
            north_dir = false;
            latitude = -latitude;
        }
        
        int i_latitude_angle = (int)latitude;
        double d_latitude_min = (latitude - i_latitude_angle) * 60.0f;
        int i_latitude_min = (int)d_latitude_min;
        double d_latitude_sec = (d_latitude_min - i_latitude_min) * 60.0f;
        int tmp_latitude_sec = (int)(d_latitude_sec * 1000.0f);
        float f_latitude_sec = (float)tmp_latitude_sec / 1000.0f;

        boolean east_dir = true;
        if (longitude < 0)
        {
            east_dir = false;
            longitude = -longitude;
        }
        
        int i_longtude_angle = (int)longitude;
        double d_longtude_min = (longitude - i_longtude_angle) * 60.0f;
        int i_longtude_min = (int)d_longtude_min;
        double d_longtude_sec = (d_longtude_min - i_longtude_min) * 60.0f;
        int tmp_longtude_sec = (int)(d_longtude_sec * 1000.0f);
        float f_longtude_sec = (float)tmp_longtude_sec / 1000.0f;
                
        String location_text = null;
        
    	String north = activity.getString(R.string._north) + " ";
    	// The two leading spaces separate the latitude part from the longitude part.
    	String east = "  " + activity.getString(R.string._east) + " ";
    	String south = activity.getString(R.string._south) + " ";
    	String west = "  " + activity.getString(R.string._west) + " ";
    	String angle = activity.getString(R.string._angle);
    	String min = activity.getString(R.string._min);
    	String sec = activity.getString(R.string._sec);
        if (north_dir)
        {
        	if (east_dir)
        	{
	        	location_text = north
	        			+ i_latitude_angle + angle
	        			+ i_latitude_min + min
	        			+ f_latitude_sec + sec + east
	        			+ i_longtude_angle + angle 
	        			+ i_longtude_min + min
	        			+ f_longtude_sec + sec;
        	}
            else
            {
            	location_text = north
	        			+ i_latitude_angle + angle 
	        			+ i_latitude_min + min
	        			+ f_latitude_sec + sec + west
	        			+ i_longtude_angle + angle 
	        			+ i_longtude_min + min
	        			+ f_longtude_sec + sec;
            }
        }
        else
        {
        	if (east_dir)
        	{
	        	location_text = south
	        			+ i_latitude_angle + angle
	        			+ i_latitude_min + min
	        			+ f_latitude_sec + sec +  east
	        			+ i_longtude_angle + angle
	        			+ i_longtude_min + min
	        			+ f_longtude_sec + sec;
        	}
            else
            {
            	location_text = south
	        			+ i_latitude_angle + angle
	        			+ i_latitude_min + min
	        			+ f_latitude_sec + sec +  west
	        			+ i_longtude_angle + angle
	        			+ i_longtude_min + min
	        			+ f_longtude_sec + sec;
            }
        }
        
        return location_text;
    }
	
	/**
	 * Uses the same degree, minute and truncated-second split as make_location_text, for latitude
	 * alone. Each unit is followed by a space, so the result ends with a trailing blank.
	 */
	static String
		make_latitude_text(Context activity, double latitude)
	{    	
	    boolean north_dir = true;
	    if (latitude < 0)
	    {
	        north_dir = false;
	        latitude = -latitude;
	    }
	    
	    int i_latitude_angle = (int)latitude;
	    double d_latitude_min = (latitude - i_latitude_angle) * 60.0f;
	    int i_latitude_min = (int)d_latitude_min;
	    double d_latitude_sec = (d_latitude_min - i_latitude_min) * 60.0f;
	    int tmp_latitude_sec = (int)(d_latitude_sec * 1000.0f);
	    float f_latitude_sec = (float)tmp_latitude_sec / 1000.0f;
            
	    String latitude_text = null;
	    
		String north = activity.getString(R.string._north) + " ";
		String south = activity.getString(R.string._south) + " ";		
		String blank = " ";
		String angle = activity.getString(R.string._angle);
		String min = activity.getString(R.string._min);
		String sec = activity.getString(R.string._sec);
		
	    if (north_dir)
	    {	
	    	latitude_text = north
	    			+ i_latitude_angle + angle + blank
	    			+ i_latitude_min + min + blank
	    			+ f_latitude_sec + sec + blank;
	    }
	    else
	    {
	    	latitude_text = south
	    			+ i_latitude_angle + angle + blank
	    			+ i_latitude_min + min + blank
	    			+ f_latitude_sec + sec + blank;
	    }
	    
	    return latitude_text;	    
	}
	
	/**
	 * Mirror of make_latitude_text for longitude: zero and positive values get the east word,
	 * negative values the west word.
	 */
	static String
		make_longitude_text(Context activity, double longitude)
	{    	
	    boolean east_dir = true;
	    if (longitude < 0)
	    {
	        east_dir = false;
	        longitude = -longitude;
	    }
	    
	    int i_longtude_angle = (int)longitude;
	    double d_longtude_min = (longitude - i_longtude_angle) * 60.0f;
	    int i_longtude_min = (int)d_longtude_min;
	    double d_longtude_sec = (d_longtude_min - i_longtude_min) * 60.0f;
	    int tmp_longtude_sec = (int)(d_longtude_sec * 1000.0f);
	    float f_longtude_sec = (float)tmp_longtude_sec / 1000.0f;
            
	    String longitude_text = null;
	    
		String east = activity.getString(R.string._east) + " ";
		String west = activity.getString(R.string._west) + " ";
		String blank = " ";
		String angle = activity.getString(R.string._angle);
		String min = activity.getString(R.string._min);
		String sec = activity.getString(R.string._sec);
		
	    if (east_dir)
	    {	
	    	longitude_text = east
	    			+ i_longtude_angle + angle + blank
	    			+ i_longtude_min + min + blank
	    			+ f_longtude_sec + sec + blank;
	    }
	    else
	    {
	    	longitude_text = west
	    			+ i_longtude_angle + angle + blank
	    			+ i_longtude_min + min + blank
	    			+ f_longtude_sec + sec + blank;
	    }
	   
	    return longitude_text;	    
	}
}
