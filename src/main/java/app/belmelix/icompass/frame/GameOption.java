/*
 * Persists the run count, a do-not-show-again flag and the level calibration offsets through
 * binary data streams. save writes the format revision first, then the fields in a fixed order.
 * load reads the revision and then only the fields that revision contains, so older files still
 * load.
 */
package app.belmelix.icompass.frame;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameOption {
	static final int ms_revision = 3; // 저장 포맷 버전
	
	public int m_run_count = 0; // 실행횟수

	public int m_do_not_show_again = 0; // 다시 표시 안함
	
	public float m_level_cali_x = 0.0f;	//수준기 캘리브레이션 x
	public float m_level_cali_y = 0.0f;	//수준기 캘리브레이션 y
	
	public GameOption() {
		reset_to_default();
	}
	
	
	public void reset_to_default() {
		m_run_count = 0; 		
		m_do_not_show_again = 0;
		
		m_level_cali_x = 0.0f;
		m_level_cali_y = 0.0f;
	}	
	
	public void save(DataOutputStream dos){
		
		try {
			dos.writeInt(ms_revision);
			dos.writeInt(m_run_count);
			dos.writeInt(m_do_not_show_again);
			dos.writeFloat(m_level_cali_x);
			dos.writeFloat(m_level_cali_y);
			
		} catch (IOException e) {
			Log.d("abcd", "GameOption save exception : " + e.getMessage());
		}
	}

	public void load(DataInputStream dis){
		
		try {
			// Revision 1 holds only the run count, revision 2 adds the flag, and revision 3 adds
			// the two calibration floats. On IOException the error is logged and fields read so
			// far are kept.
			int revision = dis.readInt();
			
			m_run_count = dis.readInt();
	
			if (revision >= 2)
				m_do_not_show_again = dis.readInt();
			if (revision >= 3) {
				m_level_cali_x = dis.readFloat();
				m_level_cali_y = dis.readFloat();
			}			
			
		} catch (IOException e) {
			Log.d("abcd", "GameOption load exception : " + e.getMessage());
		}
	}
	
	public void init_from(GameOption testOption) {
		m_run_count = testOption.m_run_count;
		m_do_not_show_again = testOption.m_do_not_show_again;
		
		m_level_cali_x = testOption.m_level_cali_x;
		m_level_cali_y = testOption.m_level_cali_y;
	}	
}
