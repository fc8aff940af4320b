/*
 * Checks the location features of CompassActivi and LocationActivi under Robolectric: provider
 * requests made on resume and dropped on pause or with the option off, true heading from a fix,
 * the location page's text, and the map button's intents. Two shadows make a request to a missing
 * provider throw and give the geocoder one fixed address. deliver waits for a fix to pass through
 * the compass screen's worker thread before frames run.
 */
package app.belmelix.icompass;

import static app.belmelix.icompass.CompassHarness.get;
import static app.belmelix.icompass.CompassHarness.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.belmelix.icompass.activi.LocationActivi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LocationTest.AddressShadow.class, LocationTest.ProviderShadow.class })
public class LocationTest {
	/**
	 * As on a device, asking a provider that is not there for updates throws.
	 */
	@Implements(LocationManager.class)
	public static class ProviderShadow extends ShadowLocationManager {
		@Implementation
		@Override
		protected void requestLocationUpdates(String provider, long min_time, float min_distance, LocationListener listener) {
			// Only the named provider is checked, so with the network provider removed a request
			// for it throws while GPS still succeeds.
			if (!hasProvider(provider))
				throw new IllegalArgumentException("provider \"" + provider + "\" does not exist");
			super.requestLocationUpdates(provider, min_time, min_distance, listener);
		}
	}

	/**
	 * The geocoder the app makes for itself answers with one address.
	 */
	@Implements(Geocoder.class)
	public static class AddressShadow {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max_results) {
			// The same address comes back whatever the coordinates or max_results, so every fix
			// reads as Main Street Springfield, Atlantis.
			Address address = new Address(Locale.US);
			address.setThoroughfare("Main Street");
			address.setLocality("Springfield");
			address.setCountryName("Atlantis");
			List<Address> addresses = new ArrayList<Address>();
			addresses.add(address);
			return addresses;
		}
	}

	static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix carries the current time and no altitude or speed unless the caller sets them.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Hands a fix to the compass screen and waits for its worker thread to pass it on.
	 */
	static void deliver(CompassHarness h, Location location) throws InterruptedException {
		shadowOf((LocationManager)h.m_activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Polls up to 500 times 10 ms, about five seconds, idling the main looper each turn so
		// what the worker posts back can run; it stops early once the activity reports location
		// info.
		for (int i = 0; i < 500 && !h.m_activity.location_info_exist(); i++) {
			Thread.sleep(10);
			h.idle();
		}
		// Two frames redraw the views with the new readings.
		h.frames(2);
	}

	@Test
	public void a_fix_brings_true_heading_and_the_location_button_and_the_option_off_resets_it() throws Exception {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		LocationManager locations = (LocationManager)h.m_activity.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are asked for updates as soon as the screen starts.
		assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertFalse(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		// Magnetic heading 190 degrees before any fix.
		h.face(190.0f);
		// Without a fix this tap starts no activity and true north stays off.
		h.tap(203.5f, 944.0f);
		assertNull(shadowOf(h.m_activity).getNextStartedActivity());
		assertFalse(h.m_gameApp.get_true_north());

		deliver(h, fix(37.5, 127.0));
		// The declination there is about -9.3 degrees, so magnetic 190 is true 181.
		assertEquals(-9.26f, h.m_gameApp.get_declination(), 0.1f);
		Object true_heading = h.ui("m_ui_true_degree_number");
		assertEquals("181", number(true_heading, "m_number_drawer"));
		assertEquals("SOUTH", get(true_heading, "m_news").toString());
		// With a fix the same tap opens the location page.
		h.tap(203.5f, 944.0f);
		assertEquals(LocationActivi.class.getName(), shadowOf(h.m_activity).getNextStartedActivity().getComponent().getClassName());

		// Without a network provider, GPS is still asked.
		shadowOf(locations).removeProvider(LocationManager.NETWORK_PROVIDER);
		// The resume asks for updates again; under ProviderShadow a request to the removed network
		// provider throws, and GPS must still be asked.
		h.m_controller.pause().resume();
		assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

		// Turns the location option off in the default preferences; the next resume reads it,
		// clears true north and drops the GPS request.
		PreferenceManager.getDefaultSharedPreferences(h.m_activity).edit().putBoolean("option_use_location_service", false).commit();
		h.m_controller.pause().resume();
		assertFalse(h.m_gameApp.get_true_north());
		assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void location_page_shows_the_fix_and_follows_its_own_fixes_until_paused() throws Exception {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		// -33.875 gives S 33 degrees, 0.875 * 60 = 52.5 minutes, and 0.5 * 60 = 30.0 seconds;
		// -151.25 gives W 151 degrees 15 minutes.
		Location location = fix(-33.875, -151.25);
		location.setAltitude(58.0);
		// 10 m/s shows as 10 * 3.6 = 36.0 km/h on the page.
		location.setSpeed(10.0f);
		deliver(h, location);
		h.tap(203.5f, 944.0f);
		Intent intent = shadowOf(h.m_activity).getNextStartedActivity();
		// The page is started from the intent the compass screen built from the fix, with that
		// screen paused.
		h.m_controller.pause();

		ActivityController<LocationActivi> controller = Robolectric.buildActivity(LocationActivi.class, intent).setup();
		LocationActivi page = controller.get();
		// The latitude text has the resource units between its parts and ends with a space.
		String latitude = page.getString(R.string.latitude) + " : S 33" + page.getString(R.string._angle) + " 52" + page.getString(R.string._min) + " 30.0" + page.getString(R.string._sec) + " ";
		assertEquals(latitude, ((TextView)page.findViewById(R.id.latitude_text)).getText().toString());
		assertTrue(((TextView)page.findViewById(R.id.longitude_text)).getText().toString().contains(" W 151" + page.getString(R.string._angle) + " 15"));
		assertTrue(((TextView)page.findViewById(R.id.decline_text)).getText().toString().startsWith(page.getString(R.string.dec_text) + " : 1"));
		assertEquals(page.getString(R.string.altitude) + " : 58.0 " + page.getString(R.string._meters), ((TextView)page.findViewById(R.id.altitude_text)).getText().toString());
		assertEquals(page.getString(R.string.speed) + " : 36.0 " + page.getString(R.string._km_per_hour), ((TextView)page.findViewById(R.id.speed_text)).getText().toString());
		assertEquals(page.getString(R.string.address) + " : Main Street Springfield, Atlantis", ((TextView)page.findViewById(R.id.address_text)).getText().toString());

		LocationManager locations = (LocationManager)page.getSystemService(Context.LOCATION_SERVICE);
		// A fix for the page's own listener: 10.5 gives N 10 degrees 30 minutes, and with no
		// altitude or speed those lines are hidden.
		shadowOf(locations).simulateLocation(fix(10.5, 20.25));
		h.idle();
		assertTrue(((TextView)page.findViewById(R.id.latitude_text)).getText().toString().contains(" N 10" + page.getString(R.string._angle) + " 30"));
		assertEquals(View.GONE, page.findViewById(R.id.altitude_text).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.speed_text).getVisibility());

		controller.pause();
		assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

		// As on the compass screen, a resume without the network provider still asks GPS.
		shadowOf(locations).removeProvider(LocationManager.NETWORK_PROVIDER);
		controller.resume();
		assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void map_button_opens_maps_at_the_fix_or_the_store_when_maps_cannot_start() throws Exception {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		// Before any fix the map intent points at 0,0 with zoom 16 and names the maps package.
		h.tap(86.5f, 944.0f);
		Intent map = shadowOf(h.m_activity).getNextStartedActivity();
		assertEquals("geo:0,0?z=16", map.getDataString());
		assertEquals("com.google.android.apps.maps", map.getPackage());

		deliver(h, fix(37.5, 127.25));
		h.tap(86.5f, 944.0f);
		assertEquals("geo:37.5,127.25?z=16", shadowOf(h.m_activity).getNextStartedActivity().getDataString());

		// With checkActivities on, starting an activity that nothing installed resolves fails, so
		// the maps intent now cannot start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.Details";
		// Only the store intent resolves, so the tap falls back to the store page for the maps
		// app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, info);
		h.tap(86.5f, 944.0f);
		assertEquals(store.getDataString(), shadowOf(h.m_activity).getNextStartedActivity().getDataString());
	}
}
