package com.solsadex.game.view.model.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.SpriteModifier;

public class PositionModifier implements SpriteModifier {
	
	private Playable moveFinishedReceiver;
	private V2d to;
	private long lastFrameTime;
	private double speed;
	private SpriteModel spriteModel;
	private V2d directionVector;
	private GameContext ctx;
	
	public PositionModifier(GameContext gameContext, V2d to, double speed, Playable moveFinishedReceiver){
		this.ctx = gameContext;
		this.to = to;
		this.moveFinishedReceiver = moveFinishedReceiver;
		this.speed = speed;
	}
	
	@Override
	public void update(){
		long time = System.currentTimeMillis();

		//This will receive delta time of frames. And will slow it or accelerate 
		//During game execution on different games speeds
		int deltaTime = (int)((time - lastFrameTime) / (100.0 * ctx.getTaskExecutor().getSpeed()));
		V2d delta = new V2d(directionVector);
		delta.mul(deltaTime);
		
		//This condition should skip too small iterations, but not a sprite already at the target
		if(!(Math.abs(delta.getX()) > 1 || Math.abs(delta.getY()) > 1) && !to.equals(spriteModel.getPosition())){
			return;
		}
		
		lastFrameTime = time;
		V2d nextPosition = spriteModel.getPosition();
		nextPosition.add(delta);
		
		
		// Each axis is clamped on its own, so the sprite never passes the target.
		if(directionVector.getX() > 0){
			if(nextPosition.getX() > to.getX()){
				nextPosition.setX(to.getX());
			}
		} else {
			if(nextPosition.getX() < to.getX()){
				nextPosition.setX(to.getX());
			}
		}
		
		if(directionVector.getY() > 0){
			if(nextPosition.getY() > to.getY()){
				nextPosition.setY(to.getY());
			}
		} else {
			if(nextPosition.getY() < to.getY()){
				nextPosition.setY(to.getY());
			}
		}
		//Unit has reached destination: notify receiver and stop moving
		if(to.equals(nextPosition) || directionVector.getX() != 0 && to.getX() == nextPosition.getX()
				|| directionVector.getY() != 0 && to.getY() == nextPosition.getY()){
			if(ctx.getTaskExecutor() != null){
				ctx.getTaskExecutor().addTask(moveFinishedReceiver, new Event(Event.MOVE_MODIFIER_FINISHED), 0L); 
			}
			// The modifier detaches itself, so it receives no more updates.
			spriteModel.setPositionModifier(null);
		}
		
	}

	@Override
	public void setSpriteModel(SpriteModel spriteModel) {
		this.spriteModel = spriteModel;
		// The direction is computed once, from the position at attach time, and scaled to length
		// speed. A sprite already at the target gets (0,0) and finishes at the next update.
		directionVector = new V2d(to);
		directionVector.sub(spriteModel.getPosition());
		directionVector.mul(speed / directionVector.vectorLength());
		lastFrameTime = System.currentTimeMillis();
	}
	

}
