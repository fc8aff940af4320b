/*
 * A round button near the bottom of a layout 1024 units tall; a click plays the click sound and
 * asks the app to show preferences. Textures come from the language settings. Each frame, update
 * eases m_scale toward the pressed or released size. draw stacks the pressed or normal disc under
 * the icon, and the icon is always drawn with a fixed rotation value of 22.5.
 */
package app.belmelix.icompass.ui.button;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIButton;

public class _3UIOptionButton extends UIButton
{
	/**
	 * Icon range is 0.68 to 0.92, which makes the disc scale computed in draw run from 0.99 to
	 * 1.23.
	 */
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	float m_scale = ms_min_scale;
	float m_button_scale = 0.99f;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	
	public _3UIOptionButton()
	{
		m_size.Set(117.0f, 160.0f);
		// Sits at x 575 and y 1024 - 160 = 864.
		m_pos.Set(575.0f, 1024.0f-m_size.y);	
		read_bitmap();
	}
	
	void read_bitmap()
	{
		// The "hr_" set is used only when hangul mode is on and direction text is not switched to
		// English.
		boolean hangul_dir_text = ms_gameApp.get_hangul_mode() && !ms_gameApp.get_dir_text_to_english();
		if(hangul_dir_text)
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_gear_2");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_circle_100");
		}
		else
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_gear_2");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
		}
	}
	
	public void refresh_display()
	{
		// Reloads the textures so a change in the language settings takes effect on the existing
		// button.
		read_bitmap();
	}
	
	@Override
	public boolean update(float elapsed_second)
	{
		if(m_pressed)
		{
			if(m_scale < ms_max_scale)
			{
				// At 20 per second the 0.24 gap closes in about 0.012 s, while release shrinks at
				// 3 per second and takes about 0.08 s.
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
		ms_gameApp.OnShowPreference();
	}
	
	@Override
	public void draw(GameRenderer canvas)
	{
		float scale = m_button_scale+(m_scale-ms_min_scale);
		if(m_pressed)
		{
			drawBitmapColor(canvas, m_click_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xff11cccc);
			// The icon gets the same 22.5 rotation in both states, so pressing changes only its
			// size and the disc beneath it.
			drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale, m_scale, 22.5f, 0xffffffff);
		}
		else
		{
			drawBitmapColor(canvas, m_normal_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xffffffff);
			drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale, m_scale, 22.5f, 0xffffffff);
		}
	}
}
