/*
 * Draws the compass graduation bitmap rotated by the current heading around a fixed centre, plus a
 * reference line above it that does not turn. The bitmap names depend on the hangul text setting
 * and are reloaded by refresh_display.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.UIView;

import lib.belmelix.util.Point2;

public class UIMainDivision extends UIView {
	
	float m_scale = 0.7179508f;
	Point2 m_draw_pos = new Point2(360.0f,512.0f);
    BitmapMgrCore.ClipTexture m_division_bitmap = null;
    BitmapMgrCore.ClipTexture m_fix_line_bitmap = null;
	
	public UIMainDivision(){

		m_draw_pos.x = 360.0f;
		m_draw_pos.y = 512.0f;
		
		m_pos.Set(359.0f, 511.0f);
		m_size.Set(2.0f, 2.0f);
			           
		read_bitmap();
	}
	
	private void read_bitmap(){

		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_fix_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_line_2");		        
        	m_division_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_division_23");
        	
		}else{
			m_fix_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_line_2");			
			m_division_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_division_23");			
		}		
	}
	
	public void refresh_display(){
		read_bitmap();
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
		
		// Drawing 20 units below 512 puts the dial centre at (360, 532).
		float center_dy = 20.0f;
		drawBitmap(canvas,   m_division_bitmap,     360.0f,512.0f+center_dy, m_scale,m_scale, angle);				
		// The line sits 284.139 minus 4.5 above the centre, at y 252.361, with angle 0 so it stays
		// still while the dial rotates.
		drawBitmapColor(canvas, m_fix_line_bitmap, 360.0f , 512.0f+center_dy- 284.139f  + 4.5f, 0.723f,0.7f, 0.0f, 0xFFFFFFFF);
		
	}

}
