package app.belmelix.icompass.ui.core;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.object.Entity;

import lib.belmelix.util.Point2;

/**
 * A rectangle of the screen from m_pos to m_pos + m_size that draws itself and takes touches.
 */
public class UIView extends Entity {
	protected Point2 m_pos = new Point2();
	protected Point2 m_size = new Point2();

	public UIView HitTest(float x, float y) {
		if (x >= m_pos.x && x <= m_pos.x + m_size.x && y >= m_pos.y && y <= m_pos.y + m_size.y)
			return this;
		return null;
	}

	public void on_point_down(float x, float y) {
	}

	public void on_point_move(float x, float y) {
	}

	public void on_point_up(float x, float y) {
	}

	public boolean update(float elapsedSecond) {
		return false;
	}

	public void draw(GameRenderer canvas) {
	}

	public void set_pos(float x, float y) {
		m_pos.Set(x, y);
	}
}
