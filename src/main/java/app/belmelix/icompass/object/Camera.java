/*
 * Keeps one program-wide camera position as static state: x is only ever set directly, while y
 * glides toward a destination y each time update runs. While y is away from its destination, the
 * speed grows with the remaining distance, is clamped between the idle minimum and the maximum,
 * and is eased toward that target speed rather than jumping to it. Once y sits on the destination
 * for a one-second countdown, y drifts downward at the idle speed and drags the destination along.
 * set_dest_pos_y starts a glide and restarts the countdown; set_pos and set_pos_y snap both
 * values, which cancels any glide.
 */
package app.belmelix.icompass.object;

public class Camera {
	/**
	 * Upper bound of the glide speed, in pixels per second; also sets how the target speed scales
	 * with distance (510 per 100 pixels).
	 */
	private static final float ms_camera_speed = 510.0f;
	public static final float ms_initial_idle_speed = 10.0f;
	public static final float ms_max_add_idle_speed = 45.0f;
	/**
	 * Seconds y must rest on its destination before the idle drift starts.
	 */
	private static final float ms_max_scroll_stop_count = 1.0f;

	private static float ms_posX = 0.0f;
	private static float ms_posY = 0.0f;

	private static float ms_dest_y = ms_posY;
	
	private static float ms_idle_speed=60.0f;
	private static float ms_scroll_stop_count=ms_max_scroll_stop_count;

	static float ms_cur_camera_speed=0;//현재 카메라속도

	public static float pos_x() {
		return ms_posX;
	}

	public static float pos_y() {
		return ms_posY;
	}

	public static void reset() {
		ms_posX = 0.0f;
		ms_posY = 0.0f;
		ms_dest_y = ms_posY;
		ms_idle_speed=ms_initial_idle_speed;
		ms_scroll_stop_count=ms_max_scroll_stop_count;
		ms_cur_camera_speed=0;
	}
	
	public static void set_idle_speed(float speed)
	{
		ms_idle_speed=speed;
	}

	public static void update(float elapsed_second) {
		final float camera_speed = ms_camera_speed; // pixel / sec
		
		{
			// The sign of dy picks the branch: positive glides up in y, negative glides down, zero
			// rests or drifts.
			float dy=ms_dest_y - ms_posY;
			if(dy>0)
			{
				// Target speed is 5.1 times the distance left. For example, dy=50 gives 255;
				// dy=200 gives 1020, clamped to 510; dy=1 gives 5.1, raised to 10 so the last
				// pixels still close.
				float dest_camera_speed=camera_speed*dy/100;
				if(dest_camera_speed>camera_speed)
					dest_camera_speed=camera_speed;
				else if(dest_camera_speed<ms_initial_idle_speed)
					dest_camera_speed=ms_initial_idle_speed;
				
				if(ms_cur_camera_speed>dest_camera_speed)
				{
					// Each update closes 5*elapsed of the gap to the target speed, about 8% at
					// 0.016 s. The clamp after it stops a long frame from overshooting.
					ms_cur_camera_speed-=(ms_cur_camera_speed-dest_camera_speed)*5.0f* elapsed_second;
					if(ms_cur_camera_speed<dest_camera_speed)
						ms_cur_camera_speed=dest_camera_speed;
				}
				else if(ms_cur_camera_speed<dest_camera_speed)
				{
					ms_cur_camera_speed+=(dest_camera_speed-ms_cur_camera_speed)*5.0f* elapsed_second;
					if(ms_cur_camera_speed>dest_camera_speed)
						ms_cur_camera_speed=dest_camera_speed;
				}
				

				// The step is capped at the remaining distance, so y lands exactly on the
				// destination instead of passing it.
				dy = ms_cur_camera_speed * elapsed_second;
				if (dy <= (ms_dest_y - ms_posY))
					ms_posY += dy;
				else
					ms_posY = ms_dest_y;
			}
			else if(ms_dest_y - ms_posY < 0)
			{
				// Mirror of the upward case: the speeds are negative and clamped to between -510
				// and -10.
				float dest_camera_speed=camera_speed*dy/100;
				if(dest_camera_speed<-camera_speed)
					dest_camera_speed=-camera_speed;
				else if(dest_camera_speed>-ms_initial_idle_speed)
					dest_camera_speed=-ms_initial_idle_speed;
				
				if(ms_cur_camera_speed>dest_camera_speed)
				{
					ms_cur_camera_speed-=(ms_cur_camera_speed-dest_camera_speed)*5.0f* elapsed_second;
					if(ms_cur_camera_speed<dest_camera_speed)
						ms_cur_camera_speed=dest_camera_speed;
				}
				else if(ms_cur_camera_speed<dest_camera_speed)
				{
					ms_cur_camera_speed+=(dest_camera_speed-ms_cur_camera_speed)*5.0f* elapsed_second;
					if(ms_cur_camera_speed>dest_camera_speed)
						ms_cur_camera_speed=dest_camera_speed;
				}

				dy = ms_cur_camera_speed * elapsed_second;
				// Both values are negative here, so >= means the step does not pass the
				// destination.
				if (dy >= (ms_dest_y - ms_posY))
					ms_posY += dy;
				else
					ms_posY = ms_dest_y;
			}
			else
			{
				// The countdown only runs while resting. Each new destination resets it to one
				// second.
				if(ms_scroll_stop_count>0)
					ms_scroll_stop_count-=elapsed_second;
				if(ms_scroll_stop_count<=0)
				{
					// Idle drift lowers y, and the destination follows y so no glide is triggered.
					// The current speed is stored as -idle so a later glide eases from the drift
					// speed.
					ms_posY	-= ms_idle_speed*elapsed_second;
					ms_dest_y=ms_posY;
					ms_cur_camera_speed=-ms_idle_speed;
				}
				else
					ms_cur_camera_speed=0;
			}	
		}
	}

	public static void set_pos(float x, float y) {
		ms_posX = x;
		ms_posY = y;
		ms_dest_y=ms_posY;
	}

	public static void set_pos_x(float x) {
		ms_posX = x;
	}

	public static void set_dest_pos_y(float y) {
		ms_dest_y = y;
		// Restarting the countdown delays the idle drift by one second after each new destination.
		ms_scroll_stop_count=ms_max_scroll_stop_count;
	}
	
	public static void set_pos_y(float y) {
		ms_posY = y;
		ms_dest_y=ms_posY;
	}
	
	public static float get_dest_y()
	{
		return ms_dest_y;
	}
}
