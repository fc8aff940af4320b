/*
 * Draws a whole number as one bitmap per decimal digit, taken from a ten-entry table indexed by
 * digit value, with an optional prefix bitmap before it and an optional unit bitmap after it.
 * SetNumber or SetPointRightNumber stores the digit string. draw walks that string, fills with
 * zero glyphs up to m_min_number_len and places every glyph in fixed-width slots according to the
 * alignment. Slot width and the half-slot offsets come from CalcOffsetGab, which measures digit 0,
 * so the bitmaps must be set first. draw_bitmap tints with alpha-white, or with a fixed colour
 * once set_draw_color has been called.
 */
package app.belmelix.icompass.ui.core;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;

import lib.belmelix.util.Point2;
import lib.belmelix.util.string_util;

public class NumberDrawer extends UIView {

	public enum ALIGN_TYPE {
		ALIGN_TYPE_LEFT, ALIGN_TYPE_CENTER, ALIGN_TYPE_RIGHT
	}

	public enum VERT_ALIGN_TYPE {
		VERT_ALIGN_TYPE_TOP,
		VERT_ALIGN_TYPE_CENTER
	}
	
	public enum DRAW_TYPE {
		DRAW_TYPE_NORMAL,
		DRAW_TYPE_COLOR
	}

	public void SetMinNumberLen(int min_number_len) {
		m_min_number_len = min_number_len;
	}

	public void SetGab(int gab) {
		m_gab = gab;
	}

	public void SetScale(float scale) {
		m_scale = scale;
	}

	public void SetPos(float x, float y) {
		m_pos.Set(x, y);
	}

	public void SetPosX(float x) {
		m_pos.x = x;
	}
	public float GetPosX() {
		return m_pos.x;
	}
	public float GetPosY() {
		return m_pos.y;
	}

	public void SetAlignType(ALIGN_TYPE type) {
		m_align_type = type;
	}
	/**
	 * TOP moves glyph centres down by half the digit height so that m_pos.y becomes the top edge;
	 * it reads m_bitmaps[0], which must already be set.
	 */
	public void SetVertAlignType(VERT_ALIGN_TYPE type ) {
		m_vert_align_type = type;
		
		switch ( type ) {
			case VERT_ALIGN_TYPE_TOP:
				{
					int bitmap_height = m_bitmaps[0].getHeight();
					m_offset_y = bitmap_height * 0.5f;
				}
				break;
			case VERT_ALIGN_TYPE_CENTER: 
				m_offset_y = 0;
				break;
		}
	}

	public void SetBitmap(int index, BitmapMgrCore.ClipTexture bitmap) {
		m_bitmaps[index] = bitmap;
	}

	public void SetBitmaps(BitmapMgrCore.ClipTexture[] bitmap) {
		// Copies exactly ten references; an array with fewer entries throws
		// ArrayIndexOutOfBoundsException.
		for (int index = 0; index < 10; index++) {
			m_bitmaps[index] = bitmap[index];
		}
	}

	public void SetUnitBitmap(BitmapMgrCore.ClipTexture bitmap) {
		m_unit_bitmap = bitmap;
	}

	public void SetPrefixBitmap(BitmapMgrCore.ClipTexture bitmap) {
		m_prefix_bitmap = bitmap;
	}

	
	/**
	 * A digit-0 width of 20 gives m_offset_x 10 and m_gab 20: the first glyph centre is at
	 * pos.x+10*scale and each next one 20*scale further. m_offset_y is reset here, so the vertical
	 * alignment is applied again. If digit 0 is null, nothing changes.
	 */
	public void CalcOffsetGab() {
		if (m_bitmaps[0] != null) {
			int bitmap_width = m_bitmaps[0].getWidth();
			m_offset_x = bitmap_width * 0.5f;
			m_offset_y = 0;
			
			m_gab = bitmap_width;
			
			SetVertAlignType ( m_vert_align_type );
		}
	}

	public void SetNumber(long number) {
		m_number = number;

		m_numberString = string_util.longToString(number);

	}

	public void SetPointRightNumber(long number, int right_count) {
		m_number = number;

		m_numberString = string_util.longToString(number);

		// Left-pads with zeros to right_count characters, so 5 with right_count 3 becomes "005"; a
		// diff of zero or less adds nothing.
		int diff = right_count - m_numberString.length();

		for(int i=0;i<diff;i++)
			m_numberString = "0" + m_numberString;
	}


	public void SetAlpha(int alpha) {
		m_alpha = alpha;
	}
	
	/**
	 * Counts characters including any zero padding, but not the prefix or unit slots.
	 */
	public int get_size() { return m_numberString.length(); }
	/**
	 * One slot width in screen units.
	 */
	public float get_char_width() { return m_gab * m_scale; }
	
	public void set_draw_color ( int color ) {
		m_color = color;
		m_draw_type = DRAW_TYPE.DRAW_TYPE_COLOR;
	}
	
	public void draw_bitmap(GameRenderer canvas, BitmapMgrCore.ClipTexture bitmap, float x, float y, float scaleX, float scaleY ) {
		switch ( m_draw_type ) {
			case DRAW_TYPE_NORMAL:
				
	        	// For example, alpha 128 gives 0x80FFFFFF.
	        	if ( m_alpha < 255 ) {
	        		// m_alpha goes in the top byte of white.
	        		int color = (m_alpha << 24) | 0xFFFFFF;
	        		drawBitmapColor( canvas, bitmap,
				        		x, y, scaleX, scaleY, 0, 
				        		color);
	        	}else{
	        		drawBitmapColor( canvas, bitmap,
				        		x, y, scaleX, scaleY, 0, 
				        		0xFFFFFFFF);
	        	}
				break;
			case DRAW_TYPE_COLOR:
				drawBitmapColor( canvas, bitmap,
		        		x, y, scaleX, scaleY, 0, 
		        		m_color);
				break;
		}
	}
		
	@Override
	public void draw(GameRenderer canvas) {
		int str_len = m_numberString.length();
		int prefix_offset_x = 0;

		// prefix_offset_x counts the leading slots: zero-fill slots plus one for a prefix. With
		// min length 3 and "7", it is 2, or 3 with a prefix.
		if (m_min_number_len > str_len) {
			prefix_offset_x = m_min_number_len - str_len;
		}

		if (m_prefix_bitmap != null) {
			prefix_offset_x++;
		}

		int center_adj_num = 0;
		int right_adj_num = 0;

		// Both adjustments are in half-slot units (m_offset_x is half a slot after CalcOffsetGab).
		// For two digits and no unit, center is -1, so the centres sit at -h and +h around pos.x,
		// and right is -3, so the centres sit at -3h and -h and the last edge ends at pos.x. A
		// unit bitmap adds one slot to both.
		if (m_unit_bitmap == null) {
			center_adj_num = 1-str_len-prefix_offset_x;
			right_adj_num = 1-(str_len*2)-(prefix_offset_x*2);
		}else{
			center_adj_num = -str_len-prefix_offset_x;
			right_adj_num = -1-(str_len*2)-(prefix_offset_x*2);
		}

		int i = 0;
		for (i = 0; i < str_len; i++) {
			char c = m_numberString.charAt(i);

			int index = c - '0';

			// A non-digit character is skipped but still uses its slot, because i keeps advancing.
			if ( index < 0 || index > 9) continue;

			switch (m_align_type) {
			case ALIGN_TYPE_LEFT:
				// Character i goes in slot i+prefix_offset_x, after the prefix and zero fill.
				draw_bitmap(canvas, m_bitmaps[index],
		        		m_pos.x + m_scale * m_offset_x + (i + prefix_offset_x)*m_gab*m_scale,
		        		m_pos.y + m_scale * m_offset_y,
		        		m_scale, m_scale);
				break;

			case ALIGN_TYPE_CENTER:
				draw_bitmap(canvas, m_bitmaps[index],
		        		m_pos.x + m_scale * (center_adj_num * m_offset_x) + (i + prefix_offset_x)*m_gab*m_scale,
		        		m_pos.y + m_scale * m_offset_y,
		        		m_scale, m_scale);
				break;

			case ALIGN_TYPE_RIGHT:
				draw_bitmap(canvas, m_bitmaps[index],
		        		m_pos.x + ( m_scale * ( right_adj_num * m_offset_x) ) + (i + prefix_offset_x)*m_gab*m_scale,
		        		m_pos.y + ( m_scale * m_offset_y ),
		        		m_scale, m_scale);
				break;


			}
		}

		// Zero glyphs fill the slots from 1 (from 0 when there is no prefix) up to
		// prefix_offset_x-1.
		if (prefix_offset_x > 0) {
			i = 0;
			if (m_prefix_bitmap != null) {
				i++;
			}

			for (; i < prefix_offset_x; i++) {
				switch (m_align_type) {
				case ALIGN_TYPE_LEFT:
					draw_bitmap(canvas, m_bitmaps[0],
			        		m_pos.x + ( m_scale * m_offset_x) + ( m_gab * i ) * m_scale,
			        		m_pos.y + ( m_scale * m_offset_y ),
			        		m_scale, m_scale);
					break;
	
				case ALIGN_TYPE_CENTER:
					draw_bitmap(canvas, m_bitmaps[0],
			        		m_pos.x + ( m_scale * ( center_adj_num * m_offset_x ) ) + ( m_gab * i ) * m_scale,
			        		m_pos.y + ( m_scale * m_offset_y ),
			        		m_scale, m_scale);
					break;
	
				case ALIGN_TYPE_RIGHT:
					draw_bitmap(canvas, m_bitmaps[0],
			        		m_pos.x + ( m_scale * ( right_adj_num * m_offset_x ) ) + ( m_gab * i ) * m_scale,
			        		m_pos.y + ( m_scale * m_offset_y ), 
			        		m_scale, m_scale);
					break;
				}
			}

			// The prefix always takes slot 0.
			if (m_prefix_bitmap != null) {
				i = 0;

				switch (m_align_type) {
				case ALIGN_TYPE_LEFT:
					draw_bitmap(canvas, m_prefix_bitmap,
			        		m_pos.x + (m_scale * m_offset_x) + (m_gab * i) * m_scale,
			        		m_pos.y + (m_scale * m_offset_y),
			        		m_scale, m_scale);
					break;

				case ALIGN_TYPE_CENTER:
					draw_bitmap(canvas, m_prefix_bitmap,
			        		m_pos.x + (m_scale * (center_adj_num * m_offset_x)) + (m_gab * i) * m_scale,
			        		m_pos.y + (m_scale * m_offset_y),
			        		m_scale, m_scale);
					break;

				case ALIGN_TYPE_RIGHT:
					draw_bitmap(canvas, m_prefix_bitmap,
			        		m_pos.x + (m_scale * (right_adj_num * m_offset_x)) + (m_gab * i) * m_scale,
			        		m_pos.y +  (m_scale * m_offset_y ),
			        		m_scale, m_scale);
					break;
				}
			}
		}

		// The unit goes in the slot after the last digit, slot str_len+prefix_offset_x.
		i = str_len;
		if (m_unit_bitmap != null) {
			switch (m_align_type) {
			case ALIGN_TYPE_LEFT:
				draw_bitmap(canvas, m_unit_bitmap,
		        		m_pos.x + (m_scale * m_offset_x) + ((i + prefix_offset_x) * m_gab) * m_scale, 
		        		m_pos.y + ( m_scale * m_offset_y ),
		        		m_scale, m_scale);
				break;

			case ALIGN_TYPE_CENTER:
				draw_bitmap(canvas, m_unit_bitmap,
		        		m_pos.x + ( m_scale * (center_adj_num * m_offset_x )) + ((i + prefix_offset_x) * m_gab) * m_scale,
		        		m_pos.y + ( m_scale * m_offset_y ),
		        		m_scale, m_scale);
				break;

			case ALIGN_TYPE_RIGHT:
				draw_bitmap(canvas, m_unit_bitmap,
		        		m_pos.x + (m_scale * ( right_adj_num * m_offset_x )) + ((i + prefix_offset_x) * m_gab) * m_scale,
		        		m_pos.y + ( m_scale * m_offset_y ),
		        		m_scale, m_scale );
				break;
			}
		}
	}

	long m_number;

	BitmapMgrCore.ClipTexture m_bitmaps[] = new BitmapMgrCore.ClipTexture[10];
	BitmapMgrCore.ClipTexture m_unit_bitmap = null;
	BitmapMgrCore.ClipTexture m_prefix_bitmap = null;

	/**
	 * Before any SetNumber, draw still shows one zero glyph, because the default minimum length is
	 * 1.
	 */
	String m_numberString = new String();

	Point2 m_pos = new Point2();

	/**
	 * Used as the slot width until CalcOffsetGab or SetGab replaces it.
	 */
	int m_gab = 33;
	float m_offset_x = 0, m_offset_y = 0;
	float m_scale = 1.0f;
	int m_min_number_len = 1;
	int m_alpha = 255;
	/**
	 * -1 has all bits set, which is opaque white.
	 */
	int m_color = -1;
	
	DRAW_TYPE   	m_draw_type  		= DRAW_TYPE.DRAW_TYPE_NORMAL;
	ALIGN_TYPE      m_align_type 		= ALIGN_TYPE.ALIGN_TYPE_LEFT;
	VERT_ALIGN_TYPE m_vert_align_type 	= VERT_ALIGN_TYPE.VERT_ALIGN_TYPE_CENTER;
}
