/*
 * Shows tilt angles about two axes, computed from the accelerometer, as two decimal numbers with x
 * and y caption bitmaps beside them. set_draw_pos chooses one of three anchor points from the
 * magnetic, location and level settings. The two number drawers are positioned from that anchor,
 * the second one m_offset_y lower. update recomputes both angles every 0.08 seconds while shown,
 * and refresh_display reapplies the settings, bitmaps and positions.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.FloatNumberDrawer_n;
import app.belmelix.icompass.ui.core.UIView;

import lib.belmelix.util.Point2;
import lib.belmelix.util.util;

public class UISlopeAngle extends UIView {
	
	static final float ms_dot_adj = -20.75f;	
	static final float ms_update_second = 0.08f;
	
	float m_offset_x, m_offset_y;

	BitmapMgrCore.ClipTexture m_x_bitmap, m_y_bitmap;
	float m_update_second = 0.0f;
	
	Point2 m_draw_pos = new Point2();
	
	FloatNumberDrawer_n m_floatNumber;
	FloatNumberDrawer_n m_floatNumber_2;
	
	boolean m_show = true;
	
	float m_scale = 0.47f;
	
	public UISlopeAngle(){
		
		// Must come first, because the number drawers below are created at m_draw_pos and
		// m_offset_y.
		set_draw_pos();
		
		m_size.Set(720.0f,300.0f);
		m_pos.Set(0.0f,969.0f);
		
		m_floatNumber = new FloatNumberDrawer_n(m_draw_pos.x,m_draw_pos.y,m_scale,ms_dot_adj,1);
		m_floatNumber_2 = new FloatNumberDrawer_n(m_draw_pos.x,m_draw_pos.y + m_offset_y,m_scale,ms_dot_adj,1);
		
		read_xy_bitmap();
		
		m_show = ms_gameApp.get_show_slope_angle();
		
	}
	
	/**
	 * With the magnetic readout shown, the block uses the right-top anchor (x about 609.24, y
	 * 129.7) unless both location service and level are on; in that case it goes to the left at y
	 * 217.5. Without the magnetic readout it takes the left-top anchor at x 43.24, y 129.7.
	 */
	void set_draw_pos()
	{
		boolean show_magnetic = ms_gameApp.get_show_magnetic();		
		if(show_magnetic){
			boolean use_location_service = ms_gameApp.get_use_location_service();
			boolean show_level = ms_gameApp.get_show_level();
			
			boolean right_top_pos;
			
			if(use_location_service && show_level){
				right_top_pos = false;
			}else{
				right_top_pos = true;
			}
			
			if(right_top_pos){
				//right top pos
				m_draw_pos.x = 566.0f + m_scale * 92.0f;
				m_draw_pos.y = 129.7f;
			}else{
				m_draw_pos.x = m_scale * 92.0f;
				m_draw_pos.y = 217.5f;

			}				
		}else{
			m_draw_pos.x = m_scale * 92.0f;
			m_draw_pos.y = 129.7f;
		}
		
		m_offset_x = -30.0f*m_scale;		
		m_offset_y = 71.0f*m_scale;
			
	}
	
	void read_xy_bitmap()
	{
		
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_x");
			m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_y");			
		}else{
			m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_x");
			m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_y");			
		}		
	}
	
	public void refresh_display(){
		m_show = ms_gameApp.get_show_slope_angle();		
		set_draw_pos();
		read_xy_bitmap();
		
		m_floatNumber.reset_font_bitmap();
		m_floatNumber_2.reset_font_bitmap();
		
		// The drawers are placed again because their position is set only at construction, and
		// set_draw_pos may have moved the anchor.
		m_floatNumber.set_pos(m_draw_pos.x,m_draw_pos.y);
		m_floatNumber_2.set_pos(m_draw_pos.x,m_draw_pos.y+m_offset_y);
	}	
	
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}
	
	void update_number(){
		
		float x = ms_gameApp.get_accel_x();
		float y = ms_gameApp.get_accel_y();
		float z = ms_gameApp.get_accel_z();
		
		// Gives each axis's angle from the z axis, from 0 up to 90 degrees. If z is 0 the division
		// gives infinity and the angle is 90, or NaN when that axis is also 0.
		float x_angle = (float)Math.atan(Math.abs(x / z));
		float y_angle = (float)Math.atan(Math.abs(y / z));
		
		// The sign is positive for a negative axis reading and flips when z is negative. For
		// example, x = -4.9 and z = 9.8 give atan(0.5), which is 26.57 degrees, shown as positive.
		float x_degree_angle = util.RadToDeg(x_angle) * ((x < 0.0f)? 1 : -1) * ((z < 0.0f) ? -1 : 1);
		float y_degree_angle = ((y < 0.0f) ? 1: -1)*util.RadToDeg(y_angle) * ((z < 0.0f)? -1 : 1);
	
		m_floatNumber.set_number(x_degree_angle);
		m_floatNumber_2.set_number(y_degree_angle);
	}

	@Override
	public boolean update(float elapsedSecond) {
		
		if(m_show){
			m_update_second -= elapsedSecond;
			// Adding the interval rather than resetting keeps sampling on a 0.08 second cadence
			// even when frame times vary.
			if(m_update_second <= 0.0f){
				m_update_second += ms_update_second;
				{
					update_number();
				}
			}
		}
		return false;
	}

	@Override
	public void draw(GameRenderer canvas) {

		if(m_show){
			// The captions sit 30 scaled units (14.1) left of the numbers and are drawn at 0.945
			// of the number scale.
			drawBitmapColor(canvas,m_x_bitmap, m_draw_pos.x + m_offset_x , m_draw_pos.y ,                m_scale*0.945f,m_scale*0.945f, 0.0f, 0xFFFFFFFF);
			drawBitmapColor(canvas,m_y_bitmap, m_draw_pos.x + m_offset_x , m_draw_pos.y + m_offset_y,     m_scale*0.945f,m_scale*0.945f, 0.0f, 0xFFFFFFFF);
		
			m_floatNumber.draw(canvas);
			m_floatNumber_2.draw(canvas);
		}
	}

}
