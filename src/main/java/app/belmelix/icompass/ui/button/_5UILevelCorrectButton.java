/*
 * A button whose visibility comes from get_show_level_error_button(); a click plays the click
 * sound and asks the app for the accel calibration menu. The visibility is cached in m_show at
 * construction and again in refresh_display. m_show gates texture loading, the scale animation,
 * HitTest and draw, so a hidden button neither draws nor reports a hit. Because textures load only
 * while m_show is true, refresh_display must update m_show before calling read_bitmap.
 */
package app.belmelix.icompass.ui.button;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIButton;
import app.belmelix.icompass.ui.core.UIView;

public class _5UILevelCorrectButton extends UIButton
{
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	float m_scale = ms_min_scale;
	float m_button_scale = 1.0f;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	/**
	 * Cached visibility. It changes only in the constructor and refresh_display, so a changed
	 * setting is not seen until refresh_display runs.
	 */
	boolean m_show = true;
	
	public _5UILevelCorrectButton()
	{
		m_size.Set(117.0f, 160.0f);
		m_pos.Set(341.0f, 1024.0f-m_size.y);	
		// Set before read_bitmap, so a button created hidden skips texture loading and its
		// textures stay null until a later refresh shows it.
		m_show = ms_gameApp.get_show_level_error_button();
		read_bitmap();
	}
	
	void read_bitmap()
	{
		if(m_show)
		{
			// The "hr_" set is used only when hangul mode is on and direction text is not switched
			// to English.
			boolean hangul_dir_text = ms_gameApp.get_hangul_mode() && !ms_gameApp.get_dir_text_to_english();
			if(hangul_dir_text)
			{
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_level_cali_icon");
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
			}
			else
			{
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_level_cali_icon");
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			}
		}
	}
	
	public void refresh_display()
	{
		m_show = ms_gameApp.get_show_level_error_button();
		read_bitmap();
	}
	
	@Override
	public boolean update(float elapsed_second)
	{
		// While hidden, m_scale stays where it was and resumes from that value once the button is
		// shown.
		if(m_show)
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
		}
		return false;
	}
	
	@Override
	public UIView HitTest(float x, float y)
	{
		// A hidden button reports no hit here.
		if(m_show)
			return super.HitTest(x, y);
		else
			return null;
	}
	
	@Override
	public void OnClicked()
	{
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowAccelCalibrationMenu();
	}
	
	@Override
	public void draw(GameRenderer canvas)
	{
		if(m_show)
		{
			float scale = m_button_scale+(m_scale-ms_min_scale);
			if(m_pressed)
			{
				drawBitmapColor(canvas, m_click_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xff11cccc);
				// Icon scale is 0.68 × 1.15 ≈ 0.78 at rest and 0.92 × 1.15 ≈ 1.06 fully pressed.
				// The disc appears only while pressed, at 1.0 to 1.24.
				drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale*1.15f, m_scale*1.15f, 0.0f, 0xffffffff);
			}
			else
				drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale*1.15f, m_scale*1.15f, 0.0f, 0xffffffff);
		}
	}
}
