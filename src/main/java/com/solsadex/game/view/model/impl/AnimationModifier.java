/*
 * Steps a SpriteModel through the frames of its TextureInfo. It advances one frame each time
 * frameDuration times the executor speed has passed, and either wraps or halts on the last frame.
 * It must be attached with setSpriteModel before update, setLoop or setFrameDuration, because all
 * three write to the model.
 */
package com.solsadex.game.view.model.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.SpriteModifier;

public class AnimationModifier implements SpriteModifier {

	private long lastFrameTime;
	private int frameNumber;
	private int frameDuration;
	private SpriteModel spriteModel;
	private boolean stop = false;
	private boolean loop = true;
	private GameContext ctx;
	
	public AnimationModifier(GameContext gameContext, int frameDuration) {
		this(gameContext, frameDuration, true);
	}
	
	public AnimationModifier(GameContext gameContext, int frameDuration, boolean loop) {
		this.ctx = gameContext;
		this.frameDuration = frameDuration;
		this.loop = loop;
	}

	@Override
	public void update() {
		long time = System.currentTimeMillis();
		if(stop){
			return;
		}
		//This will animate units faster or slower according to game speed 
		if(time - lastFrameTime >= frameDuration * ctx.getTaskExecutor().getSpeed()){
			lastFrameTime = time;
			frameNumber++;
			
			// For length 4, frame 4 becomes 0 when looping; otherwise it becomes 3 and stop is
			// set.
			if(frameNumber >= spriteModel.getTextureInfo().getLength()){
				if(loop){
					frameNumber = 0;
				} else {
					frameNumber -= 1;
					stop = true;
				}
			}
			
			spriteModel.setTextureNumber(frameNumber);
		}
	}

	public void setFrameDuration(int frameDuration) {
		reset();
		this.frameDuration = frameDuration;
	}
	
	@Override
	public void setSpriteModel(SpriteModel spriteModel) {
		this.spriteModel = spriteModel;
	}

	public void setLoop(boolean loop) {
		reset();
		this.loop = loop;
	}

	private void reset() {
		stop = false;
		frameNumber = 0;
		lastFrameTime = System.currentTimeMillis();
		spriteModel.setTextureNumber(0);
	}
}
