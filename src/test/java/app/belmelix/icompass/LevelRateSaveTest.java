/*
 * Drives CompassActivi through CompassHarness to check the level calibration menu, the save file
 * and the rate prompt shown on Back. Save files are written before start so the activity reads a
 * chosen run count, and dialog buttons are pressed through the latest AlertDialog.
 */
package app.belmelix.icompass;

import static app.belmelix.icompass.CompassHarness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;

import app.belmelix.icompass.frame.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelRateSaveTest {
	static CompassHarness start() {
		return CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
	}

	/**
	 * Each int goes out as four big-endian bytes, the form the DataInputStream given to
	 * GameOption.load reads back.
	 */
	static void write_save_file(int... ints) throws Exception {
		DataOutputStream dos = new DataOutputStream(RuntimeEnvironment.getApplication().openFileOutput("save_file.bin", Context.MODE_PRIVATE));
		for (int value : ints)
			dos.writeInt(value);
		dos.close();
	}

	/**
	 * Starts with a saved run count and presses Back.
	 */
	static CompassHarness back_on_run(int run_count) throws Exception {
		// The run count is the second int, and the prompt on Back depends on it.
		write_save_file(3, run_count, 0);
		CompassHarness h = start();
		h.m_activity.onBackPressed();
		// Idling lets the main looper run what Back queued before the caller reads the dialog.
		h.idle();
		return h;
	}

	static void click(int which) {
		((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// The idle runs whatever the click queued, such as finishing or opening the store.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void level_button_menu_calibrates_after_confirmation_and_resets_at_once() {
		CompassHarness h = start();
		// A raw tilt whose x part, 1.5, the cancelled calibration must leave unchanged.
		h.send(Sensor.TYPE_ACCELEROMETER, 1.5f, -0.5f, 9.7f);
		// The tap at this design point opens the options menu holding the calibration item.
		h.tap(399.5f, 944.0f);
		assertNotNull(h.options_menu().findItem(R.id.do_level_calibration));

		shadowOf(h.m_activity).clickMenuItem(R.id.do_level_calibration);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1.5f, h.m_gameApp.get_accel_x(), 0.0f);

		shadowOf(h.m_activity).clickMenuItem(R.id.do_level_calibration);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(h.m_activity.getString(R.string.level_error_correction_completed), ShadowToast.getTextOfLatestToast());
		// Twenty frames give the level and slope views time to take up the corrected readings.
		h.frames(20);
		assertEquals(0.0f, (Float)get(h.ui("m_ui_level"), "m_accel_x"), 0.0f);
		assertEquals(0.0f, (Float)get(h.ui("m_ui_level"), "m_accel_y"), 0.0f);
		Object slope = get(h.ui("m_ui_slope_angle"), "m_floatNumber");
		assertEquals("0", CompassHarness.number(slope, "m_number_drawer_left"));

		// Reset acts at once without a dialog and brings back the raw 1.5.
		shadowOf(h.m_activity).clickMenuItem(R.id.reset_level_calibration);
		assertEquals(1.5f, h.m_gameApp.get_accel_x(), 0.0f);
		assertEquals(h.m_activity.getString(R.string.level_error_correction_reset), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void options_are_saved_on_stop_and_destroy_and_read_back_on_resume() throws Exception {
		CompassHarness h = start();
		h.m_gameApp.set_level_cali(0.5f, -0.25f);
		// Stopping and destroying write save_file.bin; one start so far gives run count 1.
		h.m_controller.pause().stop().destroy();
		GameOption saved = new GameOption();
		saved.load(new DataInputStream(RuntimeEnvironment.getApplication().openFileInput("save_file.bin")));
		assertEquals(1, saved.m_run_count);
		assertEquals(0.5f, saved.m_level_cali_x, 0.0f);
		assertEquals(-0.25f, saved.m_level_cali_y, 0.0f);

		// A file of revision 1 holds only the run count.
		write_save_file(1, 7);
		// A revision 1 file holds no calibration, so the 0.5 set above stays.
		h = start();
		assertEquals(7, h.m_gameApp.get_app_run_count());
		assertEquals(0.5f, h.m_gameApp.get_level_cali_x(), 0.0f);

		// An empty file keeps the current values.
		new FileOutputStream(RuntimeEnvironment.getApplication().getFileStreamPath("save_file.bin")).close();
		h.m_controller.pause().resume();
		assertEquals(7, h.m_gameApp.get_app_run_count());
	}

	@Test
	public void rate_prompt_on_back_for_its_run_counts() throws Exception {
		CompassHarness h = back_on_run(1);
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(h.m_activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, h.app_option().m_do_not_show_again);
		Intent market = shadowOf(h.m_activity).getNextStartedActivity();
		assertEquals("market://details?id=app.belmelix.icompass", market.getDataString());
		assertTrue(h.m_activity.isFinishing());

		// Only runs 1, 4, 9, 14, 19 and 24 of 0 to 24 should prompt: 1, 4 and then every fifth.
		boolean[] expected = new boolean[25];
		for (int count : new int[] { 1, 4, 9, 14, 19, 24 })
			expected[count] = true;
		// Cleared so the Yes answer above does not silence the checks.
		h.app_option().m_do_not_show_again = 0;
		for (int count = 0; count < 25; count++) {
			h.m_gameApp.set_app_run_count(count);
			assertEquals("run " + count, expected[count], h.m_activity.show_rate_condition());
		}
	}

	@Test
	public void rate_prompt_later_keeps_asking_and_no_stops_it() throws Exception {
		CompassHarness h = back_on_run(4);
		// Later finishes the activity but leaves the flag at 0, so the prompt can come again.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(h.m_activity.isFinishing());
		assertEquals(0, h.app_option().m_do_not_show_again);

		h = back_on_run(4);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(h.m_activity.isFinishing());
		// Destroying saves the state the No answer left for the next start.
		h.m_controller.pause().stop().destroy();

		h = start();
		// Clears earlier dialogs, so a null latest dialog means Back showed none.
		ShadowAlertDialog.reset();
		// Run 9 is one that prompts, so the missing dialog is due to the No answer.
		h.m_gameApp.set_app_run_count(9);
		h.m_activity.onBackPressed();
		h.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(h.m_activity.isFinishing());
	}
}
