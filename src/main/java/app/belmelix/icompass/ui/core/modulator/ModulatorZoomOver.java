/*
 * Animates a zoom factor over time and draws rectangles and bitmaps scaled by it about a fixed
 * centre point. init sets the timing, update advances the clock and recomputes m_zoom, and the
 * draw methods read m_zoom, so update runs before drawing in a frame. Showing grows the zoom
 * linearly from 0 to 1 and then wobbles above 1 with a damped sine. Hiding plays the same curve
 * backwards and ends at 0.
 */
package app.belmelix.icompass.ui.core.modulator;

import app.belmelix.gl2drenderer.GL2DRenderer;
import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.object.Entity;

import lib.belmelix.util.util;

public class ModulatorZoomOver extends Modulator
{
    public float m_zoom;
    public float m_center_x,m_center_y;
    public float m_add_zoom;
    public float m_max_raw_t;
    public float m_half_cycle;
    float m_duration;
    boolean m_is_hiding;
    float   m_cur_second;
    public ModulatorZoomOver() {
        m_center_x =0.f;
        m_center_y =0.f;
        m_zoom     =1.f;
        init(0.f,0.f,1.f,0.2f,1.f,0.1f,true);
    }
    //zoom_time_ratio 回弹阶段跟放大阶段的时间比率 , duration 是所消耗的总时长
    public ModulatorZoomOver(float center_x, float center_y, float zoom_time_ratio,float add_zoom,float half_cycle, float duration, boolean show)
    {
        init(center_x,center_y,zoom_time_ratio,add_zoom,half_cycle,duration,show);
    }
    public void init(float center_x, float center_y,float zoom_time_ratio,float add_zoom, float half_cycle, float duration, boolean show)
    {
        m_cur_second =0.f;
        m_duration   =duration;
        m_center_x  =center_x;
        m_center_y  =center_y;
        m_is_hiding=!show;
        if(show) {
            m_zoom= 0;
        } else {
            m_zoom=1.f;
        }
        // Raw time t covers 0..1 for the linear grow phase and 1..m_max_raw_t for the overshoot
        // phase, so a ratio of 1 splits the duration evenly.
        m_max_raw_t =1.f+zoom_time_ratio;
        //放大 时的 加叠比率
        m_add_zoom = add_zoom;
        m_half_cycle  = half_cycle;

    }
    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }
    @Override
    public boolean update(float elapsedSecond)
    {
        m_cur_second += elapsedSecond;
        float t = m_max_raw_t * m_cur_second / m_duration;
        if(m_is_hiding) {
            // Reversing t makes hiding start in the overshoot phase and reach zoom 0 when the full
            // duration has passed.
            t = m_max_raw_t -t;
        }

        // Example with ratio 1, add_zoom 0.2, half_cycle 1 and duration 0.1: m_max_raw_t is 2, so
        // at 0.075 s t is 1.5, over_t is 0.5, the sine of PI/2 is 1, disappear is 0.5, and zoom is
        // 1 + 0.2*0.25 = 1.05.
        if(t>=1.f) {
            float over_t = t-1.f;
            float max_over_t = m_max_raw_t -1.f;
            float  half_cycle = util.PI * m_half_cycle;
            float  radian  = half_cycle*over_t/max_over_t;
            float sine     = (float)Math.sin(radian);
            float disappear= (max_over_t-over_t)/max_over_t;
            // Squaring the fade, which falls from 1 to 0, damps the wobble faster near the end and
            // brings the zoom back to 1 when over_t reaches max_over_t.
            float add_zoom = m_add_zoom *disappear*disappear;

            m_zoom = 1.f+sine * add_zoom;
        }else {
            m_zoom = t;
        }
        return m_cur_second >= m_duration;
    }
    public void drawRect(GameRenderer canvas, Entity.Rect rect, int color)
    {
        // Each edge moves to centre + (edge - centre) * zoom, which keeps the centre point fixed:
        // a rect spanning 0..100 with centre 50 and zoom 0.5 draws at 25..75.
        float adjusted_center_x =m_center_x-rect.left;
        float adjusted_center_y =m_center_y-rect.top;
        super.drawRect(canvas,(rect.left+adjusted_center_x*(1-m_zoom)),(rect.top+adjusted_center_y*(1-m_zoom)),(rect.left+adjusted_center_x*(1-m_zoom))+(rect.right-rect.left)*m_zoom,(rect.top+adjusted_center_y*(1-m_zoom))+(rect.bottom-rect.top)*m_zoom,color);
    }
    // x, y是中心
    public void drawBitmapColor(GameRenderer canvas, GL2DRenderer.GLTexture bitmap, float x, float y, float scaleX, float scaleY, float angle, int color)
    {
        float adjusted_center_x =m_center_x-x;
        float adjusted_center_y =m_center_y-y;
        canvas.save_matrix();
        {

            translateRatio(canvas,x+adjusted_center_x*(1-m_zoom),y+adjusted_center_y*(1-m_zoom));
            canvas.rotate(angle);
            scaleRatio(canvas,scaleX*m_zoom,scaleY*m_zoom);
            {
                // Shifting by half the size and then scaling by the size centres the bitmap on the
                // translated point.
                canvas.translate(-bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f);
                canvas.scale(bitmap.getWidth(), bitmap.getHeight());
                canvas.draw_bitmap_color(bitmap,color);
            }
        }
        canvas.restore_matrix();
    }
    public void drawBitmapColor_texture_coord(GameRenderer canvas,  GL2DRenderer.GLTexture bitmap, float bitmap_width, float bitmap_height, float x, float y, float scaleX, float scaleY, float angle, int color
            ,float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
    {
        float adjusted_center_x =m_center_x-x;
        float adjusted_center_y =m_center_y-y;

        // The texture matrix is set outside the save/restore pair and is undone separately at the
        // end, so both matrices are back to their prior state on return.
        canvas.set_texture_matrix(tex_x,tex_y,tex_scale_x,tex_scale_y);
        canvas.save_matrix();
        {

            translateRatio(canvas,x+adjusted_center_x*(1-m_zoom),y+adjusted_center_y*(1-m_zoom));
            canvas.rotate(angle);
            scaleRatio(canvas,scaleX*m_zoom,scaleY*m_zoom);
            {
                canvas.translate(-bitmap_width * 0.5f, -bitmap_height * 0.5f);
                canvas.scale(bitmap_width, bitmap_height);
                canvas.draw_bitmap_color(bitmap,color);
            }
        }
        canvas.restore_matrix();
        canvas.restore_texture_matrix();
    }
}
