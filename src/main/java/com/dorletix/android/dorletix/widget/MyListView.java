/*
 * ListView that reports vertical finger movement to a MoveListener. ACTION_DOWN records the raw Y.
 * Each ACTION_MOVE passes the change from the previous Y to the listener, then stores the new Y.
 * Other events go only to ListView.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
    private float downY;
    private float lastY;
    private float currentY;
    public MoveListener moveListener;
    public MyListView(Context context) {
        super(context);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action=ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downY=ev.getRawY();
                lastY=downY;
                // Returning here without calling super means ListView itself never receives the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                currentY=ev.getRawY();
                // Raw screen coordinates are used, so the list's own scrolling does not affect the
                // value. Example: lastY 500 and currentY 512.7 give 12; the fraction is dropped
                // from this offset, while lastY keeps the full float.
                int offset=(int)(currentY-lastY);
                if(moveListener!=null){
                    moveListener.move(offset);
                }
                lastY=currentY; break;
        }
        return super.onTouchEvent(ev);
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }
    public interface MoveListener {
        public void move(int offset);
    }
    public MyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
