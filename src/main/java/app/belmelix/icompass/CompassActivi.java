/*
 * Runs a compass screen that turns magnetometer, accelerometer, gyroscope and old-style
 * orientation readings into a heading and tilt data, and hands them to the game app object held by
 * the view's renderer for drawing. Lifecycle callbacks start and stop the sensor listeners,
 * location updates, the screen wake lock and the ads, and they load and save options through the
 * application object. Other parts of the program call the public On... methods, which post message
 * codes to two static handlers; those handlers run the matching private method on the instance
 * last stored in CompassActivi_this. Preferences are read on every resume before location or
 * screen-power decisions are made, because those decisions depend on the options just read.
 */
package app.belmelix.icompass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.belmelix.icompass.activi.CalibrationActivi;
import app.belmelix.icompass.activi.LocationActivi;
import app.belmelix.icompass.activi.PreferenceActivi;
import app.belmelix.icompass.activi._CompassLocListen;
import app.belmelix.icompass.ad.Admob;
import app.belmelix.icompass.ad.AdmobInter;
import app.belmelix.icompass.frame.GameApp;

import java.util.Locale;

import lib.belmelix.util.util;

/**
 * Registers itself as the listener for every sensor it uses, so onSensorChanged and
 * onAccuracyChanged branch on the sensor type of each event.
 */
public class CompassActivi extends Activity implements SensorEventListener {
	private static final String KEY_MY_PREFERENCE = "key_my_preference";
	
	private SensorManager m_sensorManager;
	
	private Sensor m_magneticSensor;
	/**
	 * Set in onCreate; when false, onCreate shows the quit dialog, which finishes the activity on
	 * OK or cancel.
	 */
	boolean m_magnetic_sensor_found = false;
	
	private Sensor m_gyroscopeSencor;
	boolean m_gyroscope_found = false;
	
	private Sensor m_gravitySensor;
	private Sensor m_orientationSensor;
	
	/**
	 * Each of the sensor arrays below is filled in place by System.arraycopy or a SensorManager
	 * call, so the same objects are reused for every event.
	 */
	float[] m_sensors = new float[] {
		0.f, 0.f, 0.f,
	};

	/**
	 * Heading in degrees from the last successful rotation matrix; onSensorChanged compares it
	 * with its previous value to detect a zero result.
	 */
	private float m_destAngle = 0.f;

	private float m_Gyroscope[] = new float[3];
	
	private float m_azimuth = 0;

	/**
	 * Rotation and inclination matrices filled by getRotationMatrix in onSensorChanged;
	 * getOrientation reads m_R into m_orientation as azimuth, pitch and roll in radians.
	 */
	float m_R[] = new float[9];
	float m_I[] = new float[9];
	float m_orientation[] = new float[3];
	
	float m_init_accel_z = 0.0f;
	
	boolean m_sensor_on = false;
	
	/**
	 * Static pointer to the latest created instance, set in onCreate; both static handlers call
	 * their methods on it.
	 */
	static CompassActivi CompassActivi_this = null;
	
	private static final int QUIT_DIALOG = 3;
	private static final int RATE_DIALOG = 1;
	private static final int LEVEL_CORRECTION_DIALOG = 2;

	Admob m_admob = null;
	AdmobInter	m_admob_interstitial = null;
	
	static int ms_submit_score = 0;
	
	/**
	 * Cleared on each sensor registration and set by the first TYPE_ORIENTATION event, so the
	 * fallback heading uses only values received since the listeners were last registered.
	 */
	boolean m_orientation_value_received = false;	
	float m_orientation_old_style[] = new float[3];
	
	private float[] m_gyro = new float[3];
	private float[] m_gyroMatrix = new float[9];	
	private float[] m_gyroOrientation = new float[3];
	private float[] m_gyroDeltaOrientation = new float[3];
	private float[] m_magnet = new float[3];
    private float[] m_accel = new float[3];
    private float[] m_accMagOrientation = new float[3];
    private float[] m_rotationMatrix = new float[9];

    /**
     * Each flag latches true on the first event of its sensor; m_accel_magnet_acquired latches
     * once both have arrived and gates the gyroscope processing.
     */
    boolean m_accel_acquired = false;
    boolean m_magnet_acquired = false;
    boolean m_accel_magnet_acquired = false;
    
    /**
     * Held only while the keep-screen-on option is set; acquired in LockScreenPower and released
     * and cleared in ReleaseScreenPower.
     */
    PowerManager.WakeLock m_wl = null;
    
	private GameView m_gameView = null;
	
    boolean m_bPaused = false;
    
    private static final int REQUEST_CODE_PREFERENCES = 1;
    
	/**
	 * Starts with fixed defaults, but read_preference overwrites every field from the shared
	 * preferences on each resume, and some of those preference defaults differ from these values.
	 */
	class CompassOption{
		boolean m_show_level = true;
		boolean m_show_slope_angle = true;
		boolean m_show_magnetic = true;
		boolean m_option_use_location_service = true;
		boolean m_align_rotate_angle = true;
		
		boolean m_keep_screen_power_on = false;
		boolean m_dir_text_to_english = false;
		boolean m_option_show_level_error_button = true;
	};
	/**
	 * Both start at high, so until the platform reports an accuracy change the state passed to the
	 * game app is treated as high.
	 */
	int m_magnetic_accuracy_value = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
	int m_accel_accuracy_value = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
		
	CompassOption m_option = new CompassOption();
	CompassApp m_app;
	
	/**
	 * Nanoseconds to seconds: an event interval of 20,000,000 ns becomes 0.02 s.
	 */
	private static final double NS2S = 1.0f / 1000000000.0f;
		
	private LocationManager m_location_mangaer = null;
	private _CompassLocListen m_location_listener = null;
	boolean m_location_requested = false;
	
	/**
	 * Time of the previous gyroscope event in nanoseconds; zero means there is no previous event,
	 * so no time step is computed for the next one.
	 */
	private double timestamp = 0.0;
	private boolean initState = true;
	private boolean init_accel = true;
	
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	static boolean ms_show_leader_board_on_log_in = false;
	
	static boolean ms_on_create_pass = true;
	
	public static final int TIME_CONSTANT = 30;
	public static final float FILTER_COEFFICIENT = 0.98f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static pointer is set before anything else so handler messages posted during setup
		// reach this instance.
		super.onCreate(savedInstanceState);
		
		CompassActivi_this = this;
		
		m_app = (CompassApp) getApplicationContext();
		m_app.SetActivity(this);
		
		// Starts the gyroscope matrix as identity with zero orientation.
		init_gyro_matrix();
		
		m_sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        m_magneticSensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        
        m_gravitySensor =  m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);     
        m_gyroscopeSencor = m_sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        
        m_orientationSensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        
        // A missing magnetic sensor gives a null from getDefaultSensor; this flag drives the quit
        // dialog at the end of onCreate.
        if( null != m_magneticSensor){
    		m_magnetic_sensor_found = true;
        }
        
        if( m_sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null ) {
        	m_gyroscope_found = true;
        }

		// The layout must be set before findViewById can return the game view, and the view must
		// exist before its renderer is given the gyroscope flag and the screen size.
		setContentView(R.layout.main);
		
		m_gameView = (GameView)findViewById(R.id.game_view);
		
        GameRenderer r = m_gameView.GetRenderer();
        
        r.m_gameApp.SetGyroscopeFound(m_gyroscope_found);
        
		set_screen_res();

		// The banner helper is built before ActivateAdView, which calls into it.
		m_admob = new Admob( this, R.id.ad_layer, R.string.ad_unit_id, R.anim.in_animation );
		
		m_admob_interstitial = new AdmobInter(this);
		
		ActivateAdView();
		

		if (false == m_magnetic_sensor_found) {
			show_quit_dialog();
		}
		

	}
	
	/**
	 * Called on each resume after read_preference, so it acts on the freshly read location option;
	 * with the option off it resets true north and requests no updates.
	 */
	private void init_location_service()
	{
		if( false == m_option.m_option_use_location_service )
		{
			reset_true_north();
		}
		
		else
		{
        	InitLocationService();
        	RequestLocationUpdates();
        }
    }
	
	/**
	 * Only stops updates; the true-north state kept by the game app is left as it is, unlike
	 * destroy_location_service.
	 */
	private void pause_location_service()
	{
		RemoveLocationUpdates();
	}
	
	private void destroy_location_service()
	{
		reset_true_north();
		RemoveLocationUpdates();
	}
	
	/**
	 * Creates the location manager and listener once; later calls keep the same listener, so the
	 * update requests and removals always refer to one object.
	 */
	void InitLocationService()
	{
		if( null == m_location_mangaer )
		{
			m_location_mangaer = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			m_location_listener =  new _CompassLocListen( this );
		}
	}
	
	/**
	 * Network and GPS both feed the same listener, with no minimum interval and a 10 m minimum
	 * distance. Each has its own try, so GPS is still asked when network throws. The flag is set
	 * before the calls, so nothing is retried until RemoveLocationUpdates clears the flag.
	 */
	void RequestLocationUpdates()
	{
		if( m_location_requested )
		{
			return;
		}
		
		m_location_requested = true;
		
		try
		{
			m_location_mangaer.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					0,
					10.0f, m_location_listener);
		}
		catch(Exception e){}
		
		try
		{
			m_location_mangaer.requestLocationUpdates(
					LocationManager.GPS_PROVIDER,
					0,
					10.0f, m_location_listener);
		}
		catch(Exception e){}
	}

	/**
	 * Guarded by the same flag as RequestLocationUpdates, so a second call, or a call before any
	 * request, does nothing; a failing removal is swallowed after the flag is already cleared.
	 */
	void RemoveLocationUpdates() {
		if (false == m_location_requested) {
			return;
		}

		m_location_requested = false;

		try {
			m_location_mangaer.removeUpdates(m_location_listener);
		} catch (Exception e) {
		}
	}
	
	/**
	 * False until InitLocationService has created the listener; after that it reports whether the
	 * listener has received a location.
	 */
	public boolean location_info_exist()
	{
		if( null != m_location_listener )
		{
			return m_location_listener.get_location_updated();
		}
		
		return false;
	}

	/**
	 * These getters forward to the listener, so they need InitLocationService to have run first.
	 */
	public String get_address_text()
	{
		return m_location_listener.get_address_text();
	}
		
	public String get_latitude_text()
	{
		return m_location_listener.get_latitude_text();
	}
	
	public String get_longitude_text()
	{
		return m_location_listener.get_longitude_text();
	}
	
	public double get_altitude()
	{
		return m_location_listener.get_altitude();
	}
	
	public boolean has_altitude()
	{
		return m_location_listener.has_altitude();
	}

	public float get_speed()
	{
		return m_location_listener.get_speed();
	}
	
	public boolean has_speed()
	{
		return m_location_listener.has_speed();
	}
	
	/**
	 * Resets the gyroscope matrix to identity (ones on the diagonal at indices 0, 4 and 8) and the
	 * derived angles to zero.
	 */
	void init_gyro_matrix()
	{
        m_gyroOrientation[0] = 0.0f;
        m_gyroOrientation[1] = 0.0f;
        m_gyroOrientation[2] = 0.0f;
        
        m_gyroMatrix[0] = 1.0f; m_gyroMatrix[1] = 0.0f; m_gyroMatrix[2] = 0.0f;
        m_gyroMatrix[3] = 0.0f; m_gyroMatrix[4] = 1.0f; m_gyroMatrix[5] = 0.0f;
        m_gyroMatrix[6] = 0.0f; m_gyroMatrix[7] = 0.0f; m_gyroMatrix[8] = 1.0f;
	}
	
	public GameView GetGameView(){
		return m_gameView;
	}

	/**
	 * requestWindowFeature only takes effect before content is set, so this has to run ahead of
	 * setContentView.
	 */
	public void SetFullScreen(){
		// Full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Passes the display size in pixels to the game app, e.g. a 1080 by 1920 screen gives width
	 * 1080 and height 1920.
	 */
	void set_screen_res(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        
        GetGameView().GetRenderer().m_gameApp.set_screen_res(width, height);
	}
	
    /**
     * Maps message codes to actions: 0 show banner, 1 hide, 2 activate, 3 remove, 4 store page, 5
     * load interstitial, 9 show interstitial, 10 options screen, 11 click sound, 12 map, 13 level
     * menu. Callers post a code instead of calling directly, so the action runs on this handler's
     * looper thread.
     */
    private static Handler ms_ad_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CompassActivi_this.ShowAdView();
                break;
                case 1:
                	CompassActivi_this.HideAdView();
				break;
                case 2:
                	CompassActivi_this.ActivateAdView();
                break;
                case 3:
                	CompassActivi_this.RemoveAdView();
                break;
                case 4:
                	CompassActivi_this.open_google_market();
                break;
                case 5:
                	CompassActivi_this.load_insterstitial_ad();
                break;
                case 9:
                	CompassActivi_this.show_insterstitial_ad();
                break;
                case 10:
                	CompassActivi_this.show_option();
                break;
                case 11:
                	CompassActivi_this.play_android_click_sound();
                break;
                case 12:
                	CompassActivi_this.show_google_map();
                break;
                case 13:
                	CompassActivi_this.show_level_calibration_menu();
                break;
            }
        }
    };
    
    /**
     * Second code table: 0 rate dialog, 1 calibration screen, 2 location screen.
     */
    private static Handler ms_show_dialog_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CompassActivi_this.show_rate_dialog();
                break;
                case 1:
                	CompassActivi_this.show_calibration();
                break;
                case 2:
                	CompassActivi_this.show_location_page();
                break;
            }
        }
    };
    
    /**
     * Each On... method only posts its code and returns at once; the work runs later when the
     * handler processes the message.
     */
    public void OnShowAdView(){
    	ms_ad_handler.sendEmptyMessage( 0 );
    }

    public void OnHideAdView(){
    	ms_ad_handler.sendEmptyMessage( 1 );
    }

    public void OnActivateAdView(){
    	ms_ad_handler.sendEmptyMessage( 2 );
    }

    public void OnRemoveAdView(){
    	ms_ad_handler.sendEmptyMessage( 3 );
    }

    public void OnOpenGoogleMarket(){
    	ms_ad_handler.sendEmptyMessage( 4 );
    }
    
    public void OnLoadInterstitialAd(){
    	ms_ad_handler.sendEmptyMessage( 5 );
    }

    public void OnShowInterstitialAd(){
    	ms_ad_handler.sendEmptyMessage( 9 );
    }

    public void OnShowOption(){
    	ms_ad_handler.sendEmptyMessage( 10 );
    }

    public void OnPlayAndroidClickSound(){
    	ms_ad_handler.sendEmptyMessage( 11 );
    }

    public void OnShowMap(){
    	ms_ad_handler.sendEmptyMessage( 12 );
    }
    
    public void OnShowLevelCalibrationMenu(){
    	ms_ad_handler.sendEmptyMessage( 13 );
    }
    
    /**
     * Opens the options menu from code, whose items are the level calibration actions handled in
     * onOptionsItemSelected.
     */
    private void show_level_calibration_menu(){
    	openOptionsMenu();
    }
    
    /**
     * Builds a geo URI with zoom 16, for example latitude 37.5 and longitude 127.0 give
     * geo:37.5,127.0?z=16, or geo:0,0?z=16 with no fix yet. The intent is limited to the maps app
     * package, and any exception from starting it opens that app's store page instead.
     */
    private void show_google_map(){
    	try {
            StringBuilder sb1 = new StringBuilder();
            
            boolean exist_location_info = location_info_exist();

            if(exist_location_info ){
            	double latitude = m_location_listener.get_latitude();
            	double longitude = m_location_listener.get_longitude();
            	
    			sb1.append("geo:"+latitude+","+longitude+"?z=16");
            }
            
            else
            {
            	sb1.append("geo:0,0?z=16");
            }
            
            String uri_string = sb1.toString();
            
            Intent intent = new Intent(Intent.ACTION_VIEW,
    				Uri.parse(uri_string));
    		intent.setPackage("com.google.android.apps.maps");
    		startActivity(intent);    
        } catch (Exception e) {
        	String uri = "com.google.android.apps.maps";
        	show_in_market(uri);
        }
    }
    
	/**
	 * Opens the store details page for the given package id in a new task; any failure is silently
	 * ignored.
	 */
	private void show_in_market( String uri )
	{    
		try
		{
	        Intent intent = new Intent(Intent.ACTION_VIEW, 
	                Uri.parse("market://details?id=" + uri));

	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		}

		catch(Exception e)
		{
			
		}
	}
	
	private void show_street_view(){
		Uri gmmIntentUri = Uri.parse("google.streetview:cbll=46.414382,10.013988");

		// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

		// Make the Intent explicit by setting the Google Maps package
		mapIntent.setPackage("com.google.android.apps.maps");

		startActivity(mapIntent);
	}
	
	private void play_android_click_sound(){
		// Plays the standard click through the view, which follows the system's sound-effect
		// setting.
		GetGameView().playSoundEffect(android.view.SoundEffectConstants.CLICK);
	}
	
	void ActivateAdView(){
		m_admob.ActivateAdView();
	}

	private void RemoveAdView(){
		m_admob.RemoveAdView();
	}

	private void ShowAdView(){
		m_admob.ShowAdView();
	}
	
	private void HideAdView(){
		m_admob.HideAdView();
	}
	
	/**
	 * Acquires a bright-screen wake lock only when the option is set and none is held, so repeated
	 * resumes never stack locks; it runs after read_preference in onResume so it sees the current
	 * option.
	 */
	public void LockScreenPower(){
		if(	(m_option.m_keep_screen_power_on) && null == m_wl ){
			// Requires android.permission.WAKE_LOCK
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if( null != pm ){
				m_wl =  pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame");
				if( null != m_wl ){
					m_wl.acquire();
				}
			}
		}
	}

	/**
	 * Releasing and nulling the lock lets the next LockScreenPower acquire a fresh one.
	 */
	public void ReleaseScreenPower(){
		if( null != m_wl ){
			m_wl.release();
			m_wl = null;
		}
	}
	
	/**
	 * The m_sensor_on guard stops double registration. Magnetometer, accelerometer and orientation
	 * use the UI rate while the gyroscope uses the faster game rate; the gyroscope and orientation
	 * sensors are registered only when present.
	 */
	public void RegisterSensorListener(){
    	 if( false == m_sensor_on ){
    		 m_sensorManager.registerListener(this, m_magneticSensor, SensorManager.SENSOR_DELAY_UI);
             m_sensorManager.registerListener(this, m_gravitySensor, SensorManager.SENSOR_DELAY_UI);
             
             if( m_gyroscope_found ){
            	 m_sensorManager.registerListener(this, m_gyroscopeSencor, SensorManager.SENSOR_DELAY_GAME);
             }
             
             if( null != m_orientationSensor )
             {
            	m_sensorManager.registerListener(this, m_orientationSensor, SensorManager.SENSOR_DELAY_UI); 
             }
             
             m_sensor_on = true;
             
             m_orientation_value_received = false;
         }
    }
    
	/**
	 * Unregisters every sensor of this listener at once and clears the guard so the next resume
	 * registers them again.
	 */
	public void UnregisterSensorListener(){
    	if( m_sensor_on ){
      	    m_sensorManager.unregisterListener(this);
    	    m_sensor_on = false;
    	    // The next gyroscope event starts a new interval instead of spanning the pause.
    	    timestamp = 0;
         }
    }
	
	/**
	 * Order matters: sensors start and the rotation is reset first, then preferences, locale and
	 * saved options load, and only then do the location and wake-lock steps run, because both read
	 * options set by read_preference.
	 */
	@Override
    protected void onResume() {
		
		super.onResume();
        m_admob.resume();
		m_gameView.GetRenderer().setPause(false);
		m_gameView.onResume();
		RegisterSensorListener();
		reset_rotation();
		read_preference();
		read_locale();
		load_option();
		init_location_service();
		LockScreenPower();
    }

    /**
     * Stops everything onResume started, in roughly reverse order, before the platform pause.
     */
    @Override
    protected void onPause() {
    	ReleaseScreenPower();
		UnregisterSensorListener();
    	pause_location_service();
		m_gameView.GetRenderer().setPause(true);
		m_gameView.onPause();
        m_admob.pause();
        super.onPause();
    }

    /**
     * Repeats the sensor and location stop, both guarded so a second call does nothing, and saves
     * the level calibration and options.
     */
    @Override
    protected void onStop() {
    	UnregisterSensorListener();
    	pause_location_service();
		save_option();
		super.onStop();
    }

	/**
	 * Counts one more run before saving, which feeds the rate prompt schedule in
	 * show_rate_condition, and resets true north along with removing location updates.
	 */
	@Override
	protected void onDestroy(){
		inc_run_count_and_save_option();
		destroy_location_service();
		m_admob.destroy();
		super.onDestroy();
	}
	
	/**
	 * Back goes to the platform handling; every other key is handed to the renderer, whose result
	 * is returned.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean onkeyup_reult = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onkeyup_reult = super.onKeyUp(keyCode, event);
		} else {
			GameRenderer r = m_gameView.GetRenderer();
			onkeyup_reult = r.doKeyUp(keyCode, event);
		}

		return onkeyup_reult;

	}
	
	/**
	 * The renderer sees every touch event; the return value comes from the platform handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		m_gameView.GetRenderer().onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Once the do-not-show flag is 1 this is always false. Otherwise it is true on runs 1, 4 and
	 * 9, and above 10 whenever run count plus one is divisible by 5: 14 gives 15 % 5 == 0, so
	 * true; 15 gives 16 % 5 == 1, so false.
	 */
	boolean show_rate_condition(){
		boolean condition_result = false;
		
		if( m_app.m_option.m_do_not_show_again != 1 ){
			condition_result = false;
			
			int app_run_count = m_gameView.GetRenderer().m_gameApp.get_app_run_count();
			switch(app_run_count){
			case 1: case 4: case 9: {
				condition_result = true;
			}
			break;
			}
			
			if(app_run_count > 10){
				int rate_count = ( app_run_count + 1 ) % 5;
				if( 0 == rate_count ){
					condition_result = true;
				} else {
					condition_result = false;
				}
			}
		}
		
		return condition_result;
	}

    
    /**
     * When the prompt is due, back shows the rate dialog instead of leaving; each dialog choice
     * then finishes the activity.
     */
    @Override
	public void onBackPressed() {
    	if( show_rate_condition() ){
    		OnRequestShowRateDialog();
    	} else {
    		super.onBackPressed();
    	}
    }
	
	/**
	 * Volume keys step the music stream by one and show the system volume panel; back goes to the
	 * platform; every other key is reported as handled, so the platform does nothing with it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean KeyDownResult = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: {
			int currentVolume = ((AudioManager) getSystemService(AUDIO_SERVICE))
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int max_volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Clamped to the stream maximum: at 15 of 15 the value stays 15.
			currentVolume += 1;
			if (currentVolume > max_volume)
				currentVolume = max_volume;
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(
					AudioManager.STREAM_MUSIC, currentVolume,
					AudioManager.FLAG_SHOW_UI);
			KeyDownResult = true;
		}

			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			int currentVolume = ((AudioManager) getSystemService(AUDIO_SERVICE))
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Clamped at zero so pressing down at silence has no effect.
			currentVolume -= 1;
			if (currentVolume < 0)
				currentVolume = 0;
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(
					AudioManager.STREAM_MUSIC, currentVolume,
					AudioManager.FLAG_SHOW_UI);
			KeyDownResult = true;
		}

			break;
		case KeyEvent.KEYCODE_BACK:
			KeyDownResult = super.onKeyDown(keyCode, event);
			break;

		default: {
			KeyDownResult = true;
		}
		}
		
		return KeyDownResult;
	}
	
	/**
	 * Opens this app's own store page; any failure is swallowed.
	 */
	private void open_google_market(){
    	try{
    	    Intent	intent = new Intent();
    	    intent.setAction(Intent.ACTION_VIEW);
    	    intent.setData(Uri.parse("market://details?id="+"app.belmelix.icompass"));
    	    startActivity(intent);	
    	} catch(Exception e) {}
    }

	private void load_insterstitial_ad(){
		m_admob_interstitial.loadInterstitial();		
	}

	private void show_insterstitial_ad(){
		m_admob_interstitial.showInterstitial();		
	}
	
	/**
	 * Opens the preference screen; on the next resume read_preference picks up whatever was
	 * changed there.
	 */
	private void show_option(){
		// Launch Preference activity
		Intent i = new Intent().setClass(this, PreferenceActivi.class);
	    startActivityForResult(i, REQUEST_CODE_PREFERENCES);
	}

	private void inc_run_count_and_save_option(){
		m_app.m_option.m_run_count ++;
		save_option();
	}
	
	/**
	 * Copies the level calibration from the game app into the shared option object before it is
	 * saved, so the stored values match what is on screen.
	 */
	private void save_option(){
		GameApp gameApp = GetGameView().GetRenderer().m_gameApp;
		m_app.m_option.m_level_cali_x = gameApp.get_level_cali_x();
		m_app.m_option.m_level_cali_y = gameApp.get_level_cali_y();
		
		m_app.SaveData();
	}
	
	/**
	 * Loads saved data first, then pushes the run count and level calibration back into the game
	 * app; the reverse of save_option.
	 */
	private void load_option(){
		m_app.LoadData();
		
		int app_run_count = m_app.m_option.m_run_count;
		m_gameView.GetRenderer().m_gameApp.set_app_run_count(app_run_count);

		float accel_cali_x = m_app.m_option.m_level_cali_x;
		float accel_cali_y = m_app.m_option.m_level_cali_y;
		m_gameView.GetRenderer().m_gameApp.set_level_cali(accel_cali_x, accel_cali_y);
	}
	
	private void reset_true_north(){
		GetGameView().GetRenderer().m_gameApp.reset_true_north();
	}
	
	private void reset_rotation(){
		GetGameView().GetRenderer().m_gameApp.reset_rotation();
	}
	
	private void read_locale(){
		// Korean as the default language switches the game app into its Hangul text mode.
		boolean hangul_mode = Locale.getDefault().getLanguage().equals("ko");
		
		GameRenderer r = m_gameView.GetRenderer();
		r.m_gameApp.set_hangul_mode(hangul_mode);
	}
	
	/**
	 * Each key falls back to the given default when never stored. The static ms_on_create_pass
	 * skips the display refresh on the first call in the process and refreshes on every later one.
	 */
	private void read_preference(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		m_option.m_show_level = prefs.getBoolean("option_show_level", true);
		m_option.m_show_slope_angle = prefs.getBoolean("option_show_slope_angle", true);
		m_option.m_show_magnetic = prefs.getBoolean("option_show_magnetic", true);
		m_option.m_option_use_location_service = prefs.getBoolean("option_use_location_service", true);
		m_option.m_align_rotate_angle = prefs.getBoolean("option_align_rotate_angle", true);
		m_option.m_keep_screen_power_on = prefs.getBoolean("option_keep_screen_on", true);
		m_option.m_dir_text_to_english = prefs.getBoolean("option_dir_text_to_english", false);
		m_option.m_option_show_level_error_button = prefs.getBoolean("option_show_level_error_button", true);
		
		m_gameView.GetRenderer().m_gameApp.set_show_level( m_option.m_show_level );
		m_gameView.GetRenderer().m_gameApp.set_show_slope_angle( m_option.m_show_slope_angle );
		m_gameView.GetRenderer().m_gameApp.set_show_magnetic( m_option.m_show_magnetic );
		m_gameView.GetRenderer().m_gameApp.set_dir_text_to_english( m_option.m_dir_text_to_english );
		m_gameView.GetRenderer().m_gameApp.set_show_level_error_button( m_option.m_option_show_level_error_button );
		
		m_gameView.GetRenderer().m_gameApp.set_use_location_service( m_option.m_option_use_location_service );
		m_gameView.GetRenderer().m_gameApp.set_align_rotate_angle( m_option.m_align_rotate_angle );
		
		if( ms_on_create_pass ){
			ms_on_create_pass = false;
		} else {
			m_gameView.GetRenderer().m_gameApp.refresh_display();
		}
	}
	
	private void updateCounterText() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int counter = prefs.getInt(KEY_MY_PREFERENCE, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public int get_magnetic_accuracy_value(){
		return m_magnetic_accuracy_value;
	}
	
	public int get_accel_accuracy_value(){
		return m_accel_accuracy_value;
	}
	
	/**
	 * Updates only the sensor that reported, and only for the four listed accuracy values. The
	 * combined state is 2 when both are high or one is high and the other medium, 1 when both are
	 * medium, and 0 otherwise, e.g. magnetic high with accel low gives 0.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		switch( sensor.getType() ){
		case Sensor.TYPE_ACCELEROMETER:{
			switch(accuracy){
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
					m_accel_accuracy_value = accuracy;
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
					m_accel_accuracy_value = accuracy;
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
					m_accel_accuracy_value = accuracy;
				break;
				
				case SensorManager.SENSOR_STATUS_UNRELIABLE:
					m_accel_accuracy_value = accuracy;
				break;
			}
		}
		break;
		
		case Sensor.TYPE_MAGNETIC_FIELD:{
			switch(accuracy){
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
					m_magnetic_accuracy_value = accuracy;
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
					m_magnetic_accuracy_value = accuracy;
				break;
				
				case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
					m_magnetic_accuracy_value = accuracy;
				break;
				
				case SensorManager.SENSOR_STATUS_UNRELIABLE:
					m_magnetic_accuracy_value = accuracy;
				break;
			}
		}
		break;
		}
		
		// accuracy state passed on: 2 = high, 1 = medium, 0 = low
		if( SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_magnetic_accuracy_value
			&&
			SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_accel_accuracy_value
		){
			m_gameView.GetRenderer().m_gameApp.set_accuracy_state(
					2
					);
		}
		else if( SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_magnetic_accuracy_value
			&&
			SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_accel_accuracy_value
		){
			m_gameView.GetRenderer().m_gameApp.set_accuracy_state(
					2
					);
		}
		else if( SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_magnetic_accuracy_value
				&&
				SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_accel_accuracy_value
			 ){
			m_gameView.GetRenderer().m_gameApp.set_accuracy_state(
					2
					);
		}
		
		else if( SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_magnetic_accuracy_value
				 &&
				 SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_accel_accuracy_value
		){
			m_gameView.GetRenderer().m_gameApp.set_accuracy_state(
					1
					);
		}
		
		else if( SensorManager.SENSOR_STATUS_UNRELIABLE != m_magnetic_accuracy_value
				&&
				SensorManager.SENSOR_STATUS_UNRELIABLE != m_accel_accuracy_value
		){
			m_gameView.GetRenderer().m_gameApp.set_accuracy_state(
				0
			);
		}
		
		else {
			m_gameView.GetRenderer().m_gameApp.set_accuracy_state(
				0
			);
		}
	}
	
	/**
	 * Only magnetometer, accelerometer and orientation events reach the heading code below the
	 * switch; gyroscope events leave through the return inside their case.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensor_type = event.sensor.getType();
		
		switch(sensor_type){
		case Sensor.TYPE_MAGNETIC_FIELD:{
			m_magnet_acquired = true;
			
			System.arraycopy(event.values, 0, m_magnet, 0, 3);
			
			// Field magnitude as the vector length: readings (30, 0, -40) give sqrt(900 + 1600) =
			// 50.
			float magnetic_field = (float) Math.sqrt(
					m_magnet[0] * m_magnet[0] +
					m_magnet[1] * m_magnet[1] +
					m_magnet[2] * m_magnet[2]
				);
			
			GameRenderer r = m_gameView.GetRenderer();
			r.m_gameApp.set_magnetic_field(magnetic_field);
		}
		break;
		case Sensor.TYPE_ACCELEROMETER:{
			m_accel_acquired = true;
			
			System.arraycopy(event.values, 0, m_accel, 0, 3);
			
			// Updates the accelerometer-magnetometer orientation on every accelerometer event,
			// before the values are passed to the game app.
			calculateAccMagOrientation();
			
			GameRenderer r = m_gameView.GetRenderer();
			r.m_gameApp.SetAccelSensorValue(m_accel[0], m_accel[1], m_accel[2]);
		}
		break;
		case Sensor.TYPE_GYROSCOPE:{
			gyroFunction_delta_value(event);
			System.arraycopy(event.values, 0, m_Gyroscope, 0, 3);
		}
		return;
		case Sensor.TYPE_ORIENTATION:{
			m_orientation_value_received = true;
			
			System.arraycopy(event.values, 0, m_orientation_old_style, 0, 3);
		}
		break;
		}	
		
		// Latches once both sensors have delivered at least one reading; the gyroscope code waits
		// for this.
		if( false == m_accel_magnet_acquired ){
			if(m_accel_acquired && m_magnet_acquired){
				m_accel_magnet_acquired = true;	
			}
		}
		
		boolean matrix_rotation_success = false;
		float prev_dest_angle = m_destAngle;
		
		if( null != m_accel && null != m_magnet )
		{
			// Needs both an accelerometer and a magnetometer reading; getRotationMatrix returns
			// false for readings it cannot use, such as free fall, and then the heading is not
			// changed here.
			boolean success = SensorManager.getRotationMatrix(m_R, m_I, m_accel, m_magnet);
			if( success )
			{
				SensorManager.getOrientation(m_R, m_orientation);
				m_azimuth = m_orientation[0]; // orientation contains: azimuth, pitch and roll
				// Azimuth in radians is turned into degrees and negated, then passed to
				// NormalizeRange with 360 before being sent as the compass rotation.
				m_destAngle = -util.RadToDeg(m_azimuth);
				m_destAngle = util.NormalizeRange(m_destAngle, 360);
				
				matrix_rotation_success = true;
				
				m_gameView.GetRenderer().m_gameApp.SetCompassRot( m_destAngle );
			}
		}
		
		// An exact zero both before and after is treated as no real result, so the old-style
		// orientation value is used when one has been received.
		if( prev_dest_angle == 0.0f && m_destAngle == 0.0f ){
			matrix_rotation_success = false;
		}
		
		// The fallback uses the negated azimuth of the orientation sensor, already in degrees,
		// passed through the same range step.
		if(
			m_orientation_value_received
			&&
			false == matrix_rotation_success
		){
			float angle = util.NormalizeRange(-m_orientation_old_style[0], 360);
			
			m_gameView.GetRenderer().m_gameApp.SetCompassRot( angle );
		}
	}
	
	/**
	 * Writes azimuth, pitch and roll into m_accMagOrientation only when the rotation matrix can be
	 * built; the inclination matrix is skipped by passing null.
	 */
	public void calculateAccMagOrientation() {
        if (SensorManager.getRotationMatrix(m_rotationMatrix, null, m_accel, m_magnet)) {
                SensorManager.getOrientation(m_rotationMatrix, m_accMagOrientation);
        }
	}
	
	private void gyroFunction_abs_value(SensorEvent event) {
        // don't start until first accelerometer/magnetometer orientation has been acquired
        if (m_accel_magnet_acquired == false) return;
 
        // Initialization of the gyroscope based rotation matrix
        if(initState) {
                float[] initMatrix = GyroscopeCalc.getRotationMatrixFromOrientation(m_accMagOrientation);
                m_gyroMatrix = GyroscopeCalc.matrixMultiplication(m_gyroMatrix, initMatrix);
                initState = false;
        }
        
        if(init_accel){
        	if(0.0f != m_accel[2]){
        		m_init_accel_z = m_accel[2];
        		init_accel = false;
        	}
        }
 
        // copy the new gyro values into the gyro array
        // convert the raw gyro data into a rotation vector
        float[] deltaVector = new float[4];
        if(timestamp != 0) {
                final double dT = (event.timestamp - timestamp) * NS2S;
                System.arraycopy(event.values, 0, m_gyro, 0, 3);
                GyroscopeCalc.getRotationVectorFromGyro(m_gyro, deltaVector, dT / 2.0f);
        }
 
        // measurement done, save current time for next interval
        timestamp = event.timestamp;
 
        // convert rotation vector into rotation matrix
        float[] deltaMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(deltaMatrix, deltaVector);
 
        // apply the new rotation interval on the gyroscope based rotation matrix
        m_gyroMatrix = GyroscopeCalc.matrixMultiplication(m_gyroMatrix, deltaMatrix);
 
        // get the gyroscope based orientation from the rotation matrix
        SensorManager.getOrientation(m_gyroMatrix, m_gyroOrientation);
        
        GameRenderer r = m_gameView.GetRenderer();
        
        if((m_init_accel_z < 0.0f) && (m_accel[2] > 0.0f)){
        	r.m_gameApp.SetGyroRotDir(-1.0f);
        }
        else if((m_init_accel_z > 0.0f) && (m_accel[2] < 0.0f)){
        	r.m_gameApp.SetGyroRotDir(-1.0f);
        }
        else{
        	r.m_gameApp.SetGyroRotDir(1.0f);
        }
        
        r.m_gameApp.SetGyroscopeAbsValue(m_gyroOrientation[0], m_gyroOrientation[1], m_gyroOrientation[2]);  	
	}
	
	/**
	 * Turns one gyroscope sample into the rotation of just that step: angular rate times the
	 * interval, halved as passed, becomes a rotation vector, then a matrix, then angles for the
	 * game app. An interval of 0.02 s passes 0.01. Nothing is accumulated here, and the first
	 * event after a reset only records its timestamp.
	 */
	private void gyroFunction_delta_value(SensorEvent event) {
        // don't start until first accelerometer/magnetometer orientation has been acquired
        if (m_accel_magnet_acquired == false) return;
        
        // copy the new gyro values into the gyro array
        // convert the raw gyro data into a rotation vector
        float[] deltaVector = new float[4];
        if(timestamp != 0) {
                final double dT = (event.timestamp - timestamp) * NS2S;
                System.arraycopy(event.values, 0, m_gyro, 0, 3);
                GyroscopeCalc.getRotationVectorFromGyro(m_gyro, deltaVector, dT / 2.0f);
        }
        
        // measurement done, save current time for next interval
        timestamp = event.timestamp;
        
        // convert rotation vector into rotation matrix
        float[] deltaMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(deltaMatrix, deltaVector);
    	
        // get the gyroscope based orientation from the rotation matrix
        SensorManager.getOrientation(deltaMatrix, m_gyroDeltaOrientation);
        
        GameRenderer r = m_gameView.GetRenderer();
        r.m_gameApp.SetGyroscopeDeltaValue(m_gyroDeltaOrientation[0], m_gyroDeltaOrientation[1], m_gyroDeltaOrientation[2]);
	}
	
    /**
     * The rate dialog is shown through the dialog handler rather than directly.
     */
    public void OnRequestShowRateDialog(){
    	ms_show_dialog_handler.sendEmptyMessage( 0 );
    }

    public void OnShowCalibration(){
    	ms_show_dialog_handler.sendEmptyMessage( 1 );
    }
    
    public void OnShowLocationPage(){
    	ms_show_dialog_handler.sendEmptyMessage( 2 );
    }

    private void show_rate_dialog(){    	
		showDialog(RATE_DIALOG);
    }
	

	/**
	 * The toast and the dialog carry the same message; the dialog's OK and cancel both finish the
	 * activity.
	 */
	private void show_quit_dialog(){    	
		Toast.makeText(this, getString(R.string.quit_dialog_message), Toast.LENGTH_SHORT).show();
		showDialog(QUIT_DIALOG);
	}
	
    private void show_location_page(){
		// Launch location activity
		Intent i = new Intent().setClass(this, LocationActivi.class);
	    startActivity(i);
    }
    
	private void show_calibration(){
		// Launch calibration activity
		Intent i = new Intent().setClass(this, CalibrationActivi.class);
	    startActivity(i);
	}
	
	/**
	 * The platform keeps a dialog per id after first creation, so each builder below runs once per
	 * id while the activity lives; an unknown id returns null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder b = null;

		switch (id) {
		case RATE_DIALOG: {
			b = new AlertDialog.Builder(this);			
			
			b.setIcon(R.drawable.icon)
			.setTitle(R.string.dialog_title)
			.setMessage(R.string.dialog_message)
			.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Setting the flag in the shared option object stops show_rate_condition from
					// ever returning true again.
					m_app.m_option.m_do_not_show_again = 1;
					open_google_market();
					finish();
					}
			})
			.setNeutralButton(R.string.dialog_later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
					}
			})
			.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					m_app.m_option.m_do_not_show_again = 1;
					finish();
					}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			
			dialog = b.create();
		}
		break;
		
		case LEVEL_CORRECTION_DIALOG: {
			b = new AlertDialog.Builder(this);			
			
			b.setIcon(R.drawable.icon)
			.setTitle(R.string.level_dialog_title)
			.setMessage(R.string.level_dialog_message)
			.setPositiveButton(R.string.level_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Calibrates the level from the current accelerometer state only after the
					// user confirms, then shows a completion toast.
					m_gameView.GetRenderer().m_gameApp.OnDoAccelCalibration();
					Toast.makeText(CompassActivi.this, getString(R.string.level_error_correction_completed), Toast.LENGTH_SHORT).show();
				}
			})
			.setNegativeButton(R.string.level_dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
			
			dialog = b.create();
		}
		break;
		
		case QUIT_DIALOG: {
			b = new AlertDialog.Builder(this);			
			
			b.setIcon(R.drawable.icon)
			.setTitle(R.string.quit_dialog_title)
			.setMessage(R.string.quit_dialog_message)
			.setPositiveButton(R.string.quit_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
			    }
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
			    }
			});
			
			dialog = b.create();
		}
		break;
		}
		
		return dialog;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.level_correction_menu, menu);
		return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean option_handled = false;
		
		switch (item.getItemId()) {
		// Calibration asks for confirmation through a dialog, whereas reset applies at once and
		// only shows a toast.
		case R.id.do_level_calibration: {
			showDialog(LEVEL_CORRECTION_DIALOG);
			option_handled = true;
		}
		break;

		case R.id.reset_level_calibration: {
			m_gameView.GetRenderer().m_gameApp.OnResetAccelCalibration();
			String message = getString(R.string.level_error_correction_reset);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			option_handled = true;
		}
		break;
		}

		// Items not handled here fall through to the platform's handling.
		if (option_handled == false)
			option_handled = super.onOptionsItemSelected(item);

		return option_handled;

	}
}
