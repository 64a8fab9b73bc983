/*
 * The three setters return the listener so calls can be chained. Each move recomputes position or
 * rotation from starts recorded earlier (the finger and view at ACTION_DOWN, the angle and
 * rotation when a second finger lands), and the previous event's pointer count decides when a drag
 * restarts.
 */
package com.melbera.photo.lab.animations.effect.editor.Movableview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Body touch of a sticker: one finger drags it, two fingers turn it when rotation is enabled.
 * Every event also goes to the GestureDetector from setGestureListener (double taps).
 */
public class StickerTouchListener implements View.OnTouchListener {
    private boolean isRotationEnabled = false;
    private TouchCallbackListener callbackListener;
    private GestureDetector gestureDetector;
    /**
     * Screen coordinates drive the drag because event coordinates are relative to the view, which
     * moves under the finger.
     */
    private float downRawX, downRawY, downX, downY;
    private float startAngle, startRotation;
    private int lastPointerCount;

    public StickerTouchListener enableRotation(boolean b) {
        isRotationEnabled = b;
        return this;
    }

    public StickerTouchListener setOnTouchCallbackListener(TouchCallbackListener l) {
        callbackListener = l;
        return this;
    }

    public StickerTouchListener setGestureListener(GestureDetector gd) {
        gestureDetector = gd;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the sticker is
                // touched.
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                startDrag(view, event);
                if (callbackListener != null) {
                    callbackListener.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger does not reset the start angle.
                if (event.getPointerCount() == 2) {
                    // The finger angle is taken in the view's own coordinates, which turn with the
                    // view, so the view's rotation is added to get the angle on screen.
                    startAngle = fingerAngle(event) + view.getRotation();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // After a second finger lifts, the drag starts again from where the view is.
                    if (lastPointerCount != 1) {
                        startDrag(view, event);
                    }
                    // E.g. view at x 100, finger down at raw 300 and now at raw 340: x becomes
                    // 140.
                    view.setX(downX + event.getRawX() - downRawX);
                    view.setY(downY + event.getRawY() - downRawY);
                } else if (isRotationEnabled) {
                    float angle = fingerAngle(event) + view.getRotation();
                    // E.g. start rotation 10 with finger angle 20 gives a start angle of 30;
                    // fingers later at 35 on screen set the rotation to 10 + 35 - 30 = 15.
                    view.setRotation(startRotation + angle - startAngle);
                }
                // Fires on every move, even when two fingers change nothing because rotation is
                // off.
                if (callbackListener != null) {
                    callbackListener.onTouchMoveCallback(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callbackListener != null) {
                    callbackListener.onTouchUpCallback(view);
                }
                break;
        }
        // An ACTION_POINTER_UP still counts the lifting finger, so the next one-finger move sees 2
        // and restarts the drag.
        lastPointerCount = event.getPointerCount();
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    private void startDrag(View view, MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = view.getX();
        downY = view.getY();
    }

    /**
     * Angle of the line from the first pointer to the second, in degrees from -180 to 180.
     */
    private static float fingerAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface TouchCallbackListener {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);

        void onTouchMoveCallback(View view);
    }
}
