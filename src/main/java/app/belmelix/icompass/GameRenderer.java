/*
 * Drives the compass game on the GL thread: it binds to the shared GameApp, passes surface size
 * changes to it, and on each frame runs update then draw while not paused. The GameApp is kept on
 * CompassApp, so a renderer rebuilt for a new context reuses it after ReInitStatic rather than
 * starting over. Touch events are split into per-pointer down, up and move calls on the GameApp.
 * The screen-lock flag that GameView sets is reported back to the base class through
 * is_screen_lock.
 */
package app.belmelix.icompass;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.belmelix.gl2drenderer.GL2DRenderer;
import app.belmelix.icompass.frame.GameApp;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends GL2DRenderer 
{
    GameApp m_gameApp;
    /**
     * Starts paused, so no frame is updated or drawn until setPause(false) is called.
     */
    boolean m_bPaused = true;
    boolean m_screen_lock = false;
    long m_lastTick = 0;
    float m_fps = 1.0f;

    GameRenderer(Context context) 
	{
    	set_context(context);
    	set_filter_mode();
    	MakeGameApp();    	
	}
    
    /**
     * Repeats the constructor's steps for when GameView reuses this renderer with a new context.
     */
    public void ReInitContext(Context context) 
    {
    	set_context(context);
    	set_filter_mode();
    	MakeGameApp();    	
	}
    
    void set_filter_mode()
    {
    }
    
	/**
	 * Reuses the GameApp stored on the application object, rebinding it to the current context and
	 * this renderer, or creates a new one; either way it is stored back so the next renderer finds
	 * it.
	 */
	void MakeGameApp()
    {		
		CompassApp app = (CompassApp) m_context.getApplicationContext();
	    if (app.GetGameApp() != null) 
	    {
	    	m_gameApp = app.GetGameApp();
	    	m_gameApp.ReInitStatic(m_context, this);
	    }
	    else
	    {
	    	m_gameApp = new GameApp(m_context, this);
	    }

	    app.SetGameApp(m_gameApp);
    }
	
	public void SurfaceChanged(int width, int height)
	{
		// The size is set before OnSurfaceChanged so the handler already sees the new resolution.
		m_gameApp.SetResolution(width, height);
		m_gameApp.OnSurfaceChanged();
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		super.onSurfaceCreated(gl, config);
	}
	
	// width, height 는 변경된 시점의 화면 크기 이다. 
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
       super.onSurfaceChanged(gl, width, height);
       SurfaceChanged(width, height);
    }    

    @Override
    public void onDrawFrame(GL10 gl) 
    {
    	if (false == m_bPaused) 
        {
            super.onDrawFrame(gl);
            // When the base class reports that this frame should be cancelled, both update and
            // draw are skipped.
            if(cancel_draw_frame())            
            	return;
            // Update runs before draw so each frame shows the state just computed.
            m_gameApp.update();
            m_gameApp.draw(this);
        }
    }
    
    void calc_fps()
    {
    	long tick = System.currentTimeMillis();    	
    	long t = tick - m_lastTick;
    	// Milliseconds become seconds before inverting: 20 ms between calls gives 0.02 s and so 50
    	// fps.
    	float elapsed = t / 1000.0f;
    	m_fps = 1.0f / elapsed;
    	m_lastTick = tick;
    	m_gameApp.m_fps = m_fps;
    }
    
    public void set_screen_lock(boolean screen_lock)
    {
    	m_screen_lock = screen_lock;
    }
    
    @Override
    protected boolean is_screen_lock()
    {
    	return m_screen_lock;
    }
    

    public void onTouchEvent(MotionEvent event) 
    {
    	int action = event.getAction();
    	int touchId = event.getPointerId(0);
    	
    	if(event.getPointerCount() > 1)
	    	touchId = event.getPointerId((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	    
	    // Maps the id back to its current index; -1 means the pointer is not in this event, and
	    // every branch below checks for it.
	    int index = event.findPointerIndex(touchId);
    	
    	
    	// The action is not masked, so the pointer bits stay in the value: POINTER_2 and
    	// POINTER_3 are a pointer down or up with index 1 and 2.
    	switch(action)
        {
	        case MotionEvent.ACTION_POINTER_DOWN:
	        case MotionEvent.ACTION_DOWN:    
	        case MotionEvent.ACTION_POINTER_2_DOWN:
	        case MotionEvent.ACTION_POINTER_3_DOWN:
	            if (-1 != index) 
	            {
		            float x = event.getX(index);
		            float y = event.getY(index);
		            
	                // The last argument false marks a press, not a release.
	                m_gameApp.updateTouchPos(x, y, action, touchId, false);
	            }
	            break;

	        case MotionEvent.ACTION_POINTER_3_UP:
	        case MotionEvent.ACTION_POINTER_2_UP:
	        case MotionEvent.ACTION_POINTER_UP:            
	        case MotionEvent.ACTION_UP:
	            if (-1 != index) 
	            {
		            float x = event.getX(index);
		            float y = event.getY(index);
		            
	                // The last argument true marks the pointer as released.
	                m_gameApp.updateTouchPos(x, y, action, touchId, true);
	            }
	            break;          

	        case MotionEvent.ACTION_MOVE:
	    		// Move events carry no pointer index bits, so they match directly and every
	    		// pointer's position is sent.
	    		for(int i = 0; i < event.getPointerCount(); i++)
	            {
		            touchId = event.getPointerId(i);
		            index = event.findPointerIndex(touchId);
		 		        	
		            if (-1 != index) 
		            {
			            float x = event.getX(index);
			            float y = event.getY(index);
			            
			            m_gameApp.updateTouchPos(x, y, action, touchId, false);
		            }
	             }
	             break;       
        }    
    }
	
    public boolean doKeyDown(int keyCode, KeyEvent msg) 
    {
        // Returning true reports every key as handled.
        return true;
    }
    
    public boolean doKeyUp(int keyCode, KeyEvent msg) 
    {
    	return true;
    }
    
    public void setPause(boolean bPaused) 
    {
        m_bPaused = bPaused;
    }
    
    public boolean getPause() 
    {
        return m_bPaused;
    }
    
    public GameApp GetGameApp()
    {
    	return m_gameApp;
    }
}
