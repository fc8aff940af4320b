/*
 * Shows the true heading, the app angle minus magnetic declination, as a rounded degree number,
 * one of eight compass-point label bitmaps and a fixed heading label, but only while the app's
 * true-north mode is on. update() computes the number and the octant each frame, and draw() lays
 * the number and the label out around one anchor point. The constructor and refresh_display()
 * choose bitmaps, font and anchor from the hangul text mode and the show-level setting, so
 * refresh_display() has to run after either setting changes or the old images and position stay in
 * use.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.NumberDrawer;
import app.belmelix.icompass.ui.core.NumberDrawer_n;
import app.belmelix.icompass.ui.core.UIView;

import lib.belmelix.util.Point2;
import lib.belmelix.util.util;

public class UITrueAngleNEWS extends UIView {
	static final float ms_up_pos_scale = 0.5782807f;
	static final float ms_center_pos_scale = 0.5705011f;
	private static final int text_color = 0xFFFFFFFF;

	BitmapMgrCore.ClipTexture m_true_heading_text_bitmap;
	BitmapMgrCore.ClipTexture m_west_bitmap;
	BitmapMgrCore.ClipTexture m_east_bitmap;
	BitmapMgrCore.ClipTexture m_north_bitmap;
	BitmapMgrCore.ClipTexture m_south_bitmap;
	BitmapMgrCore.ClipTexture m_northeast_bitmap;
	BitmapMgrCore.ClipTexture m_northwest_bitmap;
	BitmapMgrCore.ClipTexture m_southeast_bitmap;
	BitmapMgrCore.ClipTexture m_southwest_bitmap;

	/**
	 * Starts at ms_center_pos_scale, but set_draw_pos(), run first in the constructor, replaces it
	 * with ms_up_pos_scale.
	 */
	float m_scale = ms_center_pos_scale;

	Point2 m_draw_pos = new Point2(360.0f,512.0f);
	NumberDrawer_n m_number_drawer = new NumberDrawer_n();
	enum DIR{
		EAST,WEST,SOUTH,NORTH,NORTH_EAST,NORTH_WEST,SOUTH_EAST,SOUTH_WEST
	}
	DIR m_news = DIR.NORTH;

	/**
	 * Always zero here; it is added to y for the label bitmap but subtracted from y for the number
	 * drawer.
	 */
	float m_offset_y = 0.0f;

	float m_true_north_offset_y = 0.0f;
	/**
	 * Evaluates to m_scale, but set_draw_pos() overwrites it with 0.5 or 0.45 before any draw.
	 */
	float m_true_scale = m_scale*2.0f*0.5f;
	float m_true_text_offset_x = -14.0f;

	/**
	 * set_draw_pos() runs before InitTextDrawer() so the number drawer is given the final anchor
	 * and scale.
	 */
	public UITrueAngleNEWS() {
		set_draw_pos();
		m_size.Set(720.0f, 300.0f);
		m_pos.Set(0.0f,969.0f);

		read_dir_bitmap();
		InitTextDrawer();
	}

	/**
	 * Both branches fill the same nine slots, so every DIR case in draw() has a bitmap whichever
	 * text mode is active.
	 */
	private void read_dir_bitmap() {
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_h_true_heading");
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_e_h");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_w_h");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_s_h");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_n_h");
			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_ne_h");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_nw_h");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_se_h");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_sw_h");
		}else {
			m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_true_heading");
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_e");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_w");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_s");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_n");
			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_ne");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_nw");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_se");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_sw");
		}
	}

	/**
	 * The anchor x is 633 when the level display is on and 375 when it is off; y differs only
	 * slightly between the two fonts.
	 */
	void set_draw_pos() {
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		boolean show_level = ms_gameApp.get_show_level();
		if(show_level){
			m_draw_pos.x = 633;
			if(hangul_dir_text)
				m_draw_pos.y = 162.7f;
			else m_draw_pos.y = 156.1f;
		}else{
			m_draw_pos.x = 375;
			if(hangul_dir_text)
				m_draw_pos.y = 162.7f;
			else
				m_draw_pos.y = 156.0f;
		}

		m_scale = ms_up_pos_scale;

		if(hangul_dir_text) {
			m_true_text_offset_x = -14.0f;
			m_true_north_offset_y = -34.0f;
			m_true_scale = 0.5f;
		}else{
			m_true_text_offset_x = -14.0f;
			m_true_north_offset_y = -31.0f;
			m_true_scale = 0.45f;
		}

		// Re-pushes scale and position into the number drawer so a later call from
		// refresh_display() takes effect.
		m_number_drawer.SetScale(m_scale*1.0f);
		m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y-m_offset_y);
	}

	/**
	 * Does the font and unit-bitmap part of InitTextDrawer() again, for use after the text mode
	 * changes.
	 */
	void read_number_bitmap(){
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_number_drawer.set_h_font();
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
		}
		else
		{
			m_number_drawer.set_r_font();
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
		}
	}

	public void refresh_display() {
		read_dir_bitmap();
		read_number_bitmap();
		set_draw_pos();
	}

	private void InitTextDrawer(){
		m_offset_y = 0.0f;
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_number_drawer.set_h_font();
		}
		else
		{
			m_number_drawer.set_r_font();
		}
		// The number is right-aligned, so its drawn extent depends on how many digits it has.
		m_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_RIGHT);
		m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y - m_offset_y);
		m_number_drawer.CalcOffsetGab();
		m_number_drawer.SetScale(m_scale*1.0f);

		m_number_drawer.set_draw_color(text_color);

		if(hangul_dir_text){
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
		}
		else
		{
			m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
		}
	}
	@Override
	public void on_point_up(float fx, float fy) {

	}

	/**
	 * Returning null reports no hit at any point, so this view never takes touches.
	 */
	@Override
	public UIView HitTest(float fx, float fy) {
		return null;
	}

	@Override
	public boolean update(float elapsedSecond) {
		// With true-north off nothing is updated, and the number and m_news keep their last
		// values.
		if(ms_gameApp.get_true_north()) {
			float declination = ms_gameApp.get_declination();
			// Example: an app angle of 100.6 and a declination of 7.0 give 93.6.
			float angle_degree_f = util.NormalizeRange(ms_gameApp.GetAngleDegreeF() - declination, 360.0f);
			// Rounds half up except at exactly .5: 93.6 becomes 94 and 93.5 becomes 93.
			int angle_degree_i = (int) angle_degree_f + ((angle_degree_f - (int) angle_degree_f) > 0.5f ? 1 : 0);
			// The displayed number is 360 minus the rounded angle: 94 gives 266, and the added 0.5
			// then cast only rounds the float result.
			int angle = (int)(util.NormalizeRange(360-angle_degree_i, 360.0f)+0.5f);
			m_number_drawer.SetNumber(angle);

			// Uses the unrounded angle, so 93.6 gives 266.4, which falls between 247.5 and 292.5
			// and selects WEST; each octant is 45 degrees wide and centred on a multiple of 45,
			// and NORTH covers both below 22.5 and from 337.5 up.
			float angle_f = util.NormalizeRange(360.0f - angle_degree_f, 360.0f);
			if(angle_f < 22.5f) m_news = DIR.NORTH;
			else if(angle_f < 22.5f + 45.0f) m_news = DIR.NORTH_EAST;
			else if(angle_f < 22.5f + 45.0f * 2) m_news = DIR.EAST;
			else if(angle_f < 22.5f + 45.0f * 3) m_news = DIR.SOUTH_EAST;
			else if(angle_f < 22.5f + 45.0f * 4) m_news = DIR.SOUTH;
			else if(angle_f < 22.5f + 45.0f * 5) m_news = DIR.SOUTH_WEST;
			else if(angle_f < 22.5f + 45.0f * 6) m_news = DIR.WEST;
			else if(angle_f < 22.5f + 45.0f * 7) m_news = DIR.NORTH_WEST;
			else m_news = DIR.NORTH;
		}
		// Always returns false.
		return false;
	}

	@Override
	public void draw(GameRenderer canvas) {
		if(ms_gameApp.get_true_north()) {

			// The number width is the char width times the digit count.
			int num_char = m_number_drawer.get_size();
			float number_char_width = m_number_drawer.get_char_width() * num_char;
			float dir_bitmap_x_offset = 0.0f;
			float number_x_offset = 0.0f;
			float scale = m_scale * 1.0f;
			// All eight branches differ only in the bitmap; a DIR value without a case would draw
			// no label and leave number_x_offset at 0.
			switch (m_news) {
				case EAST:
					// Example: a number width of 60 and a scaled label width of 20 give
					// number_x_offset = (60 - 20) * 0.5 = 20 and a label x offset of 20 + 10 = 30.
					dir_bitmap_x_offset = (scale * m_east_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_east_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case WEST:
					dir_bitmap_x_offset = (scale * m_west_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_west_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case SOUTH:
					dir_bitmap_x_offset = (scale * m_south_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_south_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case NORTH:
					dir_bitmap_x_offset = (scale * m_north_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_north_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case NORTH_EAST:
					dir_bitmap_x_offset = (scale * m_northeast_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_northeast_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case NORTH_WEST:
					dir_bitmap_x_offset = (scale * m_northwest_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_northwest_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case SOUTH_EAST:
					dir_bitmap_x_offset = (scale * m_southeast_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_southeast_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
				case SOUTH_WEST:
					dir_bitmap_x_offset = (scale * m_southwest_bitmap.getWidth());
					number_x_offset = (number_char_width - dir_bitmap_x_offset) * 0.5f;
					dir_bitmap_x_offset = number_x_offset + dir_bitmap_x_offset * 0.5f;
					drawBitmapColor(canvas, m_southwest_bitmap, m_draw_pos.x + dir_bitmap_x_offset, m_draw_pos.y + m_offset_y, scale, scale, 0.0f, text_color);
					break;
			}

			// Overrides the x set in set_draw_pos() on every frame, so the number drawer's x
			// always reflects the last direction drawn.
			m_number_drawer.SetPosX(m_draw_pos.x + number_x_offset);
			m_number_drawer.draw(canvas);
			// The heading label sits at a fixed offset from the anchor with its own scale and does
			// not move with the number width.
			drawBitmapColor(canvas, m_true_heading_text_bitmap, m_draw_pos.x + m_true_text_offset_x, m_draw_pos.y + m_true_north_offset_y, m_true_scale, m_true_scale, 0.0f, text_color);
		}
	}
}
