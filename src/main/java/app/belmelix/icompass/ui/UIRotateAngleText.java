/*
 * Draws the heading labels 30 through 330, in steps of 30, around the dial centre, turning with
 * the current compass angle. draw places each label on a circle using sine and cosine. When
 * m_align_angle is set, the labels stay upright on a slightly larger radius; otherwise each one is
 * rotated by its own direction on the smaller radius. refresh_display reloads the style-specific
 * bitmaps and reads the alignment setting.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIView;

import lib.belmelix.util.Point2;
import lib.belmelix.util.util;

public class UIRotateAngleText extends UIView {

	float m_scale = 0.7179508f;
	Point2 m_draw_pos = new Point2(360.0f,512.0f);
	/**
	 * Index i holds the label for (i+1)*30 degrees; there is no slot for 0.
	 */
	BitmapMgrCore.ClipTexture[] m_angle_numbers_bitmap = new BitmapMgrCore.ClipTexture[11];
	/**
	 * Starts true and only follows the app setting once refresh_display has run.
	 */
	boolean m_align_angle = true;
	float m_align_radius;
	float m_fix_radius;
	
	public UIRotateAngleText(){
		
		float center_dy = 20.0f;
		
		m_draw_pos.x = 360.0f;
		// This is the same centre, (360, 532), as the graduation drawn by UIMainDivision.
		m_draw_pos.y = 512.0f + center_dy;
		
		// In screen units this is about 291.5 for upright labels and 288.6 for rotated ones.
		m_align_radius = m_scale * 406.0f;
		m_fix_radius = m_scale * 402.0f;
		
		m_pos.Set(359.0f, 511.0f);
		m_size.Set(2.0f, 2.0f);
			           
		read_dir_bitmap();
	}
	
	private void read_dir_bitmap(){
		
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_angle_numbers_bitmap[0] = ms_bitmap_mgr.get_clip_bitmap("hr_30");   
			m_angle_numbers_bitmap[1] = ms_bitmap_mgr.get_clip_bitmap("hr_60");   
			m_angle_numbers_bitmap[2] = ms_bitmap_mgr.get_clip_bitmap("hr_90");   
			m_angle_numbers_bitmap[3] = ms_bitmap_mgr.get_clip_bitmap("hr_120");   
			m_angle_numbers_bitmap[4] = ms_bitmap_mgr.get_clip_bitmap("hr_150");   
			m_angle_numbers_bitmap[5] = ms_bitmap_mgr.get_clip_bitmap("hr_180");   
			m_angle_numbers_bitmap[6] = ms_bitmap_mgr.get_clip_bitmap("hr_210");   
			m_angle_numbers_bitmap[7] = ms_bitmap_mgr.get_clip_bitmap("hr_240");   
			m_angle_numbers_bitmap[8] = ms_bitmap_mgr.get_clip_bitmap("hr_270");   
			m_angle_numbers_bitmap[9] = ms_bitmap_mgr.get_clip_bitmap("hr_300");   
			m_angle_numbers_bitmap[10]= ms_bitmap_mgr.get_clip_bitmap("hr_330");   	
			
		}else{
			m_angle_numbers_bitmap[0] = ms_bitmap_mgr.get_clip_bitmap("r_30");   
			m_angle_numbers_bitmap[1] = ms_bitmap_mgr.get_clip_bitmap("r_60");   
			m_angle_numbers_bitmap[2] = ms_bitmap_mgr.get_clip_bitmap("r_90");   
			m_angle_numbers_bitmap[3] = ms_bitmap_mgr.get_clip_bitmap("r_120");   
			m_angle_numbers_bitmap[4] = ms_bitmap_mgr.get_clip_bitmap("r_150");   
			m_angle_numbers_bitmap[5] = ms_bitmap_mgr.get_clip_bitmap("r_180");   
			m_angle_numbers_bitmap[6] = ms_bitmap_mgr.get_clip_bitmap("r_210");   
			m_angle_numbers_bitmap[7] = ms_bitmap_mgr.get_clip_bitmap("r_240");   
			m_angle_numbers_bitmap[8] = ms_bitmap_mgr.get_clip_bitmap("r_270");   
			m_angle_numbers_bitmap[9] = ms_bitmap_mgr.get_clip_bitmap("r_300");   
			m_angle_numbers_bitmap[10]= ms_bitmap_mgr.get_clip_bitmap("r_330");   	

		}		
	}
	
	public void refresh_display(){
		read_dir_bitmap();
		m_align_angle = ms_gameApp.get_align_rotate_angle();
	}	
	
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}

	@Override
	public boolean update(float elapsedSecond) {		
		return false;
	}

	@Override
	public void draw(GameRenderer canvas) {

		float angle = ms_gameApp.GetAngleDegreeF();
		
		float angle_radian, dx, dy;
		float text_angle;
		
		for(int index = 0; index < 11; index++){
			// A label's direction is its own value plus the heading. For example, index 2 (the 90
			// label) at heading 0 gives 90 degrees.
			angle_radian = util.DegToRad((index + 1)*30+angle);
			dx = (float)(Math.sin(angle_radian)*(m_align_angle? m_align_radius: m_fix_radius));
            // Sine for x and negative cosine for y put 0 degrees along negative y and 90 along
            // positive x. At heading 0 the 90 label therefore gets dx equal to the radius and dy
            // equal to 0.
            dy = (float)(-Math.cos(angle_radian) * (m_align_angle ? m_align_radius : m_fix_radius));
            // Upright labels use angle 0; rotated labels take the same angle as their direction.
            text_angle = m_align_angle? 0.0f: angle + (index+1)*30;
            drawBitmapColor(canvas,m_angle_numbers_bitmap[index], m_draw_pos.x+dx, m_draw_pos.y+dy,m_scale,m_scale,text_angle ,0xFFFFFFFF);
		}
		
	}

}
