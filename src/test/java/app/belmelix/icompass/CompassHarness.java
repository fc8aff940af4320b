package app.belmelix.icompass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;

import app.belmelix.icompass.frame.GameApp;
import app.belmelix.icompass.frame.GameOption;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts CompassActivi under Robolectric and plays the GL thread's part with a GL10 stand-in that
 * counts what is drawn.
 */
public class CompassHarness implements InvocationHandler {
	public ActivityController<CompassActivi> m_controller;
	public CompassActivi m_activity;
	public GameApp m_gameApp;
	public GameRenderer m_renderer;
	public GL10 m_gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	public SensorManager m_sensor_manager;
	public int m_textured_quads = 0;
	public int m_last_texture = 0;
	public List<Float> m_rotations = new ArrayList<Float>();
	int m_next_texture = 1;
	boolean m_texturing = false;
	long m_timestamp = 0;

	/**
	 * Adds the sensors, launches the activity and runs frames until the compass screen is built.
	 */
	public static CompassHarness start(int... sensor_types) {
		CompassHarness h = new CompassHarness();
		h.m_sensor_manager = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int type : sensor_types)
			h.sensors().addSensor(ShadowSensor.newInstance(type));
		h.m_controller = Robolectric.buildActivity(CompassActivi.class).setup();
		h.m_activity = h.m_controller.get();
		h.m_renderer = h.m_activity.GetGameView().GetRenderer();
		h.m_gameApp = h.m_renderer.GetGameApp();
		h.m_renderer.onSurfaceCreated(h.m_gl, null);
		h.m_renderer.onSurfaceChanged(h.m_gl, 320, 470);
		h.frames(3);
		return h;
	}

	public GameOption app_option() {
		return ((CompassApp)m_activity.getApplication()).m_option;
	}

	/**
	 * The options menu while its panel is open, else null.
	 */
	public Menu options_menu() {
		Object panels = get(m_activity.getWindow(), "mPanels");
		Object panel = panels == null ? null : Array.get(panels, 0);
		return panel != null && (Boolean)get(panel, "isOpen") ? (Menu)get(panel, "menu") : null;
	}

	public ShadowSensorManager sensors() {
		return shadowOf(m_sensor_manager);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			m_rotations.clear();
			m_renderer.onDrawFrame(m_gl);
			idle();
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void send(int type, float... values) {
		m_timestamp += 20000000L;
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(m_sensor_manager.getDefaultSensor(type)).setValues(values).setTimestamp(m_timestamp).build());
	}

	/**
	 * Flat on its back with the top towards the given heading in degrees, through the
	 * magnetometer and the accelerometer.
	 */
	public void face(float heading) {
		double a = Math.toRadians(heading);
		send(Sensor.TYPE_ACCELEROMETER, 0.0f, 0.0f, 9.81f);
		send(Sensor.TYPE_MAGNETIC_FIELD, (float)(-30.0 * Math.sin(a)), (float)(30.0 * Math.cos(a)), -40.0f);
	}

	/**
	 * A touch at a point of the 720x1024 design space, as the screen gives it to the activity.
	 */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, 0, x, y);
		touch(MotionEvent.ACTION_UP, 0, x, y);
	}

	/**
	 * A touch event with one or more pointers, each given as id, x and y in the design space.
	 */
	public void touch(int action, float... pointers) {
		int count = pointers.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int)pointers[i * 3];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[i * 3 + 1] / m_gameApp.m_reverseWidthRatio_for_point + m_gameApp.m_offsetX_for_point;
			coords[i].y = pointers[i * 3 + 2] / m_gameApp.m_reverseHeightRatio_for_point + m_gameApp.m_offsetY_for_point;
		}
		m_activity.onTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1.0f, 1.0f, 0, 0, 0, 0));
		frames(1);
	}

	/**
	 * A field of an object, found through its classes, for reading state the views keep to
	 * themselves.
	 */
	public static Object get(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/**
	 * A view of the compass screen by its field name in UIMgrGame.
	 */
	public Object ui(String name) {
		return get(get(get(m_gameApp, "m_mainMode"), "m_ui_mgr"), name);
	}

	/**
	 * The digits a view's number drawer shows.
	 */
	public static String number(Object view, String drawer) {
		return (String)get(get(view, drawer), "m_numberString");
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			((int[])args[1])[(Integer)args[2]] = m_next_texture++;
			break;
		case "glBindTexture":
			m_last_texture = (Integer)args[1];
			break;
		case "glEnable":
		case "glDisable":
			if ((Integer)args[0] == GL10.GL_TEXTURE_2D)
				m_texturing = method.getName().equals("glEnable");
			break;
		case "glRotatef":
			m_rotations.add((Float)args[0]);
			break;
		case "glDrawArrays":
			if (m_texturing)
				m_textured_quads++;
			break;
		}
		return method.getReturnType() == int.class ? Integer.valueOf(0) : method.getReturnType() == boolean.class ? Boolean.FALSE : null;
	}
}
