/*
 * Builds a unit square from (0,0) to (1,1) in x and y as four vertices with matching texture
 * coordinates, copied once into direct, native-order buffers that GL ES 1.x can read. Callers bind
 * the position and UV arrays with set_pos_uv, then call draw or draw_line, which both read
 * whatever arrays are bound at that moment.
 */
package app.belmelix.gl2drenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RectStrip 
{
	/*
	 v0 -----> v1 x (1,0,0)
	 |         |       
	 |         |
	 |t2 ----- t3
	 |         |
	 |         |
	 v2 -----> v3
	 |
	 y (0,1,0)
	 */
	
	private float m_vertices[] = new float[] {
			0.0f, 0.0f, 0.0f,
			1.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f,
			1.0f, 1.0f, 0.0f
	};
	/*
	 t0 --- t1
	 |       |       
	 |	     |
	 |	     |
	 t2 --- t3
	 */
	private float m_uvs[] = new float[] {
		0.0f, 0.0f,
		1.0f, 0.0f,
		0.0f, 1.0f,
		1.0f, 1.0f
	};
	
	private short m_indices[] = new short[] { 0, 1, 2, 3 };
	
	private FloatBuffer	m_vertexBuffer;
	private ShortBuffer	m_indexBuffer;
	private FloatBuffer	m_uvBuffer;
	
	public RectStrip() 
	{
		// Direct storage in native byte order is needed because GL reads this memory as raw
		// floats; at 4 bytes per float the 12 values take 48 bytes.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		m_vertexBuffer = byteBuf.asFloatBuffer();
		m_vertexBuffer.put(m_vertices);
		// put leaves the position at the end, and GL reads from the current position, so it is
		// rewound to 0.
		m_vertexBuffer.position(0);
		
		byteBuf = ByteBuffer.allocateDirect(m_indices.length * 2);
		byteBuf.order(ByteOrder.nativeOrder());
		m_indexBuffer = byteBuf.asShortBuffer();
		m_indexBuffer.put(m_indices);
		m_indexBuffer.position(0);
		
		byteBuf = ByteBuffer.allocateDirect(m_uvs.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		m_uvBuffer = byteBuf.asFloatBuffer();
		m_uvBuffer.put(m_uvs);
		m_uvBuffer.position(0);		
	}
	
	/**
	 * Must run before draw or draw_line on the same GL context, since those calls only use the
	 * pointers bound here.
	 */
	public void set_pos_uv(GL10 gl)
	{
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_uvBuffer);
	}
	
	public void draw(GL10 gl)
	{
		// In a triangle strip the four vertices form triangles v0-v1-v2 and v1-v2-v3, which
		// together cover the whole square.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public void draw_line(GL10 gl)
	{
		// Starting at vertex 1 with a count of 2 draws one segment from v1 (1,0) to v2 (0,1), the
		// square's diagonal.
		gl.glDrawArrays(GL10.GL_LINES, 1, 2);		
	}
}
