/*
 * Checks the compass screen's own readouts: heading number and direction, dial turn, gyroscope and
 * orientation input, level and slope, magnetic field, antenna colour, volume keys, wake lock and
 * locale clips. Each test starts a CompassHarness with the sensor types it needs, feeds readings
 * with face or send, and advances some frames. It then reads private UI fields by name through get
 * and number.
 */
package app.belmelix.icompass;

import static app.belmelix.icompass.CompassHarness.get;
import static app.belmelix.icompass.CompassHarness.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ReadoutsTest {
	/**
	 * The direction is compared by its toString, so the expected text must be the constant's name,
	 * such as NORTH or SOUTH_EAST.
	 */
	static void assertHeading(CompassHarness h, String degrees, String direction) {
		Object readout = h.ui("m_ui_degree_number");
		assertEquals(degrees, number(readout, "m_number_drawer"));
		assertEquals(direction, get(readout, "m_news").toString());
	}

	@Test
	public void heading_turns_dial_and_readout_first_at_once_then_through_interpolation() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		h.face(0.0f);
		h.frames(1);
		assertHeading(h, "0", "NORTH");
		// The second and third readings after a resume still snap to a new heading.
		h.face(0.0f);

		// A jump from 0 to 135 is not shown after one frame; the readout reaches it only over
		// later frames.
		h.face(135.0f);
		h.frames(1);
		assertNotEquals("135", number(h.ui("m_ui_degree_number"), "m_number_drawer"));
		// Forty frames are enough to settle, and the dial is then expected at 360 - 135 = 225,
		// turning against the heading.
		h.frames(40);
		assertHeading(h, "135", "SOUTH_EAST");
		// The dial is the first thing turned in a frame; upright labels keep angle 0.
		assertEquals(225.0f, h.m_rotations.get(0), 0.5f);
		assertFalse(h.m_rotations.contains(30.0f));

		// In float, 360 - 110 wraps to 249.99998: the readout rounds it to 250.
		h.face(250.0f);
		h.frames(40);
		assertHeading(h, "250", "WEST");
		// Likewise the dial sits at 360 - 250 = 110.
		assertEquals(110.0f, h.m_rotations.get(0), 0.5f);
	}

	@Test
	public void gyroscope_moves_needle_at_once_and_magnetic_takes_over_after_stillness() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE);
		h.face(0.0f);
		h.frames(1);
		// A zero-rate event comes first, so the next event has an earlier timestamp to measure its
		// interval from.
		h.send(Sensor.TYPE_GYROSCOPE, 0.0f, 0.0f, 0.0f);
		// 500 degrees a second about z for 20 ms turns the device 10 degrees to the left.
		h.send(Sensor.TYPE_GYROSCOPE, 0.0f, 0.0f, (float)Math.toRadians(500.0));
		// One frame is enough to show the gyroscope turn: 10 degrees left of 0 reads 350, still
		// within NORTH.
		h.frames(1);
		assertHeading(h, "350", "NORTH");

		h.send(Sensor.TYPE_GYROSCOPE, 0.0f, 0.0f, 0.0f);
		// With the rate back at zero, the gyroscope heading still holds after 10 frames.
		h.frames(10);
		assertHeading(h, "350", "NORTH");
		// After 250 frames of stillness the magnetic heading of 0 has taken over again.
		h.frames(250);
		assertHeading(h, "0", "NORTH");

		// The first gyroscope event after a pause starts a new interval and turns nothing.
		h.m_controller.pause().resume();
		h.face(0.0f);
		// Five seconds pass; 10 degrees a second over that gap would turn 50 degrees, yet the
		// heading must stay 0.
		h.m_timestamp += 5000000000L;
		h.send(Sensor.TYPE_GYROSCOPE, 0.0f, 0.0f, (float)Math.toRadians(10.0));
		h.frames(1);
		assertHeading(h, "0", "NORTH");
	}

	@Test
	public void orientation_sensor_drives_dial_when_no_rotation_matrix() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ORIENTATION);
		h.send(Sensor.TYPE_ORIENTATION, 135.0f, 0.0f, 0.0f);
		// The azimuth in values[0] is read as the heading within a single frame.
		h.frames(1);
		assertHeading(h, "135", "SOUTH_EAST");
	}

	@Test
	public void level_dot_and_slope_angles_follow_accelerometer() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		h.send(Sensor.TYPE_ACCELEROMETER, -2.0f, 1.0f, 9.8f);
		h.frames(10);
		Object level = h.ui("m_ui_level");
		// The level dot keeps the raw x and y components of the reading.
		assertEquals(-2.0f, (Float)get(level, "m_accel_x"), 0.0001f);
		assertEquals(1.0f, (Float)get(level, "m_accel_y"), 0.0001f);

		Object slope = h.ui("m_ui_slope_angle");
		Object x = get(slope, "m_floatNumber");
		Object y = get(slope, "m_floatNumber_2");
		// The expected angles match atan(|x|/z) and atan(|y|/z): atan(2/9.8) ≈ 11.53 and
		// atan(1/9.8) ≈ 5.83, split into whole and tenth digits.
		assertEquals("11.5", number(x, "m_number_drawer_left") + "." + number(x, "m_number_drawer_right"));
		// The shown signs are opposite to the input: x of -2 shows as positive and y of +1 as
		// negative.
		assertFalse((Boolean)get(x, "m_negative"));
		assertEquals("5.8", number(y, "m_number_drawer_left") + "." + number(y, "m_number_drawer_right"));
		assertTrue((Boolean)get(y, "m_negative"));

		// 45.800006 degrees, whose nearest float lies just below 45.8.
		h.send(Sensor.TYPE_ACCELEROMETER, -4.72f, 1.0f, 4.59f);
		h.frames(1);
		// Showing 45.8 from a float just under 45.8 means the tenth is rounded, not cut off.
		assertEquals("45.8", number(x, "m_number_drawer_left") + "." + number(x, "m_number_drawer_right"));
	}

	@Test
	public void magnetic_field_shows_whole_microtesla_coloured_by_band() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		float[] fields = { 10.5f, 20.0f, 50.0f, 80.0f, 95.0f };
		String[] shown = { "10", "20", "50", "80", "95" };
		int[] colours = { 0xFFFF0000, 0xFFFFFF00, 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF0000 };
		Object view = h.ui("m_magnetic_field");
		for (int i = 0; i < fields.length; i++) {
			// Components of 0.6 and 0.8 of the field give a vector as long as the field itself,
			// since 0.36 + 0.64 = 1.
			h.send(Sensor.TYPE_MAGNETIC_FIELD, 0.0f, fields[i] * 0.6f, -fields[i] * 0.8f);
			h.frames(16);
			// 10.5 shows as 10, so the fraction is dropped rather than rounded; the colours run
			// red, yellow, white, yellow, red from weak to strong.
			assertEquals(shown[i], number(view, "m_number_drawer"));
			assertEquals(colours[i], (int)(Integer)get(get(view, "m_number_drawer"), "m_color"));
		}
	}

	@Test
	public void accuracy_changes_give_the_antenna_state() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		Sensor magnet = h.m_sensor_manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor accel = h.m_sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Object antenna = h.ui("m_2_button");

		h.m_activity.onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
		// The state is not the raw accuracy: a medium magnetometer gives 2, medium on both gives
		// 1, and a high magnetometer with a low accelerometer gives 0.
		assertEquals(2, h.m_gameApp.get_accuracy_state());
		h.m_activity.onAccuracyChanged(accel, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
		assertEquals(1, h.m_gameApp.get_accuracy_state());
		h.m_activity.onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		h.m_activity.onAccuracyChanged(accel, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
		assertEquals(0, h.m_gameApp.get_accuracy_state());
		h.frames(5);
		assertEquals(0xffff5555, (int)(Integer)get(antenna, "m_color"));
		// At state 0 the antenna is red and its extra scale is no longer 1.
		assertNotEquals(1.0f, (Float)get(antenna, "m_add_scale"), 0.001f);
		h.m_activity.onAccuracyChanged(accel, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		h.frames(1);
		// Raising the accelerometer to high brings the antenna back to white within one frame.
		assertEquals(0xffffffff, (int)(Integer)get(antenna, "m_color"));
	}

	@Test
	public void volume_keys_step_music_volume_within_range_and_other_keys_are_consumed() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		AudioManager audio = (AudioManager)h.m_activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Starting one below the maximum, two presses show the volume stops at the maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(h.m_activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
		h.m_activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Likewise, starting from 1, two presses down must stop at 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		h.m_activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
		h.m_activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Keys other than volume are still reported as handled.
		assertTrue(h.m_activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void keep_screen_on_holds_a_wake_lock_while_resumed() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		// Keep screen on is checked by default, so start takes a wake lock that stays held until
		// pause.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		h.m_controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void keep_screen_off_takes_no_wake_lock() {
		// Set before start, so the activity starts with the option off and never creates a wake
		// lock.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("option_keep_screen_on", false).commit();
		CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void korean_uses_hr_clips_and_english_direction_option_brings_back_r_clips() {
		Locale locale = Locale.getDefault();
		// The default locale is swapped for this test and restored in finally, so later tests keep
		// theirs.
		Locale.setDefault(Locale.KOREAN);
		try {
			CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
			Object readout = h.ui("m_ui_degree_number");
			// Korean selects the hr_ east clip by default.
			assertSame(h.m_gameApp.m_bitmap_mgr.get_clip_bitmap("hr_dir_e_h"), get(readout, "m_east_bitmap"));

			PreferenceManager.getDefaultSharedPreferences(h.m_activity).edit().putBoolean("option_dir_text_to_english", true).commit();
			// The changed option is expected to take effect across pause and resume, after which
			// the readout holds the r_ clip.
			h.m_controller.pause().resume();
			h.frames(2);
			assertSame(h.m_gameApp.m_bitmap_mgr.get_clip_bitmap("r_dir_e"), get(readout, "m_east_bitmap"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
