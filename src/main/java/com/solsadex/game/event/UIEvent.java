package com.solsadex.game.event;

import com.solsadex.game.util.V2d;

/**
 * A touch on the screen: its position in screen pixels, the move since the last touch event for
 * drags, and the map's scroll offset at that moment.
 */
public class UIEvent extends Event {
	private final V2d position;
	private final V2d move;
	private final V2d screenShiftOffset;

	public UIEvent(int eventType, V2d position, V2d screenShiftOffset) {
		this(eventType, position, null, screenShiftOffset);
	}

	public UIEvent(int eventType, V2d position, V2d move, V2d screenShiftOffset) {
		super(eventType);
		this.position = position;
		this.move = move;
		this.screenShiftOffset = screenShiftOffset;
	}

	public V2d getPosition() {
		return position;
	}

	public V2d getMove() {
		return move;
	}

	public V2d getScreenShiftOffset() {
		return screenShiftOffset;
	}

	/**
	 * The position on the map: a new V2d on each call, since callers change it in place.
	 */
	public V2d getShiftedPosition() {
		return V2d.add(position, screenShiftOffset);
	}
}
