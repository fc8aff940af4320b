/*
 * Draws a float as bitmap glyphs: an optional minus sign, the integer part through a left
 * NumberDrawer_n whose unit bitmap is the "n_dot" glyph, then the fraction digits through a right
 * NumberDrawer_n placed just after it. set_number splits the value into sign, integer and scaled
 * fraction. draw then places the right drawer from the left drawer's slot count and character
 * width. The "hr_" or "r_" glyph set follows is_hangul_text_mode when the object is built and
 * again whenever reset_font_bitmap is called.
 */
package app.belmelix.icompass.ui.core;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;

public class FloatNumberDrawer_n extends UIView {
	/**
	 * Re-reads the text mode and swaps the minus, digit and unit bitmaps on both drawers.
	 * CalcOffsetGab is not run again, so spacing keeps the values worked out from the digit width
	 * in InitTextDrawer.
	 */
	public void reset_font_bitmap() {
		
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		
		if (hangul_dir_text) {	
			m_minus_bitmap			 = ms_bitmap_mgr.get_clip_bitmap("hr_minus");
			
			m_number_drawer_left.set_h_font();
			m_number_drawer_right.set_h_font();
		
			m_number_drawer_left.SetUnitBitmap ( ms_bitmap_mgr.get_clip_bitmap ( "hr_n_dot" ));
			m_number_drawer_right.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap ( "hr_n_do" ));
		}else{
			m_minus_bitmap			 = ms_bitmap_mgr.get_clip_bitmap("r_minus");
			
			m_number_drawer_left.set_r_font();
			m_number_drawer_right.set_r_font();
		
			m_number_drawer_left.SetUnitBitmap ( ms_bitmap_mgr.get_clip_bitmap ( "r_n_dot" ));
			m_number_drawer_right.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap ( "r_n_do" ));
		}
	}
	
	/**
	 * dot_adj is stored already scaled, and m_minus_offset is replaced by 32*scale, so scale 0.5
	 * gives a 16 pixel shift.
	 */
	public FloatNumberDrawer_n(float x, float y, float scale, float dot_adj, int point_right_count) {

		m_draw_pos_x		  = x;
		m_draw_pos_y		  = y;
		m_scale 			  = scale;
		m_dot_adj			  = ( m_scale * dot_adj );
		m_point_right_count   = point_right_count;
		m_minus_offset		  = 32*m_scale;

		// This must come after the position and scale fields are set, because InitTextDrawer
		// passes them on to both drawers.
		InitTextDrawer();

		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		
		if (hangul_dir_text) {	
			m_minus_bitmap    = ms_bitmap_mgr.get_clip_bitmap("hr_minus");
		}else{
			m_minus_bitmap    = ms_bitmap_mgr.get_clip_bitmap("r_minus");
		}
	}

	@Override
	public void set_pos(float x, float y)
	{
		m_draw_pos_x = x;
		m_draw_pos_y = y;

		// Both drawers get the same start point here; draw overrides each x again before it
		// paints.
		m_number_drawer_left.SetPos ( x, y );
		m_number_drawer_right.SetPos( x, y );
	}

	/**
	 * Digit bitmaps are set before CalcOffsetGab because that call reads the width of digit 0; if
	 * it is null, m_gab keeps its default of 33. set_draw_color switches each drawer to
	 * fixed-colour mode, so their alpha is ignored.
	 */
	private void InitTextDrawer() {
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		{	
			if (hangul_dir_text) {
				m_number_drawer_left.set_h_font();
			}else{
				m_number_drawer_left.set_r_font();
			}
			m_number_drawer_left.SetAlignType( NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT );
			m_number_drawer_left.SetPos	 	 ( m_draw_pos_x, m_draw_pos_y );
			m_number_drawer_left.CalcOffsetGab();
			m_number_drawer_left.SetScale	 ( m_scale );
			m_number_drawer_left.set_draw_color(0xFFFFFFFF);
			
			if (hangul_dir_text) {		
				m_number_drawer_left.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap ( "hr_n_dot" ));
			}else{
				m_number_drawer_left.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap ( "r_n_dot" ));
			}
			
			if (hangul_dir_text) {	
				m_number_drawer_right.set_h_font();
			}else{
				m_number_drawer_right.set_r_font();
			}
			
			m_number_drawer_right.SetAlignType ( NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT );
			m_number_drawer_right.SetPos	   ( m_draw_pos_x, m_draw_pos_y );
			m_number_drawer_right.CalcOffsetGab();
			m_number_drawer_right.SetScale	   ( m_scale );
			m_number_drawer_right.set_draw_color(0xFFFFFFFF);
			
			if (hangul_dir_text) {	
				m_number_drawer_right.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap ( "hr_n_do" ));
			}else{
				m_number_drawer_right.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap ( "r_n_do" ));
			}
		}
	}

	/**
	 * Returns the fraction as a whole number of right_count digits. For 2.3f with right_count 1,
	 * the fraction is about 0.29999995, times 10 gives 2.9999995, the added half step makes it
	 * about 3.0000007, and the cast gives 3. A right_count of 0 always gives 0.
	 */
	private int get_right_num(float number, int right_count) {
		float right_num = number - (int)number;
		float shift_number = 1.0f;

		for(int i=0;i<right_count;i++)
			shift_number *= 10.f;
		right_num *= shift_number;

		// number may lie up to half a float step below the decimal it stands for, as 2.3f is
		// 2.29999995, so that half step is added back before the cut.
		return (int)(right_num + Math.ulp(number) * 0.5f * shift_number);
	}

	public void set_number(float number)
	{
		// For -0.0f the test is false, so no minus sign is drawn.
		m_negative    = number < 0 ? true : false;

		number 		  = Math.abs( number );
		
		// The cast truncates toward zero, and values above Integer.MAX_VALUE are clamped to it.
		m_number_drawer_left.SetNumber((int)number);

		int right_num = get_right_num( number, m_point_right_count );
		// With 2 digits, 2.05 yields 5, which the drawer pads to "05".
		m_number_drawer_right.SetPointRightNumber( right_num, m_point_right_count );
	}

	@Override
	public void draw(GameRenderer canvas)
	{
		// The integer part is always shifted by m_minus_offset, even for positive values, so the
		// digits stay in the same column whatever the sign.
		float minus_offset_x = m_minus_offset;
		if (m_negative) {
			minus_offset_x = m_minus_offset;

			drawBitmapColor( canvas, m_minus_bitmap,
	        		m_draw_pos_x + ( m_scale * m_minus_bitmap.getWidth() ) * 0.5f,
	        		m_draw_pos_y,
	        		m_scale, m_scale, 0, 
	        		0xFFFFFFFF);
		} 

		m_number_drawer_left.SetPosX( m_draw_pos_x + minus_offset_x );
		m_number_drawer_left.draw( canvas );

		int num_char = m_number_drawer_left.get_size() +  1; // 숫자 갯수 + 소수점.

		// Example: "12" with gab 33 at scale 1 spans 3 slots, or 99 pixels, so the fraction starts
		// at x + 32 + 99 + dot_adj.
		float number_char_width = m_number_drawer_left.get_char_width() * num_char;

		m_number_drawer_right.SetPosX( m_draw_pos_x + minus_offset_x + number_char_width + m_dot_adj );
		m_number_drawer_right.draw	 ( canvas );
	}

	NumberDrawer_n		   		   m_number_drawer_left	  = new NumberDrawer_n();
	NumberDrawer_n		   		   m_number_drawer_right  = new NumberDrawer_n();
	boolean 				m_negative 					  = false;
	float 					m_draw_pos_x, m_draw_pos_y;
	/**
	 * The constructor always overwrites this default.
	 */
	float					m_minus_offset				  = 15;
	BitmapMgrCore.ClipTexture	m_minus_bitmap;
	float					m_scale, m_dot_adj;
	int						m_point_right_count;
}
