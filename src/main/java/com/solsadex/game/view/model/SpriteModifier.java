package com.solsadex.game.view.model;

/**
 * Changes a sprite model once a frame, such as its position or its animation frame.
 */
public interface SpriteModifier {
	void update();

	void setSpriteModel(SpriteModel spriteModel);
}
