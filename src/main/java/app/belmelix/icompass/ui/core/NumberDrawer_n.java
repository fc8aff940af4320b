/*
 * Loads one of two ten-glyph digit sets into the NumberDrawer table, by name from the shared
 * bitmap manager: "r_n_0" to "r_n_9" or "hr_n_0" to "hr_n_9". FloatNumberDrawer_n picks between
 * them by text mode.
 */
package app.belmelix.icompass.ui.core;

import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;

public class NumberDrawer_n extends NumberDrawer {
	/**
	 * The new array is passed to SetBitmaps, which copies the ten references into the drawer's own
	 * table. Slot width is not recomputed here, so call CalcOffsetGab afterwards if the glyph
	 * widths differ.
	 */
	public void set_r_font() {
		BitmapMgrCore.ClipTexture[] b_number_bitmap = new BitmapMgrCore.ClipTexture[10];
		
		b_number_bitmap[0] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_0" );
		b_number_bitmap[1] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_1" );
		b_number_bitmap[2] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_2" );
		b_number_bitmap[3] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_3" );
		b_number_bitmap[4] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_4" );
		b_number_bitmap[5] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_5" );
		b_number_bitmap[6] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_6" );
		b_number_bitmap[7] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_7" );
		b_number_bitmap[8] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_8" );
		b_number_bitmap[9] = ms_bitmap_mgr.get_clip_bitmap ( "r_n_9" );

		this.SetBitmaps( b_number_bitmap );
	} 
	
	/**
	 * Same steps as set_r_font, using the "hr_" names.
	 */
	public void set_h_font() {
		BitmapMgrCore.ClipTexture[] b_number_bitmap = new BitmapMgrCore.ClipTexture[10];
		
		b_number_bitmap[0] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_0" );
		b_number_bitmap[1] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_1" );
		b_number_bitmap[2] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_2" );
		b_number_bitmap[3] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_3" );
		b_number_bitmap[4] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_4" );
		b_number_bitmap[5] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_5" );
		b_number_bitmap[6] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_6" );
		b_number_bitmap[7] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_7" );
		b_number_bitmap[8] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_8" );
		b_number_bitmap[9] = ms_bitmap_mgr.get_clip_bitmap ( "hr_n_9" );
		
		this.SetBitmaps( b_number_bitmap );
	} 
}
