/*
 * Turns heading readings into a smoothly eased compass angle and runs the start-up steps that come
 * before it. SetCompassRot and the gyroscope setters write m_sensorAngle, m_destAngle and
 * sometimes m_curAngle. On each update, m_destAngle is either eased or snapped toward
 * m_sensorAngle, and then m_curAngle is eased toward m_destAngle. GetAngleDegree reads the result.
 * Until the background bitmap has loaded, update only counts calls and, from the second call on,
 * calls InitGame and confirm_bg_bitmap.
 */
package app.belmelix.icompass.frame;

import app.belmelix.icompass.GameRenderer;

import lib.belmelix.uimgr.UIMgrGame;
import lib.belmelix.util.util;

public class MainMode extends Mode {
	public static final float m_scale = 0.7179508f;

	public static final float ms_center_offset_y = 20.0f;

	/**
	 * Seconds between magnetic-sensor samples while the gyroscope is on.
	 */
	static final float ms_update_delay_1 = 0.5f;

	long m_logo_mode_last_tick;
	final float _180 = 180;
	final float _360 = 360;

	boolean m_initial_bitmap_load = false;
	boolean m_main_update = false;
	float m_logo_mode_second = 0;
	int m_logo_mode_count = 0;

	private float m_curAngle = 0;
	private float m_destAngle = 0;
	private float m_sensorAngle = 0;
	private float m_decli = 0.0f;
	private boolean m_true_north = false;

	float m_accel_sensor_x = 0;
	float m_accel_sensor_y = 0;
	float m_accel_sensor_z = 0;

	float m_gyro_delta_angle = 0;

	float m_gyro_dx = 0;
	float m_gyro_dy = 0;
	float m_gyro_dz = 0;
	float m_gyro_abs_x = 0;
	float m_gyro_abs_y = 0;
	float m_gyro_abs_z = 0;

	/**
	 * Starts just above zero, so the first gyroscope update already runs out this countdown and
	 * refills it with ms_update_delay_1.
	 */
	float m_update_delta_1 = 0.0001f;
	boolean m_update_magnetic_1 = true;
	long m_rot_message_count = 0;

	boolean m_first_set = true;
	boolean m_gyroscope_on = false;

	float m_gyro_rot_dir = 1.0f;

	boolean m_refresh_display_once = false;

	private final boolean m_liquid_gyro_rotate = true;



	UIMgrGame m_ui_mgr;

	MainMode() {

		m_ui_mgr = new UIMgrGame();
	}

	public void update(float elapsedSecond) {

		if (m_main_update) {
			update_compass(elapsedSecond);
			m_ui_mgr.update(elapsedSecond);
		} else {
			// On the first call, the last tick is set to now, so the first delta is 0.
			if (m_logo_mode_count == 0)
				m_logo_mode_last_tick = System.currentTimeMillis();

			long cur_tick = System.currentTimeMillis();
			long delta = cur_tick - m_logo_mode_last_tick;
			m_logo_mode_last_tick = cur_tick;
			m_logo_mode_second += delta / 1000.0f;
			m_logo_mode_count++;

			// From the second call on, this repeats on every update until m_initial_bitmap_load
			// becomes true.
			if (m_logo_mode_count >= 2) {
				ms_gameApp.InitGame();

				confirm_bg_bitmap();

				// 背景bitmapのロードが終わり、surface_changedが呼ばれた後なら
				if (m_initial_bitmap_load)
					m_main_update = true;
			}
		}
	}

	public void draw(GameRenderer canvas) {
		// Clears a fixed 720x1024 area to opaque black before the UI is drawn over it.
		drawRect(canvas, 0, 0, 720, 1024, 0xff000000);

		m_ui_mgr.draw(canvas);

		// 画面が画像のアスペクト比に合せていて表示されないエリアを埋める
		FillEmptySpace(canvas, m_black_color);

	}

	// 背景bitmapのロードが完了したか確認する
	void confirm_bg_bitmap() {
		// 描画面が作成されるまでは読み込まない
		if (!ms_bitmap_mgr.GetRenderer().m_surface_created)
			return;

		// Makes the load run only once, because the flag is set before loading.
		if (m_initial_bitmap_load)
			return;

		m_initial_bitmap_load = true;

		ms_bitmap_mgr.LoadImageFileSize();

		m_ui_mgr.Ready();

	}

	void update_refresh_display_once() {
		// refresh_display()から復帰した場合に更新処理を行う
		if (m_refresh_display_once) {
			m_refresh_display_once = false;
			m_ui_mgr.refresh_display();
		}
	}

	void update_compass(float elapsedSecond) {
		update_refresh_display_once();

		// 0.5秒ごとに磁気センサーのアングルを取得に行く
		if (m_gyroscope_on) {
			m_update_delta_1 -= elapsedSecond;
			if (m_update_delta_1 <= 0) {
				m_update_delta_1 += ms_update_delay_1;
				m_update_magnetic_1 = true;
			}

			// Gyroscope still: m_destAngle jumps to the magnetic angle at most once per 0.5 s
			// window. Gyroscope moving: the window restarts and m_destAngle eases toward the
			// magnetic angle instead.
			if (Math.abs(m_gyro_delta_angle) < 0.1f) {
				// ジャイロセンサーの変化分が0.1度以下なら、地磁気センサーのアングルに近づく
				if (m_update_magnetic_1) {
					m_update_magnetic_1 = false;
					m_destAngle = m_sensorAngle;
				}
			} else {
				// 地磁気センサーのチェックタイマーをリセット
				m_update_delta_1 = ms_update_delay_1;
				m_update_magnetic_1 = false;

				InterpolateDestAngleToSensorAngle(elapsedSecond);
			}
		} else {
			m_destAngle = m_sensorAngle;
		}

		InterpolateCurAngle(elapsedSecond);
	}

	/**
	 * Returns a speed in degrees per second equal to the gap, capped at 240. A 30 degree gap gives
	 * 30 deg/s, so the step shrinks as the gap closes.
	 */
	float decide_angle_speed_2(float diff) {
		float angle_speed;

		angle_speed = diff * 1.0f;

		if (angle_speed > 240.0f)
			angle_speed = 240.0f;

		return angle_speed;
	}

	/**
	 * Moves m_destAngle by one frame step along the shorter arc. Example: dest 350, sensor 10,
	 * elapsed 0.1. diff 340 folds to 20, so the step is 2. deltaAngle -340 moves dest to -10, then
	 * +2 gives -8, which NormalizeRange then folds by 360.
	 */
	public void InterpolateDestAngleToSensorAngle(float elapsedSecond) {
		if (m_destAngle != m_sensorAngle) {
			float diff = Math.abs(m_destAngle - m_sensorAngle);
			// Folds the raw gap into the shorter-arc distance, 0 to 180.
			while (diff > _180)
				diff = Math.abs(diff - _360);

			float angle_speed = decide_angle_speed_2(diff);
			float delta = angle_speed * elapsedSecond;

			// If the step would overshoot, the target is copied exactly.
			if (diff > delta) {
				while (true) {
					float deltaAngle = m_sensorAngle - m_destAngle;
					if (deltaAngle > _180)
						m_destAngle += _360;
					else if (deltaAngle < -_180)
						m_destAngle -= _360;
					else {
						if (deltaAngle < 0)
							delta = -delta;

						m_destAngle += delta;

						break;
					}
				}
			} else
				m_destAngle = m_sensorAngle;

			m_destAngle = util.NormalizeRange(m_destAngle, _360);
		}
	}

	/**
	 * Gyroscope on and still: the speed grows in tiers with the gap, 1.5 gives 0.5 deg/s. Moving:
	 * 1 gives 45, 10 gives 58+160=218, capped at 360. Gyroscope off: five times the gap, so 30
	 * gives 150.
	 */
	float decide_angle_speed(float diff) {
		float angle_speed;

		if (m_gyroscope_on) {
			if (diff < 2.0f) {
				angle_speed = diff * 0.333f;
			} else if (diff < 4.0f) {
				angle_speed = diff * 0.666f;
			} else if (diff < 6.0f) {
				angle_speed = diff * 1.0f;
			} else {
				angle_speed = diff * 1.1f;
			}

			if (Math.abs(m_gyro_delta_angle) >= 0.1f) {
				if (diff < 2.0f) {
					angle_speed = 90.0f * diff / 2.0f;
				} else {
					angle_speed = 58.0f + 360.0f * diff / 22.5f;

					if (angle_speed > 360.0f)
						angle_speed = 360.0f;
				}
			}
		} else {
			angle_speed = diff * 5.0f;
			if (angle_speed > 360.0f)
				angle_speed = 360.0f;
		}

		return angle_speed;
	}

	/**
	 * Uses the same shorter-arc stepping as InterpolateDestAngleToSensorAngle, but moves the
	 * displayed angle toward m_destAngle.
	 */
	public void InterpolateCurAngle(float elapsedSecond) {
		if (m_curAngle != m_destAngle) {
			float diff = Math.abs(m_curAngle - m_destAngle);
			while (diff > _180)
				diff = Math.abs(diff - _360);

			float angle_speed = decide_angle_speed(diff);
			float delta = angle_speed * elapsedSecond;

			if (diff > delta) {
				while (true) {
					float deltaAngle = m_destAngle - m_curAngle;
					if (deltaAngle > _180)
						m_curAngle += _360;
					else if (deltaAngle < -_180)
						m_curAngle -= _360;
					else {
						if (deltaAngle < 0)
							delta = -delta;

						m_curAngle += delta;

						break;
					}
				}
			} else
				m_curAngle = m_destAngle;

			m_curAngle = util.NormalizeRange(m_curAngle, _360);
		}
	}

	public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp) {
		m_ui_mgr.updateTouchPos(x, y, action, pointerId, bPointerUp);
	}

	public void DeleteTexture() {

	}

	public void reset_rotation() {
		m_first_set = true;
		m_rot_message_count = 0;
	}

	/**
	 * The counter also counts the first reading, when m_first_set is still true, so only the
	 * second and third readings after reset_rotation are checked. A jump of 15 degrees or more
	 * snaps all three angles to the new reading.
	 */
	void correction_at_beginning(float angle) {
		m_rot_message_count++;
		if (m_rot_message_count <= 3 && !m_first_set) {
			float diff = Math.abs(m_sensorAngle - angle);
			while (diff > _180)
				diff = Math.abs(diff - _360);

			if (diff >= 15.0f)
				m_curAngle = m_destAngle = m_sensorAngle = angle;
		}
	}



	public void SetCompassRot(float angle) {


		// Runs before m_first_set is cleared, so the first reading is never compared with the
		// stale m_sensorAngle.
		correction_at_beginning(angle);

		if (m_first_set) {
			m_first_set = false;
			m_curAngle = m_destAngle = angle;
		}

		m_sensorAngle = angle;

	}



	public void SetAccelSensorValue(float x, float y, float z) {



		m_accel_sensor_x = x;
		m_accel_sensor_y = y;
		m_accel_sensor_z = z;
	}

	public void SetGyroRotDir(float gyro_rot_dir) {
		m_gyro_rot_dir = gyro_rot_dir;
	}

	/**
	 * Turns absolute radians into degrees and uses the x change since the last call. Only the
	 * target moves, so the displayed angle eases after it.
	 */
	public void SetGyroscopeAbsValue(float x, float y, float z) {
		if (m_gyroscope_on) {
			float prev_gyroscope_abs_x = m_gyro_abs_x;
			float prev_gyroscope_abs_y = m_gyro_abs_y;
			float prev_gyroscope_abs_z = m_gyro_abs_z;

			m_gyro_abs_x = util.RadToDeg(x);
			m_gyro_abs_y = util.RadToDeg(y);
			m_gyro_abs_z = util.RadToDeg(z);

			m_gyro_dx = m_gyro_abs_x - prev_gyroscope_abs_x;
			m_gyro_dy = m_gyro_abs_y - prev_gyroscope_abs_y;
			m_gyro_dz = m_gyro_abs_z - prev_gyroscope_abs_z;

			m_destAngle -= m_gyro_dx * m_gyro_rot_dir;
			m_gyro_delta_angle = -m_gyro_dx * m_gyro_rot_dir;
		}
	}

	public void SetGyroscopeDeltaValue(float dx, float dy, float dz) {
		if (m_gyroscope_on) {
			m_gyro_dx = util.RadToDeg(dx);
			m_gyro_dy = util.RadToDeg(dy);
			m_gyro_dz = util.RadToDeg(dz);

			// Unlike the absolute version, this shifts the displayed angle too, so the needle
			// turns at once without easing.
			m_curAngle -= m_gyro_dx * m_gyro_rot_dir;

			m_destAngle -= m_gyro_dx * m_gyro_rot_dir;
			m_gyro_delta_angle = -m_gyro_dx * m_gyro_rot_dir;
		}
	}

	public void SetGyroscopeFound(boolean found) {
		m_gyroscope_on = found;
	}

	public int GetAngleDegree() {
		int i = (int) m_curAngle;
		// The fraction rounds up only above 0.5: 12.6 gives 13, and 12.5 gives 12.
		return (i + ((m_curAngle - (int) m_curAngle) > 0.5f ? 1 : 0));
	}

	public float GetAngleDegreeF() {
		return m_curAngle;
	}

	public void refresh_display() {
		// Read and cleared by the next update_compass, which then refreshes the UI once.
		m_refresh_display_once = true;
	}

	// 磁北を真北に合わせる
	public void set_declination(float decli) {
		// Only stores the value and the flag, which are read back through get_declination and
		// get_true_north.
		m_decli = decli;
		m_true_north = true;
	}

	public float get_declination() {
		return m_decli;
	}

	public void reset_true_north() {
		m_decli = 0.0f;
		m_true_north = false;
	}

	public boolean get_true_north() {
		return m_true_north;
	}

}
