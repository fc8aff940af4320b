/*
 * Draws a bubble-level target: a cross-line image with a dot shifted by the device's tilt. Each
 * update takes the app's accelerometer x, y and z as the destination, and eases the shown x and y
 * toward it. The first update after construction or refresh_display snaps straight to the reading.
 * Everything, including loading the images, happens only when the app's show-level setting is on.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIView;

import lib.belmelix.util.Point2;

public class UICenterLevel extends UIView {
	BitmapMgrCore.ClipTexture m_cross_line_bitmap;
	BitmapMgrCore.ClipTexture m_center_circle_bitmap;
	
	float m_scale							=0.7279121f;///renderer		///그리기 크기
	Point2 m_draw_pos;												///그리기 위치
	
	/**
	 * Pixels of dot offset per unit of accelerometer reading.
	 */
	private final static float ms_range =8.6f;
	/**
	 * Fraction of the gap closed per second of elapsed time in interpolate_accel.
	 */
	private final static float ms_speed_factor =20.0f;

	boolean m_show_level=true;
	
	/**
	 * Set by the constructor and by refresh_display. The next update clears it and snaps the shown
	 * values to the first reading.
	 */
	boolean m_first_time=true;
	
	float m_accel_x=0.0f;
	float m_accel_y=0.0f;
	float m_accel_z=0.0f;
	float m_accel_dx=0.0f;
	float m_accel_dy=0.0f;
	float m_accel_dz=0.0f;
	float m_dest_accel_x=0.0f;
	float m_dest_accel_y=0.0f;
	float m_dest_accel_z=0.0f;
	
	/**
	 * m_show_level is read before read_dir_bitmap because it gates whether any image is loaded.
	 */
	public UICenterLevel() {
		
		m_draw_pos=new Point2(360, 512+20);
		
		m_pos.Set(260, 412);
		m_size.Set(200, 200);
		
		m_show_level=ms_gameApp.get_show_level();
		
		read_dir_bitmap();
	}

	private void read_dir_bitmap() {
		if(m_show_level)
		{
			boolean hangul_dir_text=ms_gameApp.is_hangul_text_mode();
			if(hangul_dir_text)
			{
				m_cross_line_bitmap=ms_bitmap_mgr.get_clip_bitmap("hr_cross_line");
				
				m_center_circle_bitmap=ms_bitmap_mgr.get_clip_bitmap("hr_cali_circle_3");
			}
			else
			{
				m_cross_line_bitmap=ms_bitmap_mgr.get_clip_bitmap("r_cross_line");
				
				m_center_circle_bitmap=ms_bitmap_mgr.get_clip_bitmap("r_cali_circle_3");
			}
		}
	}	
	
	public void refresh_display() {
		m_first_time=true;

		m_show_level=ms_gameApp.get_show_level();

		read_dir_bitmap();
	}

	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}

	/**
	 * Only x and y are eased. Each moves elapsed*20 of its gap per call, 32% at 0.016 s. Once the
	 * gap is no more than elapsed, for example 0.016, it snaps to the destination.
	 */
	void interpolate_accel(float elapsedSecond)
	{
		if(m_accel_x>m_dest_accel_x)
		{
			float total_dist=m_dest_accel_x-m_accel_x;
			if(total_dist<-1.0f*elapsedSecond)
				m_accel_x+=total_dist*elapsedSecond*ms_speed_factor;
			else
				m_accel_x=m_dest_accel_x;
		}
		else if(m_dest_accel_x>m_accel_x)
		{
			float total_dist=m_dest_accel_x-m_accel_x;
			if(total_dist>1.0f*elapsedSecond)
				m_accel_x+=total_dist*elapsedSecond*ms_speed_factor;
			else
				m_accel_x=m_dest_accel_x;
		}
		
		if(m_accel_y>m_dest_accel_y)
		{
			float total_dist=m_dest_accel_y-m_accel_y;
			if(total_dist<-1.0f*elapsedSecond)
				m_accel_y+=total_dist*elapsedSecond*ms_speed_factor;
			else
				m_accel_y=m_dest_accel_y;
		}
		else if(m_dest_accel_y>m_accel_y)
		{
			float total_dist=m_dest_accel_y-m_accel_y;
			if(total_dist>1.0f*elapsedSecond)
				m_accel_y+=total_dist*elapsedSecond*ms_speed_factor;
			else
				m_accel_y=m_dest_accel_y;
		}
	}
	
	void set_first_time_reset()
	{
		m_accel_x=m_dest_accel_x;
		m_accel_y=m_dest_accel_y;
		m_accel_z=m_dest_accel_z;
		m_accel_dx=0.0f;
		m_accel_dy=0.0f;
		m_accel_dz=0.0f;
	}
	
	/**
	 * The previous destinations are kept so the per-update change in each reading can be stored
	 * before the new values replace them.
	 */
	@Override
	public boolean update(float elapsedSecond) {
		if(m_show_level)
		{
			float prev_dest_accel_x=m_dest_accel_x;
			float prev_dest_accel_y=m_dest_accel_y;
			float prev_dest_accel_z=m_dest_accel_z;
			m_dest_accel_x=ms_gameApp.get_accel_x();
			m_dest_accel_y=ms_gameApp.get_accel_y();
			m_dest_accel_z=ms_gameApp.get_accel_z();
			
			m_accel_dx=m_dest_accel_x-prev_dest_accel_x;
			m_accel_dy=m_dest_accel_y-prev_dest_accel_y;
			m_accel_dz=m_dest_accel_z-prev_dest_accel_z;
			
			if(m_first_time){
				m_first_time=false;
				set_first_time_reset();
			}
			
			interpolate_accel(elapsedSecond);
		}
		return false;
	}	
	
	/**
	 * The same circle is drawn at 1.4 and 0.2 of the scale, both semi-transparent. The dot moves
	 * right with positive x and up with positive y, hence the minus; x=2 shifts it 17.2 px right.
	 */
	void draw_level_slope_dot(GameRenderer canvas, float x, float y)
	{
		drawBitmapColor(canvas, m_center_circle_bitmap, m_draw_pos.x+x * ms_range,
				m_draw_pos.y - y * ms_range,
				m_scale*1.4f, m_scale*1.4f, 0, 0x99FFFFFF);
		drawBitmapColor(canvas, m_center_circle_bitmap, m_draw_pos.x+x * ms_range,
				m_draw_pos.y - y * ms_range,
				m_scale*0.2f, m_scale*0.2f, 0, 0x99FFFFFF);
	}

	@Override
	public void draw(GameRenderer canvas) {
		if(m_show_level)
		{
			drawBitmapColor(canvas, m_cross_line_bitmap, m_draw_pos.x, m_draw_pos.y,
							m_scale*2.26f, m_scale*2.26f, 0,
							0xFFFFFFFF);
			draw_level_slope_dot(canvas, m_accel_x, m_accel_y);
			
		}
	}
}
