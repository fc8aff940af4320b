/*
 * Maps the 720x1024 design space onto the surface, through the static GameApp shared by every
 * entity and its offsets and width and height ratios. Each helper turns design coordinates into
 * surface pixels before calling GameRenderer, so ms_gameApp must be set before anything is drawn.
 */
package app.belmelix.icompass.object;

import app.belmelix.gl2drenderer.GL2DRenderer;
import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.bitmapmgr.BitmapMgr;
import app.belmelix.icompass.frame.GameApp;

/**
 * Base of everything drawn. Coordinates are in the 720x1024 design space, which GameApp's ratios
 * and offsets map onto the surface.
 */
public class Entity {
	public static GameApp ms_gameApp;
	public static BitmapMgr ms_bitmap_mgr;

	public static class Rect {
		public float left, top, right, bottom;
	}

	/**
	 * No part is masked, so each must lie in 0 to 255; get_argb(255, 255, 0, 0) gives 0xFFFF0000.
	 */
	public static int get_argb(int a, int r, int g, int b) {
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	public void translateRatio(GameRenderer canvas, float x, float y) {
		canvas.translate(ms_gameApp.m_offsetX + x * ms_gameApp.m_widthRatio, ms_gameApp.m_offsetY + y * ms_gameApp.m_heightRatio);
	}

	public void scaleRatio(GameRenderer canvas, float scaleX, float scaleY) {
		canvas.scale(scaleX * ms_gameApp.m_widthRatio, scaleY * ms_gameApp.m_heightRatio);
	}

	public void drawRect(GameRenderer canvas, float left, float top, float right, float bottom, int color) {
		canvas.drawRect(ms_gameApp.m_offsetX + left * ms_gameApp.m_widthRatio, ms_gameApp.m_offsetY + top * ms_gameApp.m_heightRatio,
				ms_gameApp.m_offsetX + right * ms_gameApp.m_widthRatio, ms_gameApp.m_offsetY + bottom * ms_gameApp.m_heightRatio, color);
	}

	public void drawBitmap(GameRenderer canvas, GL2DRenderer.GLTexture bitmap, float x, float y, float scaleX, float scaleY, float angle) {
		drawBitmapColor(canvas, bitmap, x, y, scaleX, scaleY, angle, 0xFFFFFFFF);
	}

	// x, y is the centre
	public void drawBitmapColor(GameRenderer canvas, GL2DRenderer.GLTexture bitmap, float x, float y, float scaleX, float scaleY, float angle, int color) {
		// GL applies the last call to the vertices first: the unit quad grows to the bitmap size,
		// is shifted so its centre sits at the origin, is scaled by the ratios, turned by angle
		// and then moved to x, y.
		canvas.save_matrix();
		translateRatio(canvas, x, y);
		canvas.rotate(angle);
		scaleRatio(canvas, scaleX, scaleY);
		canvas.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
		canvas.scale(bitmap.getWidth(), bitmap.getHeight());
		canvas.draw_bitmap_color(bitmap, color);
		canvas.restore_matrix();
	}
}
