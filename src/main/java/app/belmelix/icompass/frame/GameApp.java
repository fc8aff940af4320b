/*
 * Drives a compass screen drawn in a fixed 720x1024 design space: it scales that space to the real
 * surface, runs a per-frame update and draw through the current mode, and overlays a black fade.
 * Requests go into a queue and are polled once per frame; a main-menu request fades out and then
 * back in. Sensor readings, calibration offsets and display options are stored here or forwarded
 * to the single MainMode. Ad, dialog and page actions are routed to CompassApp or its activity
 * through the application context. InitVars also publishes this object and its bitmap manager as
 * statics on Entity.
 */
package app.belmelix.icompass.frame;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.belmelix.icompass.CompassActivi;
import app.belmelix.icompass.CompassApp;
import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgr;
import app.belmelix.icompass.object.Entity;

import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GameApp {
	/**
	 * FADE_IN lowers the overlay alpha from opaque to clear, FADE_OUT raises it, and FADE_NONE
	 * draws no overlay.
	 */
	enum FADE_MODE
	{
		FADE_NONE,
		FADE_IN,
		FADE_OUT
	};
	
	/**
	 * Design-space size that every scale ratio and offset in SetResolution is measured against;
	 * its aspect 1024/720 is about 1.422.
	 */
	public final static float ms_orgWidth = 720.0f;

	public final static float ms_orgHeight = 1024.0f;

	/**
	 * Pixel height read by getStatusBarHeight in InitVars; half of it is added to the touch Y
	 * offset. It is still 0 when the constructor first calls SetResolution.
	 */
	public float m_status_bar_height = 0.0f;	// 상태바 높이

	public Context m_context;

	public BitmapMgr m_bitmap_mgr = new BitmapMgr();

	public Random m_rand = new Random();

	public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();

	/**
	 * Set once by InitLogo; sensor, rotation and declination calls go straight to it, so they need
	 * the constructor to have run.
	 */
	MainMode m_mainMode;

	/**
	 * Mode that receives update, draw, touch and surface-change calls; InitLogo points it at
	 * m_mainMode.
	 */
	Mode m_mode;

	/**
	 * Time of the last GetElapsedSecond call in milliseconds; Init seeds it so the first frame
	 * measures from construction.
	 */
	long m_lastTick;
	public float m_fps = 0.0f;

	/**
	 * Surface size and the letterbox fit computed by SetResolution: offsets centre the design
	 * area, ratios scale design units to pixels, and reverse ratios scale pixels back.
	 */
	public float m_width = ms_orgWidth;
	public float m_height = ms_orgHeight;
	public float m_adjHeight = ms_orgHeight;
	public float m_offsetX = 0.0f;
	public float m_offsetY = 0.0f;
	public float m_offsetX_no_ad = 0.0f;
	public float m_offsetY_no_ad = 0.0f;
	float m_screen_width = ms_orgWidth;
	float m_screen_height = ms_orgHeight;
	public float m_widthRatio = 1.0f;
	public float m_heightRatio = 1.0f;
	public float m_reverseWidthRatio = 1.0f;
	public float m_reverseHeightRatio = 1.0f;
	/**
	 * Touch-mapping values, computed from m_screen_width and m_screen_height rather than from the
	 * surface size.
	 */
	public float m_offsetX_for_point = 0.0f;
	public float m_offsetY_for_point = 0.0f;
	public float m_reverseWidthRatio_for_point = 1.0f;
	public float m_reverseHeightRatio_for_point = 1.0f;
	public float m_widthRatio_no_ad = 1.0f;
	public float m_heightRatio_no_ad = 1.0f;

	/**
	 * Makes InitGame's loading run once per instance.
	 */
	boolean m_init_game = false;
	
	public static boolean ms_show_debug = false;

	boolean m_bGameIsInProgress = false;

	boolean m_quit_game = false;
	
	/**
	 * Cleared by the first do_quit_game call; later calls do nothing.
	 */
	boolean m_onetime_quit_game = true;
	
	/**
	 * Lets OnSurfaceChanged reach the mode only on its first call.
	 */
	boolean m_bOneTimeResolution = true;

	/**
	 * MODE_NONE means no pending change; FADE_MODE_MAIN_MENU runs a fade-out then fade-in;
	 * REQUEST_QUIT sets the quit flag.
	 */
	public enum REQUEST
	{
		MODE_NONE,
		FADE_MODE_MAIN_MENU,
		REQUEST_QUIT
	}

	FADE_MODE m_fade_mode = FADE_MODE.FADE_NONE;
	/**
	 * Fade progress: 0 is clear and 1 is opaque; fade-out runs on to 1.4 to hold black.
	 * m_fade_alpha keeps the alpha byte in the top 8 bits with black RGB.
	 */
	float m_fade_alpha_factor = 0.0f;
	int m_fade_alpha = 0;
	/**
	 * Held from request() of a main-menu fade until ProcessEndOfFadeOut, so new requests are
	 * rejected meanwhile; m_fade_mode_change holds the request finished at fade-out end.
	 */
	boolean m_fade_lock = false;
	REQUEST m_fade_mode_change = REQUEST.MODE_NONE;

	/**
	 * Thread-safe FIFO: request() adds and update() polls.
	 */
	ConcurrentLinkedQueue<REQUEST> m_request_queue = new ConcurrentLinkedQueue<REQUEST>();
	
	int m_buy_result = -1;	
	
	/**
	 * check_show_rate_dialog acts only when this is exactly 2.
	 */
	int m_app_run_count = 0;
	
	boolean m_rate_message_show = false;
	
	boolean m_ad_load_success = false;
	
	boolean m_ad_view_is_visible = false;
	
	/**
	 * Cleared by ShowInterAd and set by either load callback, so it means the load attempt ended,
	 * not that it succeeded.
	 */
	boolean m_inter_ad_load_finished = false;

	/**
	 * Zero point subtracted from the raw x and y readings by get_accel_x and get_accel_y; z has no
	 * calibration.
	 */
	private float m_accel_cali_x = 0.0f;
	private float m_accel_cali_y = 0.0f;
	
	private float m_accel_sensor_x = 0.0f;
	private float m_accel_sensor_y = 0.0f;
	private float m_accel_sensor_z = 0.0f;
	
	float m_magnetic_field = 0.0f;
	
	int m_accuracy_state = 2;
	
	boolean m_hangul_mode = true;
	
	////// 옵션 관련
	class Option
	{
		/**
		 * Display toggles; each is only stored here and read back through the matching get_ and
		 * set_ methods.
		 */
		boolean m_show_level = true;
		
		boolean m_show_slope_angle = true;
		
		boolean m_show_magnetic = true;
		
		boolean m_dir_text_to_english = false;
		
		boolean m_show_level_error_button = true;
		
		boolean m_use_location_service = true;	// 위치서비스 사용 여부

		boolean m_align_rotate_angle = true;
	}
	
	Option m_option = new Option();

	/**
	 * Order matters: SetResolution runs first with design size, giving ratios 1 and offsets 0.
	 * InitVars must set the context before ShowAdView uses it, and InitLogo must set m_mode before
	 * any update or draw.
	 */
	public GameApp(Context context, GameRenderer renderer) {
		SetResolution(ms_orgWidth, ms_orgHeight);
		
		InitVars(context);
		
		SetRenderer(renderer);
		
		Init();
		InitLogo();

		ShowAdView();
	}
	
	/**
	 * Called by the constructor and again by ReInitStatic, so Entity statics and bitmap resources
	 * always follow the latest context.
	 */
	public void InitVars(Context context) {

		m_context = context;
		
		m_bitmap_mgr.set_res(m_context.getResources());
		
		m_status_bar_height = getStatusBarHeight();
		
		Entity.ms_gameApp = this;
		Entity.ms_bitmap_mgr = m_bitmap_mgr;
	}
	
	
	//상태바 높이 취득
	public int getStatusBarHeight() {
		int result = 0;

		// getIdentifier returns 0 when the platform has no such dimen, leaving the result at 0.
		int resourceId = m_context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0) {
			result = m_context.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}
	
	/**
	 * Re-points context and renderer only; modes, fade state and options are kept.
	 */
	public void ReInitStatic(Context context, GameRenderer renderer) {

		InitVars(context);
		
		SetRenderer(renderer);
	}

	public void SetRenderer(GameRenderer renderer) {
		m_bitmap_mgr.SetRenderer(renderer);
	}

	public void Init() {
		m_lastTick = System.currentTimeMillis();

		// Bitmaps decoded with these options are not rescaled for screen density.
		m_bmpOption.inScaled = false;		
	}
	
	void InitLogo() {
		m_mainMode = new MainMode();
		m_mode = m_mainMode;
	}
		
	/**
	 * Image sizes are loaded before the bitmaps, and sound and music start disabled.
	 */
	void InitGame() {
		if(!m_init_game) {
			m_init_game = true;
			
			m_bitmap_mgr.LoadImageFileSize();

			m_bitmap_mgr.LoadBmp();
			
			ApplySoundOption(false, false);
		}	
	}

	public void ApplySoundOption(boolean enable_bgm, boolean enable_sound) {
		
		SetEnableBgm(enable_bgm);
		SetEnableSound(enable_sound);
	}

	public void set_app_run_count(int app_run_count) {
		m_app_run_count = app_run_count;
	}
	
	public int get_app_run_count() {
		return m_app_run_count;
	}
	
	/**
	 * Returns seconds since the previous call, clamped to 0..45 ms. After a 2 s stall it returns
	 * 0.045, and if the clock moves backwards it returns 0. Each call moves m_lastTick, so a
	 * second call in the same frame gets almost nothing.
	 */
	public float GetElapsedSecond() {
		long ts = System.currentTimeMillis();

		long t = (ts - m_lastTick);

		if (t > 45) {
			t = 45;
		}
		if (t < 0) {
			t = 0;
		}

		float elapsedSecond = (float) (t) * 0.001f;

		m_lastTick = ts;

		return elapsedSecond;
	}

	public long GetCurTick() {
		return System.currentTimeMillis();
	}

	/**
	 * The mode updates first, then at most one request is taken, then the fade advances with the
	 * same delta, so a fade started this frame already moves this frame.
	 */
	public void update() {
		float elapsedSecond = GetElapsedSecond();

		m_mode.update(elapsedSecond);
		
		process_request_queue();
		
		
		update_fade(elapsedSecond);
	}

	void update_fade(float elapsedSecond)
	{
		switch(m_fade_mode)
		{
		case FADE_IN:
			// Factor falls 4 per second, so fade-in lasts 0.25 s. With a 0.045 s frame it goes 1
			// to 0.82, giving alpha (int)(0.82*255)=209 shifted into the top byte.
			m_fade_alpha_factor -= elapsedSecond * 4.f;
			m_fade_alpha = ((int)(m_fade_alpha_factor * 255f)) << 24;
			if(m_fade_alpha_factor <= 0.f)
			{
				m_fade_alpha_factor = 0.f;
				m_fade_mode = FADE_MODE.FADE_NONE;
			}
			break;

		case FADE_OUT:
			// Factor rises 4 per second: opaque after 0.25 s, held black until 1.4 (0.35 s), then
			// the pending request completes.
			m_fade_alpha_factor += elapsedSecond * 4.f;

			// Capping at 1 keeps the value in one byte; at factor 1.2, 306 shifted by 24 would
			// spill past the alpha byte.
			if(m_fade_alpha_factor >= 1.f)
				m_fade_alpha = 0xff000000;
			else
				m_fade_alpha = ((int)(m_fade_alpha_factor * 255f)) << 24;

			if(m_fade_alpha_factor >= 1.4f)
			{
				m_fade_mode = FADE_MODE.FADE_NONE;

				ProcessEndOfFadeOut();
			}
			break;
		}
	}

	private void process_request_queue() {
		// Requests wait in the queue while a fade-out runs; during fade-in or no fade, one is
		// taken per frame.
		if(m_fade_mode == FADE_MODE.FADE_OUT)
			return;

		REQUEST request = m_request_queue.poll();
		if(request == null)
			return;

		switch(request)
		{
		case FADE_MODE_MAIN_MENU:
			m_fade_mode_change = request;
			start_fade_out();
			break;

		case REQUEST_QUIT:
			Quit();
			break;
		}
	}

	/**
	 * Clears the pending change before acting on it, and releases m_fade_lock so request() accepts
	 * new requests again.
	 */
	void ProcessEndOfFadeOut() {
		REQUEST request = m_fade_mode_change;
		m_fade_mode_change = REQUEST.MODE_NONE;

		switch(request)
		{
		case FADE_MODE_MAIN_MENU:
			start_fade_in();
			ShowAdView();
			break;
		}

		m_fade_lock = false;
	}

	private void resume_sound() {
	}

	private void resume_bgm() {
	}

	/**
	 * Starts fully opaque (255 in the alpha byte) and clears from there.
	 */
	void start_fade_in() {
		m_fade_mode = FADE_MODE.FADE_IN;
		m_fade_alpha_factor = 1.f;
		m_fade_alpha = ((int)(m_fade_alpha_factor * 255f)) << 24;
	}

	void start_fade_out() {
		m_fade_mode = FADE_MODE.FADE_OUT;
		m_fade_alpha_factor = 0.f;
		m_fade_alpha = ((int)(m_fade_alpha_factor * 255f)) << 24;
	}

	/**
	 * The overlay is drawn after the mode so it covers the whole frame.
	 */
	public void draw(GameRenderer canvas) {

		m_mode.draw(canvas);
		
		draw_fade(canvas);
	}
	
	void draw_fade(GameRenderer canvas)
	{
		switch(m_fade_mode)
		{
		case FADE_IN:
		case FADE_OUT:
			canvas.drawColor(m_fade_alpha);
			break;
		}
	}

	/**
	 * Coordinates are passed on unchanged.
	 */
	public void updateTouchPos(final float x, final float y,
			final int action, final int pointerId, final boolean bPointerUp) {
		m_mode.updateTouchPos(x, y, action, pointerId, bPointerUp);

	}

	public void OnSurfaceChanged() {
		if(m_bOneTimeResolution) {
			m_bOneTimeResolution = false;		
			
			if(m_mode != null)
				m_mode.OnSurfaceChanged();	
		}	
	}
	
	public void PlaySound(int soundID) {

	}

	public void PlaySound(String fileName) {

	}
	
	/**
	 * Returns false while a main-menu fade is pending. Only FADE_MODE_MAIN_MENU takes the lock, so
	 * REQUEST_QUIT entries can queue repeatedly.
	 */
	public boolean request(REQUEST next_mode) {
		if(m_fade_lock)
			return false;

		m_request_queue.add(next_mode);

		switch(next_mode)
		{
		case FADE_MODE_MAIN_MENU:
			m_fade_lock = true;
			break;
		}

		return true;
	}
	
	void show_rate_dialog() {
		
		CompassApp app = (CompassApp) (m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();			
		activity.OnRequestShowRateDialog();
	}
	
	public void OnBackKeyPressed() {

	}

	/**
	 * Shows the rate dialog at most once per instance, and only when the run count is exactly 2; a
	 * count of 3 never triggers it.
	 */
	public void check_show_rate_dialog() {
		if(m_app_run_count == 2 && m_rate_message_show == false) {
			m_rate_message_show = true;
			
			CompassApp app = (CompassApp) (m_context.getApplicationContext());
			CompassActivi activity = app.GetActivity();			
			activity.OnRequestShowRateDialog();
		}
	}
		
	/*
	 * 사운드 효과음 및 BGM 설정
	 */
	public void SetEnableSound(boolean enable) {
	}

	public void SetEnableBgm(boolean enable) {
	}

	public void on_pause_sound() {
	}
	
	/*
	 * 게임종료
	 */
	public void Quit() {
		
		// Only sets the flag; callers poll is_quit_game.
		m_quit_game = true;
	}
	
	public boolean is_quit_game() {
		return m_quit_game;
	}
	
	/**
	 * SetResolution reads these values for touch mapping, so they need to be set before it runs;
	 * until then they hold the design size.
	 */
	public void set_screen_res(int screen_width, int screen_height) {
		m_screen_width = screen_width;
		m_screen_height = screen_height;		
	}
	
	/**
	 * Fits the design area inside the surface. For 1080x1920 the ratio 1.78 is at least 1.422, so
	 * the width fills: adjHeight 1536, offsetY 192, both ratios 1.5. For 1600x1200 the height
	 * fills: adjustedWidth 843.75, offsetX 378.125, ratios 1.171875.
	 */
	public void SetResolution(float width, float height) {
		m_width = width;
		m_height = height;
		
		float rateSource = m_height / m_width;
		float rateTarget = ms_orgHeight / ms_orgWidth;		
		if(rateSource < rateTarget) {
			m_adjHeight = m_height;	
			float adjustedWidth = (m_height * ms_orgWidth) / ms_orgHeight;
			m_offsetX = (m_width - adjustedWidth) * 0.5f;
			m_offsetY = 0.0f;
			m_widthRatio = adjustedWidth / ms_orgWidth;
			m_heightRatio = m_height / ms_orgHeight;
			m_reverseWidthRatio = ms_orgWidth / adjustedWidth;
			m_reverseHeightRatio = ms_orgHeight / m_height;
		} else {
			m_adjHeight = (m_width * ms_orgHeight) / ms_orgWidth;	
			m_offsetX = 0.0f;
			m_offsetY = (m_height - m_adjHeight) * 0.5f;
			m_widthRatio = m_width / ms_orgWidth;
			m_heightRatio = m_adjHeight / ms_orgHeight;
			m_reverseWidthRatio = ms_orgWidth / m_width;
			m_reverseHeightRatio = ms_orgHeight / m_adjHeight;
		}
		
		// Repeats the fit for the screen size to map touches. For a 1080x1920 screen,
		// adjustedHeight is 1536, offsetY is 192 plus half the status bar, and both reverse ratios
		// are 0.667.
		rateSource = m_screen_height / m_screen_width;	
				
		if(rateSource < rateTarget) {
			float adjustedWidth = (m_screen_height * ms_orgWidth) / ms_orgHeight;
			m_offsetX_for_point = (m_screen_width - adjustedWidth) * 0.5f;
			m_offsetY_for_point = m_status_bar_height * 0.5f;	//상태바 높이 고려
			m_reverseWidthRatio_for_point = ms_orgWidth / adjustedWidth;
			m_reverseHeightRatio_for_point = ms_orgHeight / m_screen_height;
		} else {
			float adjustedHeight = (m_screen_width * ms_orgHeight) / ms_orgWidth;
			m_offsetX_for_point = 0.0f;
			m_offsetY_for_point = (m_screen_height - adjustedHeight) * 0.5f + m_status_bar_height * 0.5f;	//상태바 높이 고려			
			m_reverseWidthRatio_for_point = ms_orgWidth / m_screen_width;
			m_reverseHeightRatio_for_point = ms_orgHeight / adjustedHeight;
		}
		
	}


	public boolean GetEnableSensor() {
		return true;
	}

	public void do_quit_game() {
		if (m_onetime_quit_game){
			m_onetime_quit_game = false;
		}
	}

	public void PlayAndroidClickSound() {
		GetActivity().OnPlayAndroidClickSound();
	}

	/**
	 * Throws ClassCastException if the application object is not a CompassApp.
	 */
	public CompassActivi GetActivity() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();
		return activity;
	}

	public void request_show_ad_view() {
		ShowAdView();
	}
	
	/**
	 * The visibility flag stops OnShowAdView from being called again while the view counts as
	 * shown; HideAdView mirrors this.
	 */
	void ShowAdView() {
		
		if (m_ad_view_is_visible == false){
			CompassApp app = (CompassApp)(m_context.getApplicationContext());
			app.OnShowAdView();

			m_ad_view_is_visible = true;
		}
	}
	
	void HideAdView() {
		
		if (m_ad_view_is_visible){
			CompassApp app = (CompassApp)(m_context.getApplicationContext());
			app.OnHideAdView();
			
			m_ad_view_is_visible = false;
		}
	}
	
	void ActivateAdView() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		app.OnActivateAdView();	
	}
	
	/**
	 * Hides and re-shows the view, called after a successful ad load, but only while it counts as
	 * visible.
	 */
	void ForceShowIfAdViewIsVisible() {
		
		if (m_ad_view_is_visible){
			// 광고 뷰를 숨겼다가 다시 표시
			CompassApp app = (CompassApp)(m_context.getApplicationContext());
			app.OnHideAdView();			
			app.OnShowAdView();
		}
	}	
	
	public void OpenGoogleMarket() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		app.OnOpenGoogleMarket();		
	}
	
	public void LoadInterAd() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		app.OnLoadInterstitialAd();	
	}
	
	/**
	 * Clears the finished flag before showing, so get_inter_ad_load_finished stays false until the
	 * next load callback.
	 */
	public void ShowInterAd() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		m_inter_ad_load_finished = false;
		app.OnShowInterstitialAd();	
	}
	
	/**
	 * Takes the current raw reading as zero: with raw x 0.3 captured, a later raw 0.5 reads as
	 * 0.2.
	 */
	public void OnDoAccelCalibration() {
		
		m_accel_cali_x = m_accel_sensor_x;
		m_accel_cali_y = m_accel_sensor_y;
	}
	
	public void OnResetAccelCalibration() {
		
		m_accel_cali_x = 0.0f;
		m_accel_cali_y = 0.0f;
	}
	
	public void OnShowAccelCalibrationMenu() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();
		activity.OnShowLevelCalibrationMenu();			
	}	
	
	/**
	 * Sets the offsets directly, for example from stored values, without needing a live reading.
	 */
	public void set_level_cali(float level_cali_x, float level_cali_y) {
		m_accel_cali_x = level_cali_x;
		m_accel_cali_y = level_cali_y;		
	}
	
	public float get_level_cali_x() {
		return m_accel_cali_x;
	}
	
	public float get_level_cali_y() {
		return m_accel_cali_y;
	}
	
	public void OnShowPreference() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();
		activity.OnShowOption();			
	}
	
	public void OnShowMap() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();
		activity.OnShowMap();			
	}
	
	public void OnShowCalibration() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();
		activity.OnShowCalibration();					
	}	
	
	public void OnShowLocationPage() {
		CompassApp app = (CompassApp)(m_context.getApplicationContext());
		CompassActivi activity = app.GetActivity();
		activity.OnShowLocationPage();			
	}
	
	public void OnAdShowSuccess() {
		m_ad_load_success = true;
		ForceShowIfAdViewIsVisible();
	}
	
	public void OnAdShowFail() {
		m_ad_load_success = false;
	}
	
	public void OnInterAdLoadSuccess() {
		m_inter_ad_load_finished = true;
	}
	
	public void OnInterAdLoadFail() {
		m_inter_ad_load_finished = true;
	}
	
	public boolean get_inter_ad_load_finished() {
		return m_inter_ad_load_finished;
	}
	
	/**
	 * Only this forwarder checks m_mainMode for null; the others need the constructor to have set
	 * it.
	 */
	public void SetCompassRot(float angle) {
		if (m_mainMode != null)
			m_mainMode.SetCompassRot(angle);
	}

	public void SetGyroRotDir(float gyro_rot_dir) {
		m_mainMode.SetGyroRotDir(gyro_rot_dir);
	}
	
	public float get_accel_x() {
		return m_accel_sensor_x - m_accel_cali_x;
	}
	
	public float get_accel_y() {
		return m_accel_sensor_y - m_accel_cali_y;
	}
	
	public float get_accel_z() {
		return m_accel_sensor_z;
	}	
	
	public float get_magnetic_field() {
		return m_magnetic_field;
	}
	
	public void set_magnetic_field(float magnetic_field) {
		m_magnetic_field = magnetic_field;
	}
	
	/**
	 * Stores the raw, uncalibrated values and forwards those raw values to MainMode; calibration
	 * applies only through the getters.
	 */
	public void SetAccelSensorValue(float accel_x, float accel_y, float accel_z) {
		m_accel_sensor_x = accel_x;
		m_accel_sensor_y = accel_y;
		m_accel_sensor_z = accel_z;
		
		m_mainMode.SetAccelSensorValue(accel_x, accel_y, accel_z);
	}

	public void SetGyroscopeDeltaValue(float velocity_x, float velocity_y, float velocity_z) {
		m_mainMode.SetGyroscopeDeltaValue(velocity_x, velocity_y, velocity_z);
	}
	
	public void SetGyroscopeAbsValue(float accel_x, float accel_y, float accel_z) {
		m_mainMode.SetGyroscopeAbsValue(accel_x, accel_y, accel_z);
	}
	
	public void SetGyroscopeFound(boolean found) {
		m_mainMode.SetGyroscopeFound(found);
	}
	
	public int GetAngleDegree() {
		
		return m_mainMode.GetAngleDegree();
	}
	
	public float GetAngleDegreeF() {
		
		return m_mainMode.GetAngleDegreeF();
	}
	
	public void set_dir_text_to_english(boolean dir_text_to_english) {
		m_option.m_dir_text_to_english = dir_text_to_english;
	}
	
	public void refresh_display() {
		m_mainMode.refresh_display();
	}
	
	public boolean get_dir_text_to_english() {
		return m_option.m_dir_text_to_english;
	}
	
	public void set_show_level(boolean show_level) {
		m_option.m_show_level = show_level;
	}
	
	public boolean get_show_level() {
		return m_option.m_show_level;
	}
	
	public void set_show_slope_angle(boolean show_slope_angle) {
		m_option.m_show_slope_angle = show_slope_angle;
	}
	
	public boolean get_show_slope_angle() {
		return m_option.m_show_slope_angle;
	}	
	
	public void set_show_level_error_button(boolean show_level_error_button) {
		m_option.m_show_level_error_button = show_level_error_button;
	}
	
	public boolean get_show_level_error_button() {
		return m_option.m_show_level_error_button;
	}	
	
	public void set_show_magnetic(boolean show_magnetic) {
		m_option.m_show_magnetic = show_magnetic;
	}
	
	public boolean get_show_magnetic() {
		return m_option.m_show_magnetic;
	}
	
	public void set_use_location_service(boolean use_location_service) {
		m_option.m_use_location_service = use_location_service;
	}
	
	public boolean get_use_location_service() {
		return m_option.m_use_location_service;
	}	
	
	public void set_align_rotate_angle(boolean align_rotate_angle) {
		m_option.m_align_rotate_angle = align_rotate_angle;
	}
	
	public boolean get_align_rotate_angle() {
		return m_option.m_align_rotate_angle;
	}	
	
	public void set_hangul_mode(boolean hangul_mode) {
		m_hangul_mode = hangul_mode;
	}
	
	public boolean get_hangul_mode() {
		return m_hangul_mode;
	}	
	
	/**
	 * True only when Korean mode is on and English direction text is off.
	 */
	public boolean is_hangul_text_mode() {
		return get_hangul_mode() && !get_dir_text_to_english();
	}
	
	public void reset_rotation() {
		m_mainMode.reset_rotation();
	}
	
	public void set_accuracy_state(int accuracy_state) {
		m_accuracy_state = accuracy_state;
	}
	
	public int get_accuracy_state() {
		return m_accuracy_state;
	}

	public void set_declination(float declination) {
		m_mainMode.set_declination(declination);
	}
	
	public float get_declination() {
		return m_mainMode.get_declination();
	}
	
	public void reset_true_north() {
		m_mainMode.reset_true_north();
	}

	public boolean get_true_north() {
		return m_mainMode.get_true_north();
	}
}
