/*
 * GL surface view that shares one GameRenderer per application: it takes the renderer stored on
 * CompassApp, or creates and stores one, and installs it on this view. When the window loses focus
 * it records in the renderer whether the keyguard is showing.
 */
package app.belmelix.icompass;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GameView extends GLSurfaceView {

    GameRenderer m_renderer;
    boolean m_make_z_buffer = false;
    
    public GameView(Context context) 
    {
        super(context);
        setEGLConfigChooser(m_make_z_buffer);
        // This later call replaces the chooser set on the line above, so the surface gets 8-bit
        // RGBA with no depth or stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        MakeRenderer(context);                
    }  
	
	public GameView(Context context,  AttributeSet attrs)
	{
        super(context, attrs);
        setEGLConfigChooser(m_make_z_buffer);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        MakeRenderer(context);
	}  
	    
    public void MakeRenderer(Context context)
    {
        CompassApp app = (CompassApp) context.getApplicationContext();
        if (app.GetGameRenderer() != null) 
        {
    		m_renderer = app.GetGameRenderer();
    		m_renderer.ReInitContext(context);
    	}
        else
        {
            m_renderer = new GameRenderer(context);            
            app.SetGameRenderer(m_renderer);
        }
        
        // setRenderer starts the view's render thread and may only be called once per view.
        setRenderer(m_renderer);
    }
    
    public GameRenderer GetRenderer()
    {
    	return m_renderer;
    }
        
    public void ReInitContext(Context context) 
    {
    	m_renderer.ReInitContext(context);
	}
    
    @Override
    public void onWindowFocusChanged(boolean focus_state)
	{
		// Only losing focus updates the flag; gaining focus leaves the last value in place.
		if(false == focus_state)
		{
			m_renderer.set_screen_lock(is_screen_lock());
		}
	}  
	
    boolean is_screen_lock()
    {
    	KeyguardManager km = (KeyguardManager) m_renderer.m_gameApp.m_context.getSystemService(Context.KEYGUARD_SERVICE);
    	return km.inKeyguardRestrictedInputMode();
    }
}
