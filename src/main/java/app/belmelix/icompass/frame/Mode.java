/*
 * Base screen mode whose update, draw, surface and touch hooks do nothing until a subclass
 * overrides them. FillEmptySpace paints the bars that letterboxing leaves around the image.
 */
package app.belmelix.icompass.frame;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.object.Entity;

public class Mode extends Entity {
	int m_black_color = get_argb(255, 0, 0, 0);

	Mode() {

	}

	public void update(float tick) {

	}

	public void draw(GameRenderer canvas) {
	}

	public void OnSurfaceChanged() {
	}

	public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp) {
	}

	// 画面が画像のアスペクト比に合せていて表示されないエリアを埋める
	public void FillEmptySpace(GameRenderer canvas, int black_color) {
		// Top band is offsetY high. The bottom band starts at offsetY+adjHeight. The left and
		// right bands are offsetX wide.
		if (ms_gameApp.m_offsetY > 0) {
			canvas.drawRect(0.0f, 0.0f, ms_gameApp.m_width, ms_gameApp.m_offsetY, black_color);
			canvas.drawRect(0.0f, ms_gameApp.m_offsetY + ms_gameApp.m_adjHeight, ms_gameApp.m_width, ms_gameApp.m_height, black_color);
		}
		if (ms_gameApp.m_offsetX > 0) {
			canvas.drawRect(0.0f, 0.0f, ms_gameApp.m_offsetX, ms_gameApp.m_height, black_color);
			canvas.drawRect(ms_gameApp.m_width - ms_gameApp.m_offsetX, 0.0f, ms_gameApp.m_width, ms_gameApp.m_height, black_color);
		}
	}
}
