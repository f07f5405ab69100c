/*
 * A projectile flying from a shooter to its target. The constructor aims at the target's footprint
 * centre, picks a texture and sound, adds the missile to the foreground layer, and starts a
 * PositionModifier that reports back to this missile. When the flight ends, onEvent removes the
 * missile and, if the target is still alive and close enough, either slows it or damages it,
 * crediting the shooter with a kill. If the shooter has no sprite, no sprite is created and no
 * flight starts.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.RandomGenerator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.PositionModifier;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class Missile extends Playable
{
	private Entity entity;
	private Entity enemy;
	private int damage;
	private int type;
	private V2d destination;

	public Missile(GameContext gameContext, Entity shooter, Entity enemy, Pack pack, int type, int missileSpeed, int damage)
	{
		super(gameContext);
		this.entity = shooter;
		this.enemy = enemy;
		this.damage = damage;
		this.type = type;

		if (shooter.getSpriteModel() != null)
		{
			V2d from = shooter.getSpriteModel().getPosition();
			destination = SpriteModel.toSpriteModelPosition(enemy.getPosition());
			// Shifts the aim for multi-tile targets; a size-2 target adds half a tile, and a
			// size-1 target adds nothing.
			destination.add((enemy.getSize() - 1) * GS.TILE_SIZE / 2);

			if (pack == Pack.ARROW)
			{
				// arrow texture is picked by flight direction, one of 16
				type = (int) Math.round(Calculator.calcAngel(from, destination) / 22.5);
				if (type == 16)
				{
					type = 0;
				}
				ctx.getEffectsManager().playSound(Sound.BOW);
			}
			else if (type == Category.MAGIC_MISSLE1)
			{
				ctx.getEffectsManager().playSound(RandomGenerator.nextBoolean() ? Sound.MAGIC : Sound.MAGIC);
			}
			else
			{
				ctx.getEffectsManager().playSound(RandomGenerator.nextBoolean() ? Sound.SHOT1 : Sound.SHOT2);
			}

			spriteModel = new SpriteModel(new TextureInfo(pack, type), new V2d(from));
			ctx.getLayerManager().getForegroundLayer().addPlayable(this);
			// Passes this missile as the listener, so the end of the flight arrives in onEvent.
			spriteModel.setPositionModifier(new PositionModifier(ctx, destination, missileSpeed, this));
		}
	}

	@Override
	public boolean onEvent(Event event)
	{
		boolean result = false;
		// MOVE_MODIFIER_FINISHED ends the flight. The missile leaves the layer whether or not it hits.
		if (event.getEventType() == Event.MOVE_MODIFIER_FINISHED)
		{
			result = true;
			ctx.getLayerManager().getForegroundLayer().remove(this);

			// Towers and buildings are always hit; a moving unit is hit only if it is within 32 px
			// of the landing point, so a target that walked away is missed.
			if (enemy.getLife() > 0 && (enemy.getType() == EntityType.TOWER || enemy.getType() == EntityType.BUILDING || Calculator.calcDistance(enemy.getSpriteModel().getPosition(), this.spriteModel.getPosition()) < 32.0))
			{
				if (type == Category.MAGIC_MISSLE1)//ICE
				{
					// Slows the target: SPEED drops by one but not below 1, and FREQUENCY rises by
					// 400 while it is below 5000.
					if (enemy.getFactor(FactorType.SPEED) > 1)
					{
						enemy.changeFactor(FactorType.SPEED, -1);
					}

					if (enemy.getFactor(FactorType.FREQUENCY) < 5000)
					{
						enemy.changeFactor(FactorType.FREQUENCY, 400);
					}
				}
				else
				{
					enemy.decreaseLife(damage);

					// The kill is credited only when this hit brings life to zero and the shooter
					// is still alive.
					if (enemy.getLife() <= 0 && entity.getLife() > 0)
					{
						entity.killed(enemy);
					}
				}
			}
		}
		return result;
	}
}
