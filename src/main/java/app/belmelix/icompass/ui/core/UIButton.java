/*
 * Tracks a press from pointer events. Down sets the pressed state, move keeps it only while
 * HitTest finds the pointer over the button, and up clears it and calls OnClicked only when
 * released over the button. draw shows the click bitmap while pressed and the normal bitmap
 * otherwise.
 */
package app.belmelix.icompass.ui.core;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgrCore;

public class UIButton extends UIView {
	protected boolean   			m_pressed;
	protected BitmapMgrCore.ClipTexture  	m_normal_bitmap;
	protected BitmapMgrCore.ClipTexture 	m_click_bitmap;

	@Override
	public void on_point_down(float x, float y) {
		m_pressed = true;
	}

	@Override
	public void on_point_move(float x, float y) {
		m_pressed = HitTest(x, y) != null;
	}

	@Override
	public void on_point_up(float x, float y) {
		m_pressed = false;

		if(HitTest(x, y) != null)
			OnClicked();
	}

	/**
	 * Empty hook; subclasses override it to act on a click.
	 */
	public void OnClicked() {

	}
	
	@Override
	public boolean update(float elapsedSecond) {
		// Always returns false; there is no per-frame state to advance.
		return false;
	}
	
	/**
	 * Each bitmap is placed by its own size, with its top left at m_pos.
	 */
	@Override
	public void draw(GameRenderer canvas) {
		
		// Only the bitmap for the current state is dereferenced, but each one must be non-null
		// whenever its state is drawn.
		if (m_pressed) {
			drawBitmapColor( canvas, m_click_bitmap,
	        		m_pos.x + m_click_bitmap.getWidth() * 0.5f,
	        		m_pos.y + m_click_bitmap.getHeight() * 0.5f,
	        		1.0f, 1.0f,
	        		0.f, 0xFFFFFFFF);
			
		} else {
			drawBitmapColor( canvas, m_normal_bitmap,
	        		m_pos.x + m_normal_bitmap.getWidth() * 0.5f,
	        		m_pos.y + m_normal_bitmap.getHeight() * 0.5f,
	        		1.0f, 1.0f,
	        		0.f, 0xFFFFFFFF);
			
		}
	}
	
	public boolean getButtonState() {
		return m_pressed;
	}
}
