package app.belmelix.gl2drenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws 2D quads with OpenGL ES 1.0 through RectStrip. Coordinates are surface pixels with y
 * pointing down. Colours are ARGB ints and tint textures.
 */
public class GL2DRenderer implements GLSurfaceView.Renderer
{
	protected Context m_context;
	public boolean m_surface_created = false;
	protected GL10 m_gl = null;
	float m_width = 1.0f;
	float m_height = 1.0f;
	/**
	 * Goes up with every new surface. A texture uploaded under an older count lost its GL copy with
	 * that surface and is uploaded again when next drawn.
	 */
	int m_surface_count = 0;
	RectStrip m_rect_strip = new RectStrip();

	/**
	 * A bitmap drawn as a texture, or a part of another texture's bitmap that shares its GL copy.
	 */
	public static class GLTexture
	{
		GLTexture m_source;
		Bitmap m_bitmap;
		int m_tex_id = 0;
		int m_surface_count = -1;
		int m_width;
		int m_height;
		// The part of the source shown, in texture coordinates.
		float m_u = 0.0f, m_v = 0.0f, m_u_size = 1.0f, m_v_size = 1.0f;

		public GLTexture(Bitmap bitmap)
		{
			m_source = this;
			m_bitmap = bitmap;
			m_width = bitmap.getWidth();
			m_height = bitmap.getHeight();
		}

		public GLTexture(GLTexture texture, int x, int y, int width, int height)
		{
			m_source = texture.m_source;
			m_width = width;
			m_height = height;
			m_u = (float)x / m_source.m_width;
			m_v = (float)y / m_source.m_height;
			m_u_size = (float)width / m_source.m_width;
			m_v_size = (float)height / m_source.m_height;
		}

		public int getWidth()
		{
			return m_width;
		}

		public int getHeight()
		{
			return m_height;
		}
	}

	public void set_context(Context context)
	{
		m_context = context;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		m_gl = gl;
		m_surface_count++;
		m_surface_created = true;

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// Bitmaps are uploaded with premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		m_gl = gl;
		m_width = width;
		m_height = height;

		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit per pixel, y down from the top left corner.
		gl.glOrthof(0.0f, width, height, 0.0f, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		m_gl = gl;
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
	}

	/**
	 * True when the frame is to be left undrawn, as while the screen is locked.
	 */
	protected boolean cancel_draw_frame()
	{
		return is_screen_lock();
	}

	protected boolean is_screen_lock()
	{
		return false;
	}

	void set_color(int argb)
	{
		float a = (argb >>> 24) / 255.0f;
		m_gl.glColor4f(((argb >> 16) & 0xff) / 255.0f * a, ((argb >> 8) & 0xff) / 255.0f * a, (argb & 0xff) / 255.0f * a, a);
	}

	public void drawColor(int argb)
	{
		drawRect(0.0f, 0.0f, m_width, m_height, argb);
	}

	public void drawRect(float left, float top, float right, float bottom, int argb)
	{
		m_gl.glDisable(GL10.GL_TEXTURE_2D);
		set_color(argb);
		m_gl.glPushMatrix();
		m_gl.glTranslatef(left, top, 0.0f);
		m_gl.glScalef(right - left, bottom - top, 1.0f);
		m_rect_strip.set_pos_uv(m_gl);
		m_rect_strip.draw(m_gl);
		m_gl.glPopMatrix();
	}

	public void save_matrix()
	{
		m_gl.glPushMatrix();
	}

	public void restore_matrix()
	{
		m_gl.glPopMatrix();
	}

	public void translate(float x, float y)
	{
		m_gl.glTranslatef(x, y, 0.0f);
	}

	public void rotate(float degree)
	{
		m_gl.glRotatef(degree, 0.0f, 0.0f, 1.0f);
	}

	public void scale(float x, float y)
	{
		m_gl.glScalef(x, y, 1.0f);
	}

	public void set_texture_matrix(float x, float y, float scale_x, float scale_y)
	{
		m_gl.glMatrixMode(GL10.GL_TEXTURE);
		m_gl.glPushMatrix();
		m_gl.glTranslatef(x, y, 0.0f);
		m_gl.glScalef(scale_x, scale_y, 1.0f);
		m_gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	public void restore_texture_matrix()
	{
		m_gl.glMatrixMode(GL10.GL_TEXTURE);
		m_gl.glPopMatrix();
		m_gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * Draws the texture on the unit quad, tinted by argb. Scale the matrix to the texture size
	 * first.
	 */
	public void draw_bitmap_color(GLTexture texture, int argb)
	{
		GLTexture source = texture.m_source;
		if (source.m_surface_count != m_surface_count)
			upload(source);

		m_gl.glEnable(GL10.GL_TEXTURE_2D);
		m_gl.glBindTexture(GL10.GL_TEXTURE_2D, source.m_tex_id);
		set_color(argb);
		set_texture_matrix(texture.m_u, texture.m_v, texture.m_u_size, texture.m_v_size);
		m_rect_strip.set_pos_uv(m_gl);
		m_rect_strip.draw(m_gl);
		restore_texture_matrix();
	}

	void upload(GLTexture texture)
	{
		int[] ids = new int[1];
		m_gl.glGenTextures(1, ids, 0);
		texture.m_tex_id = ids[0];
		texture.m_surface_count = m_surface_count;

		m_gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.m_tex_id);
		m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture.m_bitmap, 0);
	}
}
