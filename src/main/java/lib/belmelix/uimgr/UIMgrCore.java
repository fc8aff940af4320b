/*
 * Collects raw touch events in a concurrent queue and, on each update, maps them into game
 * coordinates and routes them to the UI views before updating those views. Views sit in m_uiList
 * from back to front: draw walks forward so later views paint on top, and hit testing walks
 * backward so the topmost view wins. Only one pointer is tracked at a time. The view hit on that
 * pointer's down event receives its moves and its up.
 */
package lib.belmelix.uimgr;

import android.view.MotionEvent;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.object.Entity;
import app.belmelix.icompass.ui.core.UIView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIMgrCore extends Entity
{
	class TouchEvent
	{
		TouchEvent(float _x, float _y, int _action, int _pointerId, boolean bUp)
		{
			x = _x;
			y = _y;
			action = _action;
			pointerId = _pointerId;
			bPointerUp =bUp;
		}
		float x;
		float y;
		int action;
		int pointerId;
		boolean bPointerUp;
	}

	LinkedList<UIView> m_uiList = new LinkedList<UIView>();
	UIView m_captured_view      = null;
	int m_pointerId    =-1;
	/**
	 * The concurrent queue lets updateTouchPos add events while process_touch_event drains them.
	 */
	protected ConcurrentLinkedQueue<TouchEvent> m_event_queue = new ConcurrentLinkedQueue<TouchEvent>();
	protected void clear_ui()
	{
		m_uiList.clear();
		m_event_queue.clear();
		m_captured_view = null;
		m_pointerId = -1;
	}


	public void update(float elapsedSecond)
	{

		// Touches are handled before the views update, so views react to this frame's input in the
		// same update.
		process_touch_event();


		UIView obj;
		for(Iterator<UIView> it = m_uiList.iterator(); it.hasNext(); ){
			obj = it.next();
			obj.update(elapsedSecond);
		}
	}

	public void draw(GameRenderer canvas)
	{
		UIView obj;
		for(Iterator<UIView> it = m_uiList.iterator(); it.hasNext(); ){
			obj = it.next();
			obj.draw(canvas);
		}
	}
	protected void process_touch_event()
	{


		TouchEvent event_pack = null;
		for(;;)
		{
			event_pack = m_event_queue.poll();
			if(null==event_pack)break;


			float  x=event_pack.x;
			float  y=event_pack.y;
			int     action=event_pack.action;
			int pointerId = event_pack.pointerId;
			boolean bPointerUp = event_pack.bPointerUp;

			// Screen pixels become game coordinates by subtracting the app's offset and
			// multiplying by the inverse scale ratios.
			x = (x - ms_gameApp.m_offsetX_for_point) * ms_gameApp.m_reverseWidthRatio_for_point;
			y = (y - ms_gameApp.m_offsetY_for_point) * ms_gameApp.m_reverseHeightRatio_for_point;
			if(bPointerUp)
			{
				// An up event for any pointer other than the captured one is dropped.
				if (-1 != m_pointerId && pointerId == m_pointerId)
				{
					m_pointerId =-1;
					if(null!=m_captured_view)
					{
						m_captured_view.on_point_up(x,y);
					}
					m_captured_view =null;
				}
				continue;
			}



			if(-1 ==x|| -1 ==y)
			{
				continue;
			}
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
				case MotionEvent.ACTION_POINTER_3_DOWN:
				{
					// A further finger going down while a pointer is already captured is ignored.
					if(-1 == m_pointerId)
					{
						if(m_uiList.size()>0)
						{
							// 从最上层的视图开始逐个做点击测试
							ListIterator<UIView> it = m_uiList.listIterator(m_uiList.size() - 1);
							// listIterator(size-1) sits just before the last view, and next()
							// steps past it so the first previous() returns that last, topmost
							// view.
							it.next();
							UIView obj = null;
							UIView    picked_obj;

							for (; it.hasPrevious(); )
							{

								obj = it.previous();

								picked_obj = obj.HitTest(x, y);
								if (null != picked_obj)
								{
									m_pointerId = pointerId;
									picked_obj.on_point_down(x, y);
									m_captured_view = picked_obj;
									break;
								}

							}
						}
					}

				}
				break;
				case MotionEvent.ACTION_MOVE:
				{

					if(-1 != m_pointerId && pointerId == m_pointerId)
					{
						if(null!=m_captured_view)
						{
							m_captured_view.on_point_move(x,y);
						}
					}
				}
				break;
			}
		}
	}
	public void updateTouchPos(float x, float y, int action,int pointerId, boolean bUp)
	{

		m_event_queue.add(new TouchEvent(x,y,action,pointerId,bUp));

	}
}
