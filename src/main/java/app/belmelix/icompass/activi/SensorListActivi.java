/*
 * Lists every sensor the device reports, one inflated row each showing its name, vendor and
 * calibration state. onCreate gathers the sensors and gives each a UI number, preferred types
 * first and the rest after. It then adds the rows in UI-number order, using each number as the
 * row's view id so later lookups can find it. While resumed, the activity listens to all sensors;
 * readings are ignored, and only accuracy changes update the state text of the rows whose sensor
 * type matches.
 */
package app.belmelix.icompass.activi;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.belmelix.icompass.R;
import app.belmelix.icompass.ad.Admob2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SensorListActivi extends Activity
implements SensorEventListener {
	private static final int TYPE_GAME_ROTATION_VECTOR = 15;
	private static final int TYPE_GYROSCOPE_UNCALIBRATED = 16;
	private static final int TYPE_MAGNETIC_FIELD_UNCALIBRATED = 14;
	private static final int TYPE_GEOMAGNETIC_ROTATION_VECTOR = 20;
	
	/**
	 * Count of non-null sensors stored; it bounds the filled part of m_sensors and
	 * m_default_sensors.
	 */
	int m_num_sensor = 0;
	/**
	 * Next UI number to hand out; it starts at 1 because 0 in SensorInfo means not yet numbered.
	 */
	int m_ui_number = 1;
	LinearLayout m_root;
	
	private SensorManager m_sensorManager;
	private Sensor[] m_default_sensors;
	private Sensor[] m_sensors;
	LinkedList<SensorInfo> m_sensor_list = new LinkedList<SensorInfo>();
	/**
	 * SparseArray keeps its keys sorted, so walking valueAt by index visits the rows in ascending
	 * UI number.
	 */
	SparseArray<SensorInfo> m_sorted_sensor_list
	= new SparseArray<SensorInfo>(); // key = number, value = sensor_info
	boolean m_sensor_on = false;
	private LayoutInflater m_inflater;
	
	Admob2 m_admob = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensors_page);
		
		m_inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_root = (LinearLayout)findViewById(R.id.scroll_root);
		
		m_admob = new Admob2(this, R.id.ad_layer,
				R.string.ad_unit_id_4, R.anim.in_animation);
		ActivateAdView();
		
		m_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		
		get_sensors_all();
	}
	
	void ActivateAdView() {
		m_admob.ActivateAdView();
	}
	
	void get_sensors_all() {
		List<Sensor> sensors = m_sensorManager.getSensorList(Sensor.TYPE_ALL);
		// Both arrays have the full list size; a skipped null entry leaves unused slots at the
		// end, which m_num_sensor excludes.
		m_default_sensors = new Sensor[ sensors.size() ];
		m_sensors = new Sensor[sensors.size()];
		for (Sensor sensor : sensors) {
			if(sensor == null)
				continue;
			
			int type = sensor.getType();
			Sensor default_sensor = m_sensorManager.getDefaultSensor(type);
			
			m_default_sensors[m_num_sensor] = default_sensor;
			
			m_sensors[m_num_sensor]
			= sensor;
			
			++m_num_sensor;
			m_sensor_list.add(new SensorInfo(sensor, 0));
		}

		assign_ui_number();
		
		// One item per sensor, in UI number order
		int list_size = m_sorted_sensor_list.size();
		for (int index = 0;index < list_size; ++index) {
			SensorInfo sensor_info
			= m_sorted_sensor_list.valueAt(index);
			Sensor sensor = sensor_info.sensor;
			int ui_number = sensor_info.ui_number;
			
			if (ui_number == 0)
				continue;
			
			// The row must be added to m_root before get_name_text and get_vendor_text can find it
			// by id.
			make_item(ui_number);
			
			TextView name_text = get_name_text(ui_number);
			name_text.setText(sensor.getName());
			
			TextView vendor_text = get_vendor_text(ui_number);
			vendor_text.setText(sensor.getVendor());
		}
	}
	
	class SensorInfo {
		Sensor sensor;
		int ui_number;
		SensorInfo(Sensor nsensor, int nui_number) {
			sensor = nsensor;
			ui_number = nui_number;
		}
	}
	
	/**
	 * Example: with a light sensor, an accelerometer and a magnetometer, the magnetometer gets 1,
	 * the accelerometer 2 and the light sensor 3 in the final pass. Two sensors of one type get
	 * consecutive numbers in list order.
	 */
	void assign_ui_number() {
		// Types listed first get the lowest UI numbers
		assign_ui_number(Sensor.TYPE_MAGNETIC_FIELD);
		assign_ui_number(Sensor.TYPE_ACCELEROMETER);
		assign_ui_number(Sensor.TYPE_GYROSCOPE);
		assign_ui_number(Sensor.TYPE_ROTATION_VECTOR);
		assign_ui_number(TYPE_GEOMAGNETIC_ROTATION_VECTOR);
		assign_ui_number(TYPE_GYROSCOPE_UNCALIBRATED);
		assign_ui_number(Sensor.TYPE_LINEAR_ACCELERATION);
		assign_ui_number(TYPE_MAGNETIC_FIELD_UNCALIBRATED);
		assign_ui_number(TYPE_GAME_ROTATION_VECTOR);
		assign_ui_number(Sensor.TYPE_ORIENTATION);
		assign_ui_number(Sensor.TYPE_GRAVITY);
		assign_ui_number(-1); // all remaining sensors
	}
	
	/**
	 * The ui_number == 0 test stops a sensor already numbered in an earlier pass from being
	 * renumbered. Passing -1 numbers every sensor still left.
	 */
	void assign_ui_number(int priority_type) {
		for (SensorInfo sensor_info : m_sensor_list) {
			Sensor sensor = sensor_info.sensor;
			int sensor_type = sensor.getType();
			if (priority_type != -1) {
				if (priority_type == sensor_type
						&& sensor_info.ui_number == 0) {
					sensor_info.ui_number = m_ui_number;
					m_sorted_sensor_list.put(sensor_info.ui_number, sensor_info);
					++m_ui_number;
				}
			} else {
				if (sensor_info.ui_number == 0) {
					sensor_info.ui_number = m_ui_number;
					m_sorted_sensor_list.put(sensor_info.ui_number, sensor_info);
					++m_ui_number;
				}
			}
		}
		
	}

	
	public void register_sensor_listener() {
		if (!m_sensor_on) {
			m_sensor_on = true;
			// The gyroscope is sampled at SENSOR_DELAY_GAME and every other sensor at
			// SENSOR_DELAY_UI.
			for (int i=0; i<m_num_sensor; ++i) {
				Sensor sensor = m_sensors[i];
				int sensor_delay = SensorManager.SENSOR_DELAY_UI;
				switch (sensor.getType()) {
				case Sensor.TYPE_GYROSCOPE:
					sensor_delay = SensorManager.SENSOR_DELAY_GAME;
					break;
				}
				m_sensorManager.registerListener(this,
						sensor,
						sensor_delay);
			}
		}
	}
	
	public void UnregisterSensorListener() {
		if (m_sensor_on) {
			m_sensor_on = false;
			// One call detaches this listener from every sensor it was registered for.
			m_sensorManager.unregisterListener(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		m_admob.resume();
		register_sensor_listener();
	}
	
	@Override
	protected void onPause() {
		UnregisterSensorListener();
		m_admob.pause();
		super.onPause();
	}
	@Override
	protected void onStop() {
		// onPause has usually unregistered already; the m_sensor_on flag makes this second call do
		// nothing.
		UnregisterSensorListener();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		m_admob.destroy();
		super.onDestroy();
	}

	/**
	 * Readings are discarded; the registration exists only to receive accuracy callbacks.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		int sensor_type = sensor.getType();
		set_sensor_state(sensor_type, accuracy);
	}

	/**
	 * Every row of the given type is updated, so sensors sharing a type show the same state.
	 * Accuracy values other than the four cases leave the text unchanged. Unreliable and low share
	 * one colour.
	 */
	void set_sensor_state(int type, int accuracy) {
		for (SensorInfo sensor_info : m_sensor_list) {
			if (sensor_info.sensor.getType() != type) {
				continue;
			}
			int ui_number = sensor_info.ui_number;
			if (ui_number == 0) {
				continue;
			}
			
			TextView state_text = get_state_text(ui_number);
			switch (accuracy) {
			case SensorManager.SENSOR_STATUS_UNRELIABLE:
				state_text.setText( getString(R.string.cali_unreliable) );
				state_text.setTextColor( 0xffff5555 );
				break;
			case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
				state_text.setText( getString(R.string.cali_low) );
				state_text.setTextColor( 0xffff5555 );
				break;
			case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
				state_text.setText( getString(R.string.cali_medium) );
				state_text.setTextColor( 0xffffff55 );
				break;
			case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
				state_text.setText( getString(R.string.cali_high) );
				state_text.setTextColor( 0xff55ff55 );
				break;
			}
		}
	}
	
	void make_item(int number) {
		LinearLayout item = (LinearLayout)m_inflater
				.inflate(R.layout.sensor_item, null);
		// Using the UI number as the view id is what lets the lookups below find this row inside
		// m_root.
		item.setId( number );
		
		m_root.addView( item );
	}
	
	/**
	 * The row is found first by its number and then searched for the child; every row holds a
	 * child with the same id, so searching inside the row picks the right one.
	 */
	TextView get_name_text(int number) {
		LinearLayout item = (LinearLayout)m_root.findViewById(number);
		return (TextView)item.findViewById(R.id.device_name_1);
	}
	
	TextView get_vendor_text(int number) {
		LinearLayout item = (LinearLayout)m_root.findViewById(number);
		return (TextView)item.findViewById(R.id.device_vendor_1);
	}

	TextView get_state_text(int number) {
		LinearLayout item = (LinearLayout)m_root.findViewById(number);
		return (TextView)item.findViewById(R.id.state_1);
	}

}
