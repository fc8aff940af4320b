/*
 * Drives the compass and its three other pages: the options page reached from the gear, the
 * calibration page reached from the antenna, and the sensor list page. Each test starts a
 * CompassHarness and acts through touches or sensor calls. It then builds the next activity from
 * the intent the compass started and checks that page's views. The compass is paused before the
 * second page is built and resumed after, so changed options are checked only after resume and a
 * couple of frames.
 */
package app.belmelix.icompass;

import static app.belmelix.icompass.CompassHarness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.belmelix.icompass.activi.CalibrationActivi;
import app.belmelix.icompass.activi.PreferenceActivi;
import app.belmelix.icompass.activi.SensorListActivi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/**
	 * Every checkbox key the options page is expected to hold; the gear test asserts the screen
	 * has exactly this many preferences and flips each one.
	 */
	static final String[] KEYS = { "option_show_level", "option_show_slope_angle", "option_show_magnetic",
			"option_use_location_service", "option_align_rotate_angle", "option_keep_screen_on",
			"option_dir_text_to_english", "option_show_level_error_button" };

	@Test
	public void gear_opens_options_and_each_change_takes_effect_back_on_the_compass() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		// Three fingers, the last on the gear. Once the middle one lifts, the gear's finger (id 2)
		// lifts at index 1, which is 0x106.
		h.touch(MotionEvent.ACTION_DOWN, 0, 360.0f, 300.0f);
		// 0x105 is ACTION_POINTER_DOWN (5) for the pointer at index 1, the index sitting in bits 8
		// and up; 0x205 on the next line adds a third pointer at index 2, on the gear.
		h.touch(0x105, 0, 360.0f, 300.0f, 1, 360.0f, 400.0f);
		h.touch(0x205, 0, 360.0f, 300.0f, 1, 360.0f, 400.0f, 2, 633.5f, 944.0f);
		h.touch(0x106, 0, 360.0f, 300.0f, 1, 360.0f, 400.0f, 2, 633.5f, 944.0f);
		h.touch(0x106, 0, 360.0f, 300.0f, 2, 633.5f, 944.0f);
		// Lifting the gear's finger while other fingers stay down is enough to start the options
		// page for a result.
		assertEquals(PreferenceActivi.class.getName(), shadowOf(h.m_activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		h.touch(MotionEvent.ACTION_UP, 0, 360.0f, 300.0f);

		// A plain single tap at the same point also opens it, and this second intent is the one
		// used to build the page.
		h.tap(633.5f, 944.0f);
		Intent intent = shadowOf(h.m_activity).getNextStartedActivityForResult().intent;
		assertEquals(PreferenceActivi.class.getName(), intent.getComponent().getClassName());

		h.m_controller.pause();
		// Built from the compass's own intent, so the page sees the same extras the compass put
		// there.
		PreferenceActivi options = Robolectric.buildActivity(PreferenceActivi.class, intent).setup().get();
		assertEquals(KEYS.length, options.getPreferenceScreen().getPreferenceCount());
		for (String key : KEYS) {
			CheckBoxPreference option = (CheckBoxPreference)options.findPreference(key);
			// By default every option starts checked except the English direction text, so after
			// this loop that one is on and all the others are off.
			assertEquals(key, !key.equals("option_dir_text_to_english"), option.isChecked());
			option.setChecked(!option.isChecked());
		}
		h.m_controller.resume();
		// Two frames after resume come before the checks, which expect every flipped option to be
		// in force.
		h.frames(2);

		assertFalse((Boolean)get(h.ui("m_ui_level"), "m_show_level"));
		// Under the changed options the heading readout is expected to be drawn at y 534.
		assertEquals(534.0f, ((lib.belmelix.util.Point2)get(h.ui("m_ui_degree_number"), "m_draw_pos")).y, 0.0f);
		assertFalse((Boolean)get(h.ui("m_ui_slope_angle"), "m_show"));
		assertFalse((Boolean)get(h.ui("m_magnetic_field"), "m_show"));
		// With the location service option off, true north is off and no GPS updates are
		// requested.
		assertFalse(h.m_gameApp.get_true_north());
		LocationManager locations = (LocationManager)h.m_activity.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// Turned labels: each label at its own dial angle.
		assertTrue(h.m_rotations.contains(30.0f) && h.m_rotations.contains(330.0f));
		// With keep screen on unchecked, the latest wake lock is not held.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(h.m_gameApp.get_dir_text_to_english());
		assertFalse((Boolean)get(h.ui("m_5_button"), "m_show"));
		// With m_5_button hidden, a tap at this bottom-row point is expected to open no options
		// menu.
		h.tap(399.5f, 944.0f);
		assertNull(h.options_menu());
	}

	@Test
	public void antenna_opens_calibration_page_showing_readings_bands_and_accuracy() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		Sensor magnet = h.m_sensor_manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor accel = h.m_sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Only the magnetometer gets an accuracy before the page opens; the accelerometer gets
		// none, and the page is expected to show it as high.
		h.m_activity.onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
		// The antenna starts the calibration page with a plain start, not for a result.
		h.tap(516.5f, 944.0f);
		Intent intent = shadowOf(h.m_activity).getNextStartedActivity();
		assertEquals(CalibrationActivi.class.getName(), intent.getComponent().getClassName());

		h.m_controller.pause();
		CalibrationActivi page = Robolectric.buildActivity(CalibrationActivi.class, intent).setup().get();
		TextView magnetic_state = page.findViewById(R.id.magnetic_state);
		assertEquals(page.getString(R.string.cali_medium), magnetic_state.getText().toString());
		// 0xffffff55 is the yellow for medium accuracy, the same colour the sensor list uses
		// below.
		assertEquals(0xffffff55, magnetic_state.getCurrentTextColor());
		assertEquals(page.getString(R.string.cali_high), ((TextView)page.findViewById(R.id.accel_state)).getText().toString());

		ProgressBar blue = page.findViewById(R.id.magnetic_progress_blue);
		ProgressBar yellow = page.findViewById(R.id.magnetic_progress_yellow);
		ProgressBar red = page.findViewById(R.id.magnetic_progress_red);
		// Field strength is the vector length, sqrt(0 + 30² + 40²) = 50, shown padded as " 50 "
		// and as 50 of a 200 range.
		h.send(Sensor.TYPE_MAGNETIC_FIELD, 0.0f, 30.0f, -40.0f);
		assertEquals(" 50 ", ((TextView)page.findViewById(R.id.magnetic_field)).getText().toString());
		assertEquals("50/200", ((TextView)page.findViewById(R.id.progress_text)).getText().toString());
		assertEquals(50, blue.getProgress());
		assertEquals(View.VISIBLE, blue.getVisibility());
		// Length 20 falls in the yellow band; only one band's bar is visible at a time, so blue
		// goes invisible.
		h.send(Sensor.TYPE_MAGNETIC_FIELD, 0.0f, 12.0f, -16.0f);
		assertEquals(20, yellow.getProgress());
		assertEquals(View.VISIBLE, yellow.getVisibility());
		assertEquals(View.INVISIBLE, blue.getVisibility());
		// Length 100 is in the red band, and the number itself turns red, 0xFFFF0000.
		h.send(Sensor.TYPE_MAGNETIC_FIELD, 0.0f, 60.0f, -80.0f);
		assertEquals(100, red.getProgress());
		assertEquals(View.VISIBLE, red.getVisibility());
		assertEquals(View.INVISIBLE, yellow.getVisibility());
		assertEquals(0xFFFF0000, ((TextView)page.findViewById(R.id.magnetic_field)).getCurrentTextColor());

		TextView state = page.findViewById(R.id.cali_state_text);
		// Pairs of magnetometer and accelerometer accuracy, from 3 (high) down to 0 (unreliable).
		// {3,2} and {2,2} share a lowest value of 2 but map to different texts, so the text
		// depends on which sensor is low, not only on the minimum.
		int[][] pairs = { { 3, 3 }, { 3, 2 }, { 2, 2 }, { 1, 3 }, { 0, 3 } };
		String[] texts = { page.getString(R.string.cali_text_4), page.getString(R.string.cali_text_3), page.getString(R.string.cali_text_2),
				page.getString(R.string.cali_text_1), page.getString(R.string.cali_text_0) };
		int[] colours = { 0xff55ff55, 0xff55ff55, 0xffffff55, 0xffff5555, 0xffff5555 };
		for (int i = 0; i < pairs.length; i++) {
			page.onAccuracyChanged(magnet, pairs[i][0]);
			page.onAccuracyChanged(accel, pairs[i][1]);
			assertEquals(texts[i], state.getText().toString());
			assertEquals(colours[i], state.getCurrentTextColor());
		}
		// The last pair left the magnetometer at 0, SENSOR_STATUS_UNRELIABLE, and its own state
		// line shows that.
		assertEquals(page.getString(R.string.cali_unreliable), magnetic_state.getText().toString());
	}

	@Test
	public void sensor_list_shows_every_sensor_in_priority_order_with_accuracy() {
		SensorManager manager = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registered in the reverse of the expected display order, so the check below shows the
		// page sorts by type rather than keeping the order sensors were added.
		int[] types = { Sensor.TYPE_LIGHT, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD };
		for (int type : types) {
			Sensor sensor = ShadowSensor.newInstance(type);
			shadowOf(sensor).setName("sensor " + type);
			shadowOf(manager).addSensor(sensor);
		}
		SensorListActivi page = Robolectric.buildActivity(SensorListActivi.class,
				new Intent(RuntimeEnvironment.getApplication(), SensorListActivi.class)).setup().get();
		LinearLayout root = page.findViewById(R.id.scroll_root);
		int[] order = { Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT };
		assertEquals(order.length, root.getChildCount());
		for (int i = 0; i < order.length; i++)
			assertEquals("sensor " + order[i], ((TextView)root.getChildAt(i).findViewById(R.id.device_name_1)).getText().toString());
		// The list takes the page; the empty ad layer below it takes no room.
		View list = (View)root.getParent();
		assertTrue(list.getHeight() > 0);
		// The first row must have a height and end inside the list, so nothing below pushes it off
		// the page.
		assertTrue(root.getChildAt(0).getHeight() > 0 && root.getChildAt(0).getBottom() <= list.getHeight());

		// Child 1 is the accelerometer row, by the order checked above.
		page.onAccuracyChanged(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
		TextView state = root.getChildAt(1).findViewById(R.id.state_1);
		assertEquals(page.getString(R.string.cali_medium), state.getText().toString());
		assertEquals(0xffffff55, state.getCurrentTextColor());
		page.onAccuracyChanged(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_STATUS_UNRELIABLE);
		assertEquals(0xffff5555, state.getCurrentTextColor());
		// The magnetometer row got no accuracy change, so its state text stays empty.
		assertEquals("", ((TextView)root.getChildAt(0).findViewById(R.id.state_1)).getText().toString());
	}
}
