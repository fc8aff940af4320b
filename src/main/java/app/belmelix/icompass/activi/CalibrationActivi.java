/*
 * Calibration screen that shows the live magnetic field strength and the accuracy the magnetic and
 * accelerometer sensors report. It starts from the accuracy values held by the main compass
 * activity when one is registered, then listens to both sensors while resumed. Each magnetic
 * reading picks a color band, which sets the text color and decides which of three progress bars
 * is shown and updated. Each accuracy change updates that sensor's status text and a combined
 * calibration level with its own color. m_sensor_on keeps registration and unregistration paired
 * across onPause and onStop.
 */
package app.belmelix.icompass.activi;

import android.app.Activity;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.belmelix.icompass.CompassActivi;
import app.belmelix.icompass.CompassApp;
import app.belmelix.icompass.R;
import app.belmelix.icompass.ad.Admob2;

public class CalibrationActivi extends Activity implements SensorEventListener 
{
	/**
	 * Chosen outside the per-sensor message types 0 and 1, so set_accuracy_text updates both
	 * status lines.
	 */
	private static final int UPDATE_ALL = 100;
	private static final int COLOR_BLUE = 0;
	private static final int COLOR_YELLOW = 1;
	private static final int COLOR_RED = 2;
	
	private static final int CALI_LEVEL_0 = 0; // UNRELIABLE + ANY
	private static final int CALI_LEVEL_1 = 1; // LOW + LOW
	private static final int CALI_LEVEL_2 = 2; // MEDIUM + MEDIUM
	private static final int CALI_LEVEL_3 = 3; // HIGH + MEDIUM
	private static final int CALI_LEVEL_4 = 4; // HIGH + HIGH
	
	//UNRELIABLE = 0
	//LOW = 1
	//MEDIUM = 2
	//HIGH = 3
	private static final int color_green = 0xff55ff55;
	private static final int color_yellow = 0xffffff55;
	private static final int color_red = 0xffff5555;
	
	private static final int white = 0xFFFFFFFF;
	private static final int red = 0xFFFF0000;
	private static final int yellow = 0xffffff00;
	
	private SensorManager m_sensorManager;

	private Sensor m_magneticSensor;

	private float[] m_magnet = new float[3];
	boolean m_sensor_on = false;

	/**
	 * Both start at HIGH, so without a registered main activity the screen first shows high
	 * accuracy until the sensors report otherwise.
	 */
	int m_magnetic_accuracy_value = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
	int m_accel_accuracy_value = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
	/**
	 * 0 shows the calibration text in red, 1 in yellow, 2 in green; set_cali_state_text derives it
	 * together with the level.
	 */
	int m_accuracy_state = 2;
	private Sensor m_gravitySensor;
	Admob2 m_admob = null;
	
	Drawable m_red = null;
	Drawable m_yellow = null;
	Drawable m_blue = null;
	ProgressBar m_progress_blue = null;
	ProgressBar m_progress_red = null;
	ProgressBar m_progress_yellow = null;
	int m_color_type = COLOR_BLUE;
	int m_cali_state_text_type = CALI_LEVEL_4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, including those in
		// set_accuracy_text and init_progress_bar below.
		setContentView(R.layout.calibration_page);
		m_admob =  new Admob2(this, R.id.ad_layer, R.string.ad_unit_id_3, R.anim.in_animation);
		ActivateAdView();
		CompassApp app = (CompassApp) getApplicationContext();
		CompassActivi activi = app.GetActivity();
		if(activi != null)
		{
			m_magnetic_accuracy_value = activi.get_magnetic_accuracy_value();
			m_accel_accuracy_value = activi.get_accel_accuracy_value();
		}
		
		// Shows both sensors' stored accuracy right away, before any accuracy callback arrives.
		set_accuracy_text(UPDATE_ALL);
		
		m_sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
		m_magneticSensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		m_gravitySensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		init_progress_bar();
	}
	
	/**
	 * One progress bar per color band, each given its own drawable; onSensorChanged shows only the
	 * bar for the current band.
	 */
	void init_progress_bar()
	{
		Resources r = getResources();
        m_red = r.getDrawable(R.drawable.custom_red);
        m_yellow = r.getDrawable(R.drawable.custom_yellow);
        m_blue = r.getDrawable(R.drawable.custom_blue);
        
        m_progress_blue = (ProgressBar) findViewById(R.id.magnetic_progress_blue);
        m_progress_red = (ProgressBar) findViewById(R.id.magnetic_progress_red);
        m_progress_yellow = (ProgressBar) findViewById(R.id.magnetic_progress_yellow);
        
        m_progress_blue.setProgressDrawable(m_blue);
        m_progress_red.setProgressDrawable(m_red);
        m_progress_yellow.setProgressDrawable(m_yellow);
        // Matches the blue bar so that the first reading only changes visibility when it lands in
        // another band.
        m_color_type = COLOR_BLUE;
	}
	
	void ActivateAdView()
    {
		m_admob.ActivateAdView();
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		m_admob.resume();
		// Registration happens on every resume and pairs with unregistration in onPause, so
		// sensors do not run while the screen is hidden.
		RegisterSensorListener();
	}

	@Override
	protected void onPause() 
	{
		UnregisterSensorListener();
		m_admob.pause();
		super.onPause();
	}

	@Override
	protected void onStop() 
	{
		// onStop usually follows onPause; the m_sensor_on guard makes this second call do nothing.
		UnregisterSensorListener();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		m_admob.destroy();
		super.onDestroy();
	}
	
	public void RegisterSensorListener() 
	{
		// The flag keeps the listener from being registered twice if resume runs again without a
		// pause in between.
		if(!m_sensor_on)
		{
			m_sensorManager.registerListener(this, m_magneticSensor, SensorManager.SENSOR_DELAY_UI);	
			m_sensorManager.registerListener(this, m_gravitySensor, SensorManager.SENSOR_DELAY_UI);	
			m_sensor_on = true;
		}
	}
	
	public void UnregisterSensorListener() 
	{
		if(m_sensor_on)
		{
			// Unregistering the listener object removes it from both sensors at once.
			m_sensorManager.unregisterListener(this);
			m_sensor_on = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Accelerometer readings also arrive here but match no case; that sensor is used only for
		// its accuracy.
		switch (event.sensor.getType()) 
		{
			case Sensor.TYPE_MAGNETIC_FIELD:
				System.arraycopy(event.values, 0, m_magnet, 0, 3);
				// Field strength is the vector length, for example values (30, 40, 0) give
				// sqrt(900 + 1600) = 50, which falls in the blue band.
				float magnet_field = (float) Math.sqrt(m_magnet[0] * m_magnet[0] + m_magnet[1] * m_magnet[1] + m_magnet[2] * m_magnet[2] );
				int max_level = 200;
				TextView t = (TextView) findViewById(R.id.magnetic_field);
				t.setText(" " + (int)magnet_field + " ");	
				
				int prev_color = m_color_type;
				
				// Bands from the top: 90 and above red, 70 to 90 yellow, 30 to 70 blue with white
				// text, 15 to 30 yellow, below 15 red; both too strong and too weak a field are
				// flagged.
				if(magnet_field >= 90.0f)
				{
					t.setTextColor(red);
					m_color_type = COLOR_RED;
				}
				else if(magnet_field >= 70.0f)
				{
					t.setTextColor(yellow);
					m_color_type = COLOR_YELLOW;
				}
				else if(magnet_field >= 30.0f)
				{
					t.setTextColor(white);
					m_color_type = COLOR_BLUE;
				}
				else if(magnet_field >= 15.0f)
				{
					t.setTextColor(yellow);
					m_color_type = COLOR_YELLOW;
				}
				else
				{
					t.setTextColor(red);
					m_color_type = COLOR_RED;
				}
				
				TextView progress_text = (TextView) findViewById(R.id.progress_text);
				progress_text.setText((int)magnet_field + "/" + max_level);
				
				// Only the current band's bar gets the new value; the hidden bars keep older
				// values.
				switch(m_color_type)
				{
					case COLOR_BLUE: m_progress_blue.setProgress((int)magnet_field); break; 
					case COLOR_YELLOW: m_progress_yellow.setProgress((int)magnet_field); break; 
					case COLOR_RED: m_progress_red.setProgress((int)magnet_field); break; 
				}
				
				// Visibility is changed only when the band changes, so on steady readings only the
				// progress value is updated.
				if(prev_color != m_color_type)
				{
					switch(m_color_type)
					{
						case COLOR_BLUE:
							m_progress_blue.setVisibility(View.VISIBLE);
							m_progress_red.setVisibility(View.INVISIBLE);
							m_progress_yellow.setVisibility(View.INVISIBLE);
						break;
						case COLOR_YELLOW:
							m_progress_yellow.setVisibility(View.VISIBLE);
							m_progress_blue.setVisibility(View.INVISIBLE);
							m_progress_red.setVisibility(View.INVISIBLE);
						break;
						case COLOR_RED:
							m_progress_red.setVisibility(View.VISIBLE);
							m_progress_blue.setVisibility(View.INVISIBLE);
							m_progress_yellow.setVisibility(View.INVISIBLE);
						break;
					}
				}
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{		
		// Stays -1 for other sensors or unknown accuracy codes, in which case set_accuracy_text
		// changes nothing, but the combined level is still recomputed from the stored values.
		int message_type = -1;
		switch (sensor.getType()) 
		{
			case Sensor.TYPE_MAGNETIC_FIELD:
			{
				switch(accuracy)
				{
					case SensorManager.SENSOR_STATUS_UNRELIABLE:
					case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
					case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
					case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
						m_magnetic_accuracy_value = accuracy;
						message_type = 0;
						break;
					default: break;
				}
			}
			break;
			
			case Sensor.TYPE_ACCELEROMETER:
			{
				switch(accuracy)
				{
					case SensorManager.SENSOR_STATUS_UNRELIABLE:
					case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
					case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
					case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
						m_accel_accuracy_value = accuracy;
						message_type = 1;
						break;
					default: break;
				}
			}	
			break;
		}
		set_accuracy_text(message_type);
		set_cali_state_text();
	}
	
	void set_cali_state_text()
	{
		// Checked from best to worst, so the first matching pair decides: HIGH with HIGH is level
		// 4, HIGH with MEDIUM in either order is level 3, and MEDIUM with MEDIUM is level 2.
		if(SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_magnetic_accuracy_value && 
		   SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_accel_accuracy_value)
		{
			m_cali_state_text_type = CALI_LEVEL_4;
			m_accuracy_state = 2;
		}
		else if(SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_magnetic_accuracy_value && 
				SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_accel_accuracy_value)
		{
			m_cali_state_text_type = CALI_LEVEL_3;
			m_accuracy_state = 2;
		}
		else if(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_magnetic_accuracy_value && 
				SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_accel_accuracy_value)
		{
			m_cali_state_text_type = CALI_LEVEL_3;
			m_accuracy_state = 2;
		}
		else if(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_magnetic_accuracy_value && 
				SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_accel_accuracy_value)
		{
			m_cali_state_text_type = CALI_LEVEL_2;
			m_accuracy_state = 1;
		}
		else if(SensorManager.SENSOR_STATUS_UNRELIABLE != m_magnetic_accuracy_value && 
				SensorManager.SENSOR_STATUS_UNRELIABLE != m_accel_accuracy_value)
		{
			m_cali_state_text_type = CALI_LEVEL_1;
			m_accuracy_state = 0;
		}
		else
		{
			m_cali_state_text_type = CALI_LEVEL_0;
			m_accuracy_state = 0;
		}
		
		
		TextView cali_state_text = (TextView) findViewById(R.id.cali_state_text);
		switch(m_cali_state_text_type)
		{
			case CALI_LEVEL_4: cali_state_text.setText(getString(R.string.cali_text_4)); break;
			case CALI_LEVEL_3: cali_state_text.setText(getString(R.string.cali_text_3)); break;
			case CALI_LEVEL_2: cali_state_text.setText(getString(R.string.cali_text_2)); break;
			case CALI_LEVEL_1: cali_state_text.setText(getString(R.string.cali_text_1)); break;
			case CALI_LEVEL_0: cali_state_text.setText(getString(R.string.cali_text_0)); break;
		}
		
		switch(m_accuracy_state)
		{
			case 0: cali_state_text.setTextColor(color_red); break;
			case 1: cali_state_text.setTextColor(color_yellow); break;
			case 2: cali_state_text.setTextColor(color_green); break;
		}
	}
	
	void set_accuracy_text(int message_type)
	{		
		// 0 updates the magnetic line, 1 the accelerometer line, and UPDATE_ALL both; LOW and
		// UNRELIABLE both show in red.
		if(0 == message_type || UPDATE_ALL == message_type)
		{
			TextView m = (TextView) findViewById(R.id.magnetic_state);
			switch(m_magnetic_accuracy_value)
			{
				case SensorManager.SENSOR_STATUS_UNRELIABLE: 
					m.setText(getString(R.string.cali_unreliable)); 
					m.setTextColor(color_red); 
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW: 
					m.setText(getString(R.string.cali_low)); 
					m.setTextColor(color_red);   
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM: 
					m.setText(getString(R.string.cali_medium)); 
					m.setTextColor(color_yellow);    	
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_HIGH: 
					m.setText(getString(R.string.cali_high)); 
					m.setTextColor(color_green);  	   
				break;
			}	
		}	
		
		if(1 == message_type || UPDATE_ALL == message_type)
		{
			TextView m = (TextView) findViewById(R.id.accel_state);
			switch(m_accel_accuracy_value)
			{
				case SensorManager.SENSOR_STATUS_UNRELIABLE: 
					m.setText(getString(R.string.cali_unreliable)); 
					m.setTextColor(color_red);
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW: 
					m.setText(getString(R.string.cali_low)); 
					m.setTextColor(color_red); 
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM: 
					m.setText(getString(R.string.cali_medium));
					m.setTextColor(color_yellow);
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_HIGH: 
					m.setText(getString(R.string.cali_high));
					m.setTextColor(color_green); 
				break;
			}
		}
	}
}
