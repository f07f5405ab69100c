/*
 * Holds what one sprite draws: a pixel position, a TextureInfo naming the pack and frame run, the
 * current frame number and an optional requested size. Two SpriteModifier slots change it over
 * time. updatePosition and updateAnimation forward to them, and setSpriteModel gives each modifier
 * a back-reference so it can write the position or frame number back. A position modifier can
 * remove itself with setPositionModifier(null). Static helpers convert between tile coordinates
 * and sprite pixel coordinates.
 */
package com.solsadex.game.view.model;

import com.solsadex.game.GS;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

//SpriteModel - класс, определяющий какой спрайт из какой текстуры отображать и куда его отображать.
//Позицию и анимацию спрайта со временем изменяют модификаторы.

public class SpriteModel {
	
	//Обеспечивают класс позициями и анимацией
	private SpriteModifier animationModifier;
	/**
	 * Either slot may be null, and the matching update method then does nothing.
	 */
	private SpriteModifier positionModifier;
	
	private V2d position;
	private TextureInfo textureInfo;
	
	//Номер спрайт в текстуре
	private int textureNumber = 0;
	
	//Задана ли позиция относительно начала координат
	private boolean containsRelativePositioning = false;
	
	private boolean shiftable = true;
	//Желаемый размер спрайта; если не задан, берется размер из текстуры
	private V2d requestedSize;
	
	
	public SpriteModel(V2d position) {
		this.position = position;
	}
	
	
	public SpriteModel(TextureInfo textureInfo, V2d position) {
		this.textureInfo = textureInfo;
		this.position = position;
	}
	
	public SpriteModel(TextureInfo textureInfo, V2d position, boolean containsRelativePositioning) {
		this(textureInfo, position);
		this.containsRelativePositioning = containsRelativePositioning;
	}
	
	public V2d getPosition() {
		return position;
	}

	public void setPosition(V2d position) {
		this.position = position;
	}
	
	////Для того, чтобы получить размеры спрайта
	public V2d getSize() {
		return textureInfo.getPack().getSize();
	}
	
	public int getTextureNumber() {
		return textureNumber;
	}
	
	/**
	 * The animation modifier writes this as a frame index, from 0 up to the TextureInfo length
	 * minus one.
	 */
	public void setTextureNumber(int textureNumber) {
		this.textureNumber = textureNumber;
	}

	public void setContainsRelativePositioning(boolean containsRelativePositioning) {
		this.containsRelativePositioning = containsRelativePositioning;
	}
	
	public boolean isContainsRelativePositioning() {
		return containsRelativePositioning;
	}

	public void setTextureInfo(TextureInfo textureInfo) {
		this.textureInfo = textureInfo;
	}
	
	public TextureInfo getTextureInfo() {
		return textureInfo;
	}
	
	public void updatePosition() {
		if(positionModifier != null) {
			positionModifier.update();
		}
	}
	
	public void updateAnimation() {
		if(animationModifier != null) {
			animationModifier.update();
		}
	}
	
	/**
	 * Passing null only clears the slot; the old modifier keeps its reference to this model.
	 */
	public void setAnimateModifier(SpriteModifier spriteModifier) {
		this.animationModifier = spriteModifier;
		if(spriteModifier != null) {
			spriteModifier.setSpriteModel(this);
		}	
	}
	
	public void setPositionModifier(SpriteModifier spriteModifier) {
		this.positionModifier = spriteModifier;
		if(spriteModifier != null){
			spriteModifier.setSpriteModel(this);
		}
	}



	public void setRequestedSize(V2d requestedSize) {
		this.requestedSize = requestedSize;
	}



	/**
	 * Falls back to the pack frame size when no size was requested.
	 */
	public V2d getRequestedSize() {
		return requestedSize != null? requestedSize : getSize();
	}



	public SpriteModifier getAnimationModifier() {
		return animationModifier;
	}



	public SpriteModifier getPositionModifier() {
		return positionModifier;
	}



	public void setShiftable(boolean shiftable) {
		this.shiftable = shiftable;
	}



	public boolean isShiftable() {
		return shiftable;
	}



	/**
	 * Multiplies tile coordinates by GS.TILE_SIZE and then adds 16.
	 */
	public static V2d toSpriteModelPosition(V2d position) {
		V2d pos = V2d.mul(position, GS.TILE_SIZE);
		pos.add(16);
		return pos;
	}
	
	/**
	 * Only divides; the 16 added by toSpriteModelPosition is not taken off here.
	 */
	public static V2d toGameModelPosition(V2d position) {
		return V2d.div(position, GS.TILE_SIZE);
	}
	
	
	
}
