/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Each one passes the touched
 * child view and its position to an OnItemClickListener. A GestureDetector classifies each event:
 * taps are reported from onInterceptTouchEvent and long presses from the detector's own callback.
 */
package com.midevex.PINLocker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

  public interface OnItemClickListener {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
  }

  private OnItemClickListener listener;

  private GestureDetector gestureDetector;

  public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
    this.listener = listener;
    gestureDetector =  new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      // Returning true makes gestureDetector.onTouchEvent report true for the finger-up of a
      // single tap, and that is what triggers onClick below.
      @Override public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }

      @Override public void onLongPress(MotionEvent e) {
        // The child is looked up at the press point. Pressing between items finds no child and
        // reports nothing.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if(child != null && listener != null){
          listener.onLongClick(child, recyclerView.getChildPosition(child));
        }
      }
    });
  }

  @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }

  /**
   * Returns false so the RecyclerView still scrolls and its children still receive the touch. A
   * tap is reported only when a child lies under the finger.
   */
  @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View child = rv.findChildViewUnder(e.getX(), e.getY());
    if(child != null && listener != null && gestureDetector.onTouchEvent(e)) {
      listener.onClick(child, rv.getChildPosition(child));
    }
    return false;
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
