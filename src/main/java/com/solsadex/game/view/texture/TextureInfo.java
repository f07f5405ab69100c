/*
 * Names a run of frames in one Pack: a start position and a frame count, which defaults to 1.
 * Equality compares all three fields.
 */
package com.solsadex.game.view.texture;

public class TextureInfo {
	private Pack pack;
	private int position;
	private int length;
	
	public TextureInfo(Pack pack, int position, int length){
		this.pack = pack;
		this.position = position;
		this.length = length;
	}
	
	public TextureInfo(Pack pack, int position){
		this(pack, position, 1);
	}
	
	public Pack getPack(){
		return pack;
	}
	
	public int getPosition(){
		return position;
	}

	public int getLength() {
		return length;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof TextureInfo){
			TextureInfo ti = (TextureInfo)obj;
			if(pack.equals(ti.pack) && position == ti.position && length == ti.length){
				return true;
			}
		} 
		return false;
	}
	
	@Override
	public int hashCode(){
		// Adds the three parts, so equal objects hash equal; position 1 with length 2 and position
		// 2 with length 1 get the same hash without being equal.
		return pack.hashCode() + position + length;
	}
	
	@Override
	public String toString(){
		return pack.toString() + " position= " + position + ", length= " + length;
	}
	
}
