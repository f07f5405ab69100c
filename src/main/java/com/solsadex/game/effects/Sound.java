/*
 * Lists sound effects, each with a fixed lowercase string name that getName returns, separate from
 * the constant's own name.
 */
package com.solsadex.game.effects;

public enum Sound {
	SWORD1("sword1"),
	SWORD2("sword2"),
	SHOT1("shot1"),
	SHOT2("shot2"),
	BOW("bow"),
	DEATH("death"),
	SELL("sell"),
	CLICK("click"),
	DESTROY("destroy"),
	MONSTER1("monster1"),
	MONSTER2("monster2"),
	GROAN("groan"),
	MAGIC("magic");
	
	private String name;
	
	private Sound(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
}
