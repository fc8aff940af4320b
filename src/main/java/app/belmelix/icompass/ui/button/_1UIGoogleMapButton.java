/*
 * A round button placed near the bottom of a layout 1024 units tall; a click plays the click sound
 * and asks the app to show the map. read_bitmap picks one of two texture sets from the app's
 * language settings. Each frame, update eases m_scale toward a pressed or released size, and draw
 * paints a background disc and then the icon, both sized from m_scale. The press animation
 * therefore advances only when update runs between draws.
 */
package app.belmelix.icompass.ui.button;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIButton;

public class _1UIGoogleMapButton extends UIButton
{
	/**
	 * Icon scale range. draw sizes the disc at m_button_scale plus the rise above this minimum, so
	 * the disc grows from 0.99 to 1.23 while the icon goes from 0.646 to 0.886.
	 */
	static final float ms_min_scale = 0.646f;
	static final float ms_max_scale = 0.88600004f;
	/**
	 * Shrink rate per second after release. Growth uses ms_max_scale_speed, so crossing the 0.24
	 * range takes about 0.012 s going up and about 0.08 s coming down.
	 */
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	float m_scale = ms_min_scale;
	float m_button_scale = 0.99f;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	
	public _1UIGoogleMapButton()
	{
		m_size.Set(117.0f, 160.0f);
		// Puts the right edge at x 145 and the bottom at y 1024: 145 - 117 = 28 and 1024 - 160 =
		// 864.
		m_pos.Set(145.0f-m_size.x, 1024.0f-m_size.y);
		read_bitmap();
	}
	
	void read_bitmap()
	{
		// The "hr_" textures are used only when hangul mode is on and direction text is not
		// switched to English; otherwise the "r_" set is used.
		boolean hangul_dir_text = ms_gameApp.get_hangul_mode() && !ms_gameApp.get_dir_text_to_english();
		if(hangul_dir_text)
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_map_pin_2");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_circle_100");
		}
		else
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_map_pin_2");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
		}
	}
	
	public void refresh_display()
	{
		// Reloads the textures so a change in the language settings shows up without rebuilding
		// the button.
		read_bitmap();
	}
	
	@Override
	public boolean update(float elapsed_second)
	{
		if(m_pressed)
		{
			if(m_scale < ms_max_scale)
			{
				// The value is clamped after each step, so a single 0.016 s frame adds 0.32 and
				// lands directly on 0.886.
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
		return false;
	}
	
	@Override
	public void OnClicked()
	{
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowMap();
	}
	
	@Override
	public void draw(GameRenderer canvas)
	{
		float scale = m_button_scale+(m_scale-ms_min_scale);
		if(m_pressed)
		{
			drawBitmapColor(canvas, m_click_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xff11cccc);
			drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale, m_scale, 0.0f, 0xffffffff);
		}
		else
		{
			drawBitmapColor(canvas, m_normal_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xffffffff);
			drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale, m_scale, 0.0f, 0xffffffff);
		}
	}
}
