/*
 * Tracks one touch gesture at a time and turns it into queued UIEvents. onTouch keeps the
 * touch-down point, the last point and two mode flags. The flags fix which event type a drag sends
 * from its first move until release, when all four are reset. registerPlayable enables handling,
 * and registerExecutable must also have been called, since every event is queued through it. Each
 * event also carries the renderer's screen shift offset.
 */
package com.solsadex.android.engine.view;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.model.Playable;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.ConstantV2d;
import com.solsadex.game.util.V2d;

/**
 * Turns touches on the view into UIEvents that are queued on the executable for the registered
 * playable. Taps become SINGLE_CLICK and long presses LONG_CLICK. Quick drags send MOVE, then
 * MOVE_FINISHED on release. Drags started after a long hold send LONG_CLICK_MOVE, then
 * LONG_CLICK_MOVE_FINISHED.
 */
public class UserInputListener implements View.OnTouchListener, View.OnKeyListener {

    private Playable playable;
    private final static int MOVING_MINIMUM_RANGE = 20;
    private V2d touchDownPosition;
    private V2d lastTouchPosition;
    private boolean moving;
    private boolean longTouchMoving;
    private Executable executable;
    private static final long LONG_CLICK_TIME = 200;
    private GameRenderer gameRenderer;

    public UserInputListener(GameRenderer gameRenderer) {
        this.gameRenderer = gameRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (playable != null) {
            // Flips y so the origin is bottom-left: with a view height of 800, a touch at y 100
            // becomes 700.
            V2d position = new ConstantV2d((int) event.getX(), v.getHeight() - (int) event.getY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPosition = position;
                    lastTouchPosition = position;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Shift is last minus current, so a drag from x 100 to x 130 gives a shift x
                    // of -30.
                    V2d shift = V2d.sub(lastTouchPosition, position);
                    if (moving) {
                        sendMovingEvent(Event.MOVE, shift);
                    } else if (longTouchMoving) {
                        sendMovingEvent(Event.LONG_CLICK_MOVE, shift);
                    } else
                    if (!Calculator.contains(touchDownPosition, new V2d(MOVING_MINIMUM_RANGE), position)) {
                        // Hold time is measured when the pointer first leaves that area: more than
                        // 200 ms starts a long-click drag, otherwise a plain drag.
                        if (event.getEventTime()
                                - event.getDownTime() > LONG_CLICK_TIME) {
                            sendMovingEvent(Event.LONG_CLICK_MOVE, shift);
                            longTouchMoving = true;
                        } else {
                            sendMovingEvent(Event.MOVE, shift);
                            moving = true;
                        }
                    }
                    // Updated after the event is sent, so sendMovingEvent still reads the previous
                    // point as lastTouchPosition.
                    lastTouchPosition = position;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // An active drag always gets its finishing event, even on cancel or outside.
                    // Without a drag, only ACTION_UP produces a click.
                    if (moving) {

                        V2d up = V2d.sub(lastTouchPosition, position);
                        sendMovingEvent(Event.MOVE_FINISHED, up);
                    } else if (longTouchMoving) {
                        V2d up = V2d.sub(lastTouchPosition, position);
                        sendMovingEvent(Event.LONG_CLICK_MOVE_FINISHED, up);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Exactly 200 ms counts as a long click. Both click types report the
                        // touch-down point, not the release point.
                        if (event.getEventTime() - event.getDownTime() < LONG_CLICK_TIME) {
                            UIEvent gameEvent = new UIEvent(
                                    Event.SINGLE_CLICK,
                                    touchDownPosition, gameRenderer.getScreenShiftOffset());
                            executable.addTask(playable, gameEvent, -1);
                        } else {
                            UIEvent gameEvent = new UIEvent(
                                    Event.LONG_CLICK,
                                    touchDownPosition, gameRenderer.getScreenShiftOffset());
                            executable.addTask(playable, gameEvent, -1);
                        }
                    }
                    // Resets every piece of gesture state so the next ACTION_DOWN starts fresh.
                    touchDownPosition = null;
                    lastTouchPosition = null;
                    moving = false;
                    longTouchMoving = false;
                    break;
            }
        }
        // Always consumes the touch, even when no playable is registered.
        return true;
    }

    /**
     * Send moving event to gameMap thread
     *
     * @param movingEventType
     *            moving event type
     * @param shift
     *            screen offset
     */
    private void sendMovingEvent(final int movingEventType, final V2d shift) {
        UIEvent gameEvent = new UIEvent(
                movingEventType, lastTouchPosition, shift, gameRenderer.getScreenShiftOffset());
        executable.addTask(playable, gameEvent, -1);
    }

    /**
     * Register active Playable to accept user events
     *
     * @param playable
     *            playable that receives user events
     */
    public void registerPlayable(final Playable playable) {
        this.playable = playable;
    }

    public void registerExecutable(final Executable executable) {
        this.executable = executable;
    }

    /**
     * Release all references to playable and executable
     */
    public void release() {
        playable = null;
        executable = null;
        touchDownPosition = null;
        lastTouchPosition = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false so key events pass on to other handlers.
        return false;
    }

}
