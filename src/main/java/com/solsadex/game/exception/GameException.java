/*
 * An unchecked game error that adds no message or fields of its own.
 */
package com.solsadex.game.exception;

public class GameException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
