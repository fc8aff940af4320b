/*
 * Shows the magnetic field reading as a number followed by a unit bitmap, with a caption bitmap
 * placed above it, in the hangul or other text style chosen by the app. The constructor and
 * refresh_display load the style-dependent bitmaps, font and positions from ms_gameApp. update
 * samples the field on a fixed interval and recolours the number by range. draw lays out the unit,
 * number and caption relative to m_draw_pos, and nothing is sampled or drawn while m_show is
 * false.
 */
package app.belmelix.icompass.ui;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;
import app.belmelix.icompass.ui.core.NumberDrawer;
import app.belmelix.icompass.ui.core.NumberDrawer_n;
import app.belmelix.icompass.ui.core.UIView;

import java.util.Random;

import lib.belmelix.util.Point2;

public class UIMagneticField extends UIView {

	private final static int white = 0xFFFFFFFF;
	private final static int red = 0xFFFF0000;
	private final static int yellow = 0xFFFFFF00;
	private final static int text_color = 0xFFFFFFFF;

	BitmapMgrCore.ClipTexture m_magnetic_field_bitmap;
	BitmapMgrCore.ClipTexture m_micro_tesla;
	Point2 m_draw_pos = new Point2(100.0f,200.0f);
	
	NumberDrawer_n m_number_drawer = new NumberDrawer_n();
	
	float m_scale = 0.49f;
	
	/**
	 * Seconds between samples of the field. m_update_gab counts down to the next sample and starts
	 * at 0, so the first update samples at once.
	 */
	final float ms_update_gab = 0.6f;
	float m_update_gab = 0.0f;
	
	float m_magnetic_offset_y = 38.0f;
	float m_magnetic_scale = 0.54197603f;
	
	boolean m_show = true;
	
	public UIMagneticField(){
		
		m_rand = new Random();
		// Must run before m_pos is set and before InitTextDrawer, since both read m_draw_pos.
		set_draw_pos();
		
		m_size.Set(200.0f, 200.0f);
		m_pos.Set(m_draw_pos.x - m_size.x*0.5f, m_draw_pos.y - m_size.y*0.5f);
		
		read_magnetic_field_bitmap();
		
		InitTextDrawer();
		m_show = ms_gameApp.get_show_magnetic();
	}
	
	void set_draw_pos(){
		m_draw_pos.x = 17.5f;
				
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_draw_pos.y = 159.5f;
		}else{
			m_draw_pos.y = 156.6f;
		}
		
		m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
		
		// Both styles put the caption 31 units above the number through a negative y offset. Only
		// its scale differs, 0.5 versus 0.45, and this overwrites the field initialisers above.
		if(hangul_dir_text){
			m_magnetic_offset_y = -31.0f;
			m_magnetic_scale = 0.5f;
		}else{
			m_magnetic_offset_y = -31.0f;
			m_magnetic_scale = 0.45f;
		}
		
	}
	
	void read_magnetic_field_bitmap(){
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_micro_tesla = ms_bitmap_mgr.get_clip_bitmap("hr_micro_tesla");
			m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_h_magnetic");
		}else{
			m_micro_tesla = ms_bitmap_mgr.get_clip_bitmap("r_micro_tesla");
			m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_magnetic");
		}
	}
	
	void read_number_bitmap(){
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_number_drawer.set_h_font();
		}else{
			m_number_drawer.set_r_font();
		}
	}
	
	/**
	 * Reloads the bitmaps and font, then the positions, so a changed text style or visibility
	 * setting takes effect. The scale, alignment and base colour set in InitTextDrawer are not
	 * touched here.
	 */
	public void refresh_display(){
		read_magnetic_field_bitmap();
		read_number_bitmap();
		set_draw_pos();
		m_show = ms_gameApp.get_show_magnetic();
		
	}	

	private void InitTextDrawer(){
		    
		boolean hangul_dir_text = ms_gameApp.is_hangul_text_mode();
		if(hangul_dir_text){
			m_number_drawer.set_h_font();
		}else{
			m_number_drawer.set_r_font();
		}

		m_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer.SetPos(m_draw_pos.x,m_draw_pos.y);		
		m_number_drawer.CalcOffsetGab();		
		m_number_drawer.SetScale(m_scale*1.0f);	
		m_number_drawer.set_draw_color(text_color);
	}	
	
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}

	@Override
	public boolean update(float elapsedSecond) {
		
		if(m_show){
			m_update_gab -= elapsedSecond;
			// Adding the interval instead of resetting to it keeps the cadence steady. After a
			// long frame the counter can stay at or below zero, so the next update samples again.
			if(m_update_gab <= 0.0f){
				m_update_gab += ms_update_gab;			
				
				float magnetic_field = ms_gameApp.get_magnetic_field();			
				// The cast truncates toward zero, so 89.9 shows as 89 while the colour below still
				// uses the full 89.9, which gives yellow.
				m_number_drawer.SetNumber((int)(magnetic_field));
	
			    // Colour bands: 90 and up is red, 70 to under 90 yellow, 30 to under 70 the normal
			    // white, 15 to under 30 yellow, and below 15 red. For example, 50 is white, 20 is
			    // yellow and 10 is red.
			    if(magnetic_field >= 90.0f)
			    {
			    	m_number_drawer.set_draw_color(red);
			    }
			    else if(magnetic_field >= 70.0f)
			    {
			    	m_number_drawer.set_draw_color(yellow);
			    }
			    else if(magnetic_field >= 30.0f)
			    {
			    	m_number_drawer.set_draw_color(text_color);
			    }
			    else if(magnetic_field >= 15.0f)
			    {
			    	m_number_drawer.set_draw_color(yellow);
			    }		    
			    else
			    {
			    	m_number_drawer.set_draw_color(red);
			    }
			}
		}
		return false;
	}

	
	Random m_rand;
	@Override
	public void draw(GameRenderer canvas) {
		if(m_show){
			int num_char = m_number_drawer.get_size();
			// Total width of the digits at the drawer's character width, used to place the unit
			// just past the number.
			float number_char_width = m_number_drawer.get_char_width() * num_char;
			
			float scale = m_scale;
			
			float micro_tesla_width = m_micro_tesla.getWidth()*scale + 14.0f*scale;
			// The unit is shifted by the digit width, half its padded width and a further 7 scaled
			// units. At scale 0.49 the padding is 6.86 and the extra gap is 3.43.
			float offset_x = number_char_width + micro_tesla_width * 0.5f + 7.0f*scale;
			
			drawBitmapColor(canvas,m_micro_tesla,m_draw_pos.x+offset_x,m_draw_pos.y+7.5f*scale,scale,scale, 0.0f, text_color);
			
			m_number_drawer.draw(canvas);		

			// Shifts the caption right by half its scaled width.
			float magnetic_offset_x = (m_magnetic_scale*m_magnetic_field_bitmap.getWidth()*0.5f);
			drawBitmapColor(canvas,m_magnetic_field_bitmap,m_draw_pos.x+magnetic_offset_x,m_draw_pos.y + m_magnetic_offset_y,m_magnetic_scale,m_magnetic_scale, 0.0f, text_color);
		}
	}
}
