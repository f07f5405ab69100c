/*
 * The player's own unit, which targets enemy units. Its starting life is adjusted by difficulty,
 * and it slowly regains life while waiting. Each move order shows a click marker that is removed
 * later by a scheduled REMOVE_PLAYABLE event. Its first three kills each grant a damage and
 * frequency bonus, show a medal and update a level icon. waitingTimes counts WAIT ticks and is
 * reset by any state change other than STOP.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.RemovePlayableEvent;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MyUnit extends Unit
{
	private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();

	static
	{
		enemyTypes.add(EntityType.ENEMY_UNIT);
	}

	private Icon clickIcon;
	private Icon levelIcon;
	private int waitingTimes = 0;

	public MyUnit(GameContext gameContext)
	{
		super(gameContext);
	}

	@Override
	public void setDefaultFactors(HashMap<FactorType, Integer> initialFactors)
	{
		// Reduces MAX_LIFE by one delta per difficulty step above 2, and difficulty 1 adds one;
		// the caller's map is changed before the base class reads it.
		initialFactors.put(FactorType.MAX_LIFE, initialFactors.get(FactorType.MAX_LIFE) - (difficulty - 2) * GS.MAX_LIFE_MYUNIT_DIFFICULTY_DELTA);
		// The kill counter starts at zero; the bonuses and the level icon depend on it.
		initialFactors.put(FactorType.KILLED, 0);
		super.setDefaultFactors(initialFactors);
	}

	@Override
	protected void changeUnitState(UnitState unitState, boolean forced)
	{
		super.changeUnitState(unitState, forced);

		if (unitState != UnitState.STOP)
		{
			waitingTimes = 0;
		}
	}

	@Override
	public void init()
	{
		super.init();
		// updateLevel reads the life bar's sprite position, so it runs after the base init.
		this.updateLevel();
	}

	@Override
	public ArrayList<EntityType> getEnemyType()
	{
		return enemyTypes;
	}

	@Override
	public EntityType getType()
	{
		return EntityType.UNIT;
	}

	@Override
	protected int getSelectorId()
	{
		return Category.SELECTED_UNIT;
	}

	@Override
	public boolean onEvent(Event event)
	{
		boolean result;
		if (event.getEventType() == Event.REMOVE_PLAYABLE)
		{
			// tryToGo schedules it CLICK_DISPLAY_TIME after an order to clear its own marker.
			ctx.getLayerManager().getGravesLayer().remove(((RemovePlayableEvent) event).getPlayable());
			clickIcon = null;

			result = true;
		}
		else
		{
			// regenerate one life point every third tick while idle
			if (event.getEventType() == Event.WAIT)
			{
				if (getLife() > 0 && getLife() < getFactor(FactorType.MAX_LIFE))
				{
					// The counter advances only while the unit is alive and damaged; at full life
					// it keeps its value.
					if (++waitingTimes == GS.LIFE_REGENRATE_TIME)
					{
						setLife(getLife() + 1);
						waitingTimes = 0;
					}
				}
			}


			// WAIT and every other event still reach the base handling.
			result = super.onEvent(event);
		}
		return result;
	}

	public void tryToGo(V2d to)
	{
		// Orders are accepted only when the unit needs to survive or is stopped or walking;
		// otherwise they are ignored.
		if (needToSurvive() || getUnitState() == UnitState.STOP || getUnitState() == UnitState.WALK)
		{
			// Emptiness is read before goTo, and it chooses the OK or bad marker.
			boolean isEmpty = ctx.getGameMap().isEmpty(to);

			goTo(to);

			// Removes the earlier marker so only one is shown at a time.
			if (clickIcon != null)
			{
				ctx.getLayerManager().getGravesLayer().remove(clickIcon);
			}
			clickIcon = new Icon(ctx, new TextureInfo(Pack.UI_ICONS, (isEmpty) ? Category.CLICK_OK_POINT : Category.CLICK_BAD_POINT), SpriteModel.toSpriteModelPosition(to));
			ctx.getLayerManager().getGravesLayer().addPlayable(clickIcon);
			ctx.getTaskExecutor().addTask(this, new RemovePlayableEvent(clickIcon), GS.CLICK_DISPLAY_TIME);
		}
	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities)
	{
		// Selecting a single enemy within CURRENT_ENEMY_MAX_DISTANCE sends this unit toward it;
		// every other selection goes to the base handling.
		if (selectedEntities.size() == 1 && getEnemyType().contains(selectedEntities.get(0).getType()) && Calculator.calcDistance(getPosition(), selectedEntities.get(0).getPosition()) < GS.CURRENT_ENEMY_MAX_DISTANCE)
		{
			tryToGo(selectedEntities.get(0).getPosition());
		}
		else
		{
			super.onEntitySelected(selectedEntities);
		}
	}

	@Override
	public void killed(Entity enemy)
	{
		this.changeFactor(FactorType.KILLED, 1);
		// Only the first three kills give bonuses; later kills are still counted.
		if (this.getFactor(FactorType.KILLED) <= 3)
		{
			ctx.getNotificationsManager().showNotification(GS.MY_UNIT_KILLED_BONUS_MSG, GS.NOTIFICATION_SHORT_TIME);
			this.changeFactor(FactorType.DAMAGE, GS.MY_UNIT_KILLED_BONUS_DAMAGE);
			this.changeFactor(FactorType.FREQUENCY, GS.MY_UNIT_KILLED_BONUS_FREQUENCY);
			this.showMedal();
			updateLevel();
		}
	}

	private void updateLevel()
	{
		int killed = this.getFactor(FactorType.KILLED);
		if (killed > 0)
		{
			if (levelIcon == null)
			{
				// Placed to the left of the life bar, offset by half the bar's width.
				levelIcon = new Icon(ctx, new TextureInfo(Pack.POINTS, 4, 3), V2d.sub(lifeBar.getSpriteModel().getPosition(), new V2d(lifeBar.getSpriteModel().getSize().getX() / 2, 0)), true);
				playables.add(levelIcon);
			}

			// Frames 0, 1 and 2 stand for 1, 2 and 3 or more kills; for example, 5 kills show
			// frame 2.
			levelIcon.getSpriteModel().setTextureNumber((killed > 3) ? 2 : killed - 1);
		}
	}

	@Override
	public void showMedal()
	{
		medalIcon = new Icon(ctx, new TextureInfo(Pack.UI_ICONS, Category.MEDAL), new V2d(-14, 24), true);
		medalIcon.getSpriteModel().setRequestedSize(new V2d(16, 16));

		playables.add(medalIcon);
		// Schedules REMOVE_MEDAL after MEDAL_SHOT_TIME.
		ctx.getTaskExecutor().addTask(this, new Event(Event.REMOVE_MEDAL), GS.MEDAL_SHOT_TIME);

	}

	@Override
	protected void onDeath()
	{
		// Counts the unit as lost before the base death handling runs.
		gameStats.increaseLost();
		super.onDeath();
	}
}
