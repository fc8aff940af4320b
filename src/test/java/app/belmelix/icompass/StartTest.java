/*
 * Covers compass start-up: a first heading and drawn frames, textures uploaded again after the GL
 * surface is lost, and the quit dialog when there is no magnetometer. Each test starts a
 * CompassHarness with a chosen set of sensor types and reads its counters and fields.
 */
package app.belmelix.icompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void flat_device_facing_east_reads_90_east_and_draws_textured_quads() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		h.face(90.0f);
		// Zeroed after start, so the count covers only the two frames below.
		h.m_textured_quads = 0;
		h.frames(2);

		Object readout = h.ui("m_ui_degree_number");
		assertEquals("90", CompassHarness.number(readout, "m_number_drawer"));
		assertEquals("EAST", CompassHarness.get(readout, "m_news").toString());
		assertTrue(h.m_textured_quads > 20);
	}

	@Test
	public void textures_are_uploaded_again_on_a_new_surface() {
		CompassHarness h = CompassHarness.start(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		int texture = h.m_last_texture;
		h.frames(1);
		assertEquals(texture, h.m_last_texture);
		// Pausing loses the GL context; the next surface needs the pixels again.
		h.m_controller.pause().resume();
		// The surface callbacks are called by hand, as the platform would for a new 320 by 470
		// surface.
		h.m_renderer.onSurfaceCreated(h.m_gl, null);
		h.m_renderer.onSurfaceChanged(h.m_gl, 320, 470);
		h.frames(1);
		// A higher texture name shows the pixels were uploaded again.
		assertTrue(h.m_last_texture > texture);
	}

	@Test
	public void without_magnetometer_the_quit_message_shows_and_ok_ends_the_activity() {
		// No TYPE_MAGNETIC_FIELD sensor is given, which makes the quit message show.
		CompassHarness h = CompassHarness.start(Sensor.TYPE_ACCELEROMETER);
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(h.m_activity.getString(R.string.quit_dialog_message), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		h.idle();
		assertTrue(h.m_activity.isFinishing());
	}
}
