/*
 * A button shown only while the app reports true north; a click plays the click sound and asks the
 * app to show the location page. get_true_north() is checked in update, HitTest and draw. When it
 * is false, the button draws nothing, reports no hit, and keeps m_scale frozen at its last value.
 * In the released state only the icon is drawn with no disc, and the icon is always enlarged by
 * 1.25.
 */
package app.belmelix.icompass.ui.button;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIButton;
import app.belmelix.icompass.ui.core.UIView;

public class _4UILocationPageButton extends UIButton
{
	static final float ms_min_scale = 0.646f;
	static final float ms_max_scale = 0.88600004f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	float m_scale = ms_min_scale;
	/**
	 * Disc scale is 1.0 plus the rise above 0.646, giving 1.0 to 1.24.
	 */
	float m_button_scale = 1.0f;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	
	public _4UILocationPageButton()
	{
		m_size.Set(117.0f, 160.0f);
		// x = 145 - 117 + 117 = 145 and y = 1024 - 160 = 864.
		m_pos.Set(145.0f-m_size.x+117.0f, 1024.0f-m_size.y);
		read_bitmap();
	}
	
	void read_bitmap()
	{
		boolean hangul_dir_text = ms_gameApp.get_hangul_mode() && !ms_gameApp.get_dir_text_to_english();
		if(hangul_dir_text)
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_i_icon");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
			// Click and normal share one texture here. This class's draw uses only m_click_bitmap
			// for the disc.
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
		}
		else
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_i_icon");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
		}
	}
	
	public void refresh_display()
	{
		read_bitmap();
	}
	
	@Override
	public boolean update(float elapsed_second)
	{
		// While true north is off the animation pauses, and a half-finished shrink resumes from
		// the same value once it returns.
		if(ms_gameApp.get_true_north())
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
		// Returning null makes the hidden button report no hit at this point.
		if(ms_gameApp.get_true_north())
			return super.HitTest(x, y);
		else
			return null;
	}
	
	@Override
	public void OnClicked()
	{
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnShowLocationPage();
	}
	
	@Override
	public void draw(GameRenderer canvas)
	{
		if(ms_gameApp.get_true_north())
		{
			float scale = m_button_scale+(m_scale-ms_min_scale);
			if(m_pressed)
			{
				drawBitmapColor(canvas, m_click_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, scale, scale, 0.0f, 0xff11cccc);
				// Icon scale is 0.646 × 1.25 ≈ 0.81 at rest and 0.886 × 1.25 ≈ 1.11 when fully
				// pressed.
				drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale*1.25f, m_scale*1.25f, 0.0f, 0xffaaffaa);
			}
			else
				drawBitmapColor(canvas, m_icon_bitmap, m_pos.x+m_size.x*0.5f, m_pos.y+m_size.y*0.5f, m_scale*1.25f, m_scale*1.25f, 0.0f, 0xffaaffaa);
		}
	}
}
