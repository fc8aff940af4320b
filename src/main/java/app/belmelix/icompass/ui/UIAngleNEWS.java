/*
 * Shows the device heading as a rounded degree number plus one of eight direction-label images.
 * update turns the app's angle into 360 minus that angle, normalised to 360. It feeds the rounded
 * value to the number drawer and uses the float value to pick a 45-degree sector. Layout depends
 * on whether the level view is shown: with the level it sits near the top at a larger scale,
 * otherwise around the centre. refresh_display re-reads the text mode and the level setting,
 * reloading images, font and position. draw places the label and then the number from the same
 * width arithmetic.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.NumberDrawer;
import app.belmelix.icompass.ui.core.NumberDrawer_n;
import app.belmelix.icompass.ui.core.UIView;

import lib.belmelix.util.Point2;
import lib.belmelix.util.util;

public class UIAngleNEWS extends UIView {
	
	BitmapMgrCore.ClipTexture m_north_bitmap;
	BitmapMgrCore.ClipTexture m_northeast_bitmap;
	BitmapMgrCore.ClipTexture m_northwest_bitmap;
	BitmapMgrCore.ClipTexture m_east_bitmap;
	BitmapMgrCore.ClipTexture m_west_bitmap;
	BitmapMgrCore.ClipTexture m_south_bitmap;
	BitmapMgrCore.ClipTexture m_southeast_bitmap;
	BitmapMgrCore.ClipTexture m_southwest_bitmap;
	
	/**
	 * Scale used when the level view is hidden and the heading sits at the centre.
	 */
	final static float ms_center_pos_scale									=0.7987015f;/// 각도숫자에 대한 중심위치 규모
	/**
	 * Scale used when the level view is shown and the heading moves up.
	 */
	final static float ms_up_pos_scale									=0.8095929f;	/// 각도숫자에 대한 중심위치 규모

	
	
	float m_scale									=ms_center_pos_scale;///renderer		///그리기 크기
	Point2 m_draw_pos;												///그리기 위치
	
	/**
	 * Draws the degree digits plus a unit image. It is configured right-aligned in InitTextDrawer,
	 * and its x is reset in every draw.
	 */
	NumberDrawer_n m_number_drawer=new NumberDrawer_n();
	
	enum DIR
	{
		EAST,
		WEST,
		SOUTH,
		NORTH,
		NORTH_EAST,
		NORTH_WEST,
		SOUTH_EAST,
		SOUTH_WEST
	}
	
	/**
	 * Current sector, picked by update; it reads NORTH until the first update.
	 */
	DIR m_news=DIR.NORTH;
	
	/**
	 * Added to the label's y in every case of draw.
	 */
	float m_dir_offset_y=0;/// 각도숫자에 대한 방향계의 y대조점
	
	float m_offset_y=0;
	
	
	
	/**
	 * m_draw_pos must exist before set_draw_pos, which overwrites its starting 360,512.
	 * set_draw_pos also runs before InitTextDrawer, so the drawer starts with the layout's
	 * position and scale.
	 */
	public UIAngleNEWS() {
		
		m_draw_pos=new Point2(360, 512);
		
		m_pos.Set(260, 412);
		m_size.Set(200, 200);
		
		set_draw_pos();
		
		read_dir_bitmap();
		
		InitTextDrawer();
		
	}

	/**
	 * Picks the Hangul image set or the other set from the app's text mode. Every one of the eight
	 * fields is reassigned in either branch.
	 */
	private void read_dir_bitmap() {
		boolean hangul_dir_text=ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text)
		{
			m_east_bitmap=ms_bitmap_mgr.get_clip_bitmap("hr_dir_e_h");
			
			m_west_bitmap=ms_bitmap_mgr.get_clip_bitmap("hr_dir_w_h");
			
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_s_h");
			
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_n_h");
			
			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_ne_h");
			
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_nw_h");
			
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_se_h");
			
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_sw_h");
		}
		else
		{
			m_east_bitmap=ms_bitmap_mgr.get_clip_bitmap("r_dir_e");
			
			m_west_bitmap=ms_bitmap_mgr.get_clip_bitmap("r_dir_w");
			
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_s");
			
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_n");
			
			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_ne");
			
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_nw");
			
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_se");
			
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_sw");
		}		
	}
	
	/**
	 * With the level shown, the heading goes to 375,139 at the larger scale; otherwise it goes to
	 * 375,534 (514 plus 20). Both layouts pass the result on to the number drawer.
	 */
	void set_draw_pos() {
		boolean show_level=ms_gameApp.get_show_level();
		if(show_level)
		{
			m_draw_pos.x=375;
			m_draw_pos.y=139;
			m_scale=ms_up_pos_scale;
		}
		else
		{
			float center_dy=20.0f;
			m_draw_pos.x=375;
			m_draw_pos.y=514+center_dy;
			m_scale=ms_center_pos_scale;
		}
				
		m_number_drawer.SetScale(m_scale*1.0f);
		m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y-m_offset_y);
	}
	
	/**
	 * Font and unit image follow the same text mode as the direction images.
	 */
	void read_number_bitmap()
	{
		boolean hangul_dir_text=ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text)
		{
			m_number_drawer.set_h_font();
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
		}
		else
		{
			m_number_drawer.set_r_font();
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
		}		
	}
	
	/**
	 * Images and font are reloaded before set_draw_pos so the new layout applies the matching
	 * scale. Alignment and colour set in InitTextDrawer are kept.
	 */
	public void refresh_display() {
		read_dir_bitmap();
		read_number_bitmap();
		set_draw_pos();
	}

	/**
	 * CalcOffsetGab is called after the font is chosen and the position set, and before the scale
	 * is applied. The digits are drawn opaque white.
	 */
	private void InitTextDrawer() {
		m_offset_y=0;
		
		boolean hangul_dir_text=ms_gameApp.is_hangul_text_mode();
		
		if(hangul_dir_text)
		{
			m_number_drawer.set_h_font();
		}
		else
		{
			m_number_drawer.set_r_font();
		}
		m_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_RIGHT);
		m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y-m_offset_y);
		m_number_drawer.CalcOffsetGab();
		m_number_drawer.SetScale(m_scale*1.0f);

		m_number_drawer.set_draw_color(0xFFFFFFFF);
		
		if(hangul_dir_text) {

			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
		} else {
			
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
		}
	}

	/**
	 * Returns null, so this view never takes a touch.
	 */
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}

	@Override
	public boolean update(float elapsedSecond) {
		// The app angle is inverted and normalised, then +0.5 and the int cast round half up. For
		// example, an input of 90.3 gives 269.7, then 270.2, then 270.
		int angle = (int)(util.NormalizeRange(360-ms_gameApp.GetAngleDegree(), 360)+0.5f);
		
		m_number_drawer.SetNumber(angle);	

		float angle_f = util.NormalizeRange(360.0f-ms_gameApp.GetAngleDegreeF(), 360);
		
		// Sectors are 45 degrees wide and centred on each compass point. For example, 30 gives
		// NORTH_EAST, 200 gives SOUTH, and 340 wraps back to NORTH.
		if(angle_f<22.5f)
			m_news=DIR.NORTH;
		else if(angle_f<67.5f)
			m_news=DIR.NORTH_EAST;
		else if(angle_f<112.5f)
			m_news=DIR.EAST;
		else if(angle_f<157.5f)
			m_news=DIR.SOUTH_EAST;
		else if(angle_f<202.5f)
			m_news=DIR.SOUTH;
		else if(angle_f<247.5f)
			m_news=DIR.SOUTH_WEST;
		else if(angle_f<292.5f)
			m_news=DIR.WEST;
		else if(angle_f<337.5f)
			m_news=DIR.NORTH_WEST;
		else
			m_news=DIR.NORTH;
		
		return false;
	}

	@Override
	public void draw(GameRenderer canvas) {
		
		// The digit width is the per-character width times the digit count.
		int num_char=m_number_drawer.get_size();
		float number_char_width=m_number_drawer.get_char_width()*num_char;
		float offset_x = 0.0f;
		float number_offset_x = 0.0f;/// 숫자 그리기의 x대조점
		float scale=m_scale*1.0f;
		switch (m_news) {
		case WEST:
			// number_offset_x = (W - B)/2 for number width W and scaled label width B, and
			// offset_x adds B/2, so the label x always comes out at W/2. For example, W=60 and
			// B=40 give the number 10 and the label 30 right of m_draw_pos.x. Every case repeats
			// this with its own image.
			number_offset_x=(number_char_width-m_west_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_west_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_west_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);	
			break;
		case SOUTH:

			number_offset_x=(number_char_width-m_south_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_south_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_south_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale,scale, 0.0f, 0xFFFFFFFF);
			break;
		case NORTH:
			
			number_offset_x=(number_char_width-m_north_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_north_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_north_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);	
			break;
		case NORTH_EAST:
			
			number_offset_x=(number_char_width-m_northeast_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_northeast_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_northeast_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);
			break;
		case NORTH_WEST:

			number_offset_x=(number_char_width-m_northwest_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_northwest_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_northwest_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);
			break;
		case SOUTH_EAST:

			number_offset_x=(number_char_width-m_southeast_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_southeast_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_southeast_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);
			break;
		case SOUTH_WEST:

			number_offset_x=(number_char_width-m_southwest_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_southwest_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_southwest_bitmap, m_draw_pos.x+offset_x,
					m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);
			break;
		case EAST:
		default:
			number_offset_x=(number_char_width-m_east_bitmap.getWidth()*(scale))*0.5f;
			offset_x=number_offset_x+0.5f*m_east_bitmap.getWidth()*(scale);
			
			drawBitmapColor(canvas, m_east_bitmap, m_draw_pos.x+offset_x, m_draw_pos.y + m_dir_offset_y, 
					scale, scale, 0.0f, 0xFFFFFFFF);	
			break;
		}
		

		
		// The number's x comes from the sector's label width, so it must be set after the switch
		// and before drawing.
		m_number_drawer.SetPosX(m_draw_pos.x+number_offset_x);
		m_number_drawer.draw(canvas);
	}
}
