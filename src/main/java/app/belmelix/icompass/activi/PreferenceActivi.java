package app.belmelix.icompass.activi;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import app.belmelix.icompass.R;

/**
 * The options screen. CompassActivi.read_preference reads the same keys and defaults.
 */
public class PreferenceActivi extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
