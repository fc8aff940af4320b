/*
 * A round button that shows the app's accuracy state; a click plays the click sound and asks the
 * app to show calibration. update eases m_scale toward the pressed or released size and, while
 * get_accuracy_state() is 0, advances a sine pulse held in m_add_scale. draw paints the pressed or
 * normal disc and then one of three icons chosen by the accuracy state. The state is read fresh in
 * both update and draw rather than cached, so a change between the two calls is seen only by the
 * later one.
 */
package app.belmelix.icompass.ui.button;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIButton;

public class _2UIAntenaButton extends UIButton
{
	static final float ms_min_scale = 0.425f;
	static final float ms_max_scale = 0.665f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	float m_scale = ms_min_scale;
	int m_color = 0xffffffff;
	float m_button_scale = 0.99f;
	/**
	 * Pulse multiplier for the bad-accuracy icon. It starts at 0, is set only by update while
	 * accuracy is 0, and then swings between 0.9 and 1.1.
	 */
	float m_add_scale = 0.0f;
	/**
	 * Pulse phase in radians, fed to Math.sin. It grows by 3 per second, so one full pulse takes
	 * about 2.09 s.
	 */
	float m_add_scale_angle = 1.0f;
	BitmapMgrCore.ClipTexture m_accuracy_0_bitmap;	// bad
	BitmapMgrCore.ClipTexture m_accuracy_1_bitmap;	// medium
	BitmapMgrCore.ClipTexture m_accuracy_2_bitmap;	// good
	
	public _2UIAntenaButton()
	{
		m_size.Set(117.0f, 160.0f);
		// Sits at x 458 and y 1024 - 160 = 864.
		m_pos.Set(458.0f, 1024.0f-m_size.y);
		read_bitmap();
		// draw overwrites this whenever the state is 0, 1 or 2, so this starting value lasts only
		// until the first such draw.
		m_color = 0xff00ff00;
	}
	
	void read_bitmap()
	{
		// The "hr_" set is used only when hangul mode is on and direction text is not switched to
		// English.
		boolean hangul_dir_text = ms_gameApp.get_hangul_mode() && !ms_gameApp.get_dir_text_to_english();
		if(hangul_dir_text)
		{
			m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_antena_h_1");
			m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_antena_h_2");
			m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_exclamation_2");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_circle_100");
		}
		else
		{
			m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_antena_1");
			m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_antena_2");
			m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_exclamation_2");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
		}
	}
	
	public void refresh_display()
	{
		read_bitmap();
	}
	
	@Override
	public boolean update(float elapsed_second)
	{
		if(m_pressed)
		{
			if(m_scale < ms_max_scale)
			{
				m_scale += ms_max_scale_speed*elapsed_second;
				if(m_scale >= ms_max_scale)
					m_scale = ms_max_scale;
			}
		}
		else
		{
			if(m_scale > ms_min_scale)
			{
				m_scale -= ms_scale_speed*elapsed_second;
				if(m_scale <= ms_min_scale)
					m_scale = ms_min_scale;
			}
		}
		// The pulse advances only while the state is 0. For other states the phase and multiplier
		// keep their last values, so a return to 0 resumes the pulse where it stopped.
		int accuracy = ms_gameApp.get_accuracy_state();
		if(accuracy == 0)
		{
			// pulse the warning icon while accuracy is bad
			m_add_scale_angle += elapsed_second*3.0f;
			// Example: at an angle of π/2, sin is 1 and the multiplier is 1.1; at π it is 1.0.
			m_add_scale = 1.0f+(float)Math.sin(m_add_scale_angle)*0.1f;
		}
		return false;
	}
	
	@Override
	public void OnClicked()
	{
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowCalibration();
	}
	
	@Override
	public void draw(GameRenderer canvas)
	{
		int accuracy = ms_gameApp.get_accuracy_state();
		// Disc scale runs from 0.99 at rest to 0.99 + 0.24 = 1.23 when fully pressed.
		float scale = m_button_scale+(m_scale-ms_min_scale);
		if(m_pressed)
			drawBitmapColor(canvas, m_click_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xff11cccc);
		else
			drawBitmapColor(canvas, m_normal_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xffffffff);
		// For any state other than 0, 1 or 2, only the background disc is drawn.
		switch(accuracy)
		{
		case 2:	// good
			m_color = 0xffffffff;
			drawBitmapColor(canvas, m_accuracy_2_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale, m_scale, 0.0f, m_color);
			break;
		case 1:	// medium
			m_color = 0xffffffff;
			drawBitmapColor(canvas, m_accuracy_1_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale, m_scale, 0.0f, m_color);
			break;
		case 0:	// bad
			m_color = 0xffff5555;
			// The warning icon is scaled by the pulse; at the peak it is 0.425 × 1.1 ≈ 0.47.
			drawBitmapColor(canvas, m_accuracy_0_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale*m_add_scale, m_scale*m_add_scale, 0.0f, m_color);
			break;
		}
	}
}
