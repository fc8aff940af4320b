package app.belmelix.icompass.ui.core.modulator;

import app.belmelix.icompass.object.Entity;

/**
 * Changes how a view is drawn over time. update returns true once the change has ended.
 */
public abstract class Modulator extends Entity
{
	public abstract boolean is_hide_ani();

	public abstract boolean update(float elapsedSecond);
}
