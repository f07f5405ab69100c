/*
 * Base class for buildings that must survive and that train soldiers. The unit id and the training
 * time come from factors, and the unit's score is its gold price. createControlls builds a train
 * button that shows a clock for the time left in the cooldown, next to the price. A click calls
 * trainSoldier, which checks gold and cooldown, spawns the unit and charges its price.
 * lastTrainTime links the two: it sets the clock frame and decides whether the cooldown has
 * passed.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.model.entities.Unit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;

public abstract class TownHall extends Tower {

	private int getSoldierId() {
		return getFactor(FactorType.TRAINED_UNIT);
	}
	
	private int getTrainingTime() {
		return getFactor(FactorType.TRAINING_UNIT_TIME);
	}
	
	@Override
	public ArrayList<FactorType> getAvailableFactors() {
		ArrayList<FactorType> availableFactors = super.getAvailableFactors();
		availableFactors.add(FactorType.TRAINED_UNIT);
		availableFactors.add(FactorType.TRAINING_UNIT_TIME);
		return availableFactors;
	}

	public TownHall(GameContext ctx) {
		super(ctx);
	}

	/**
	 * Set when the building is created, so the first soldier can only be trained once a full
	 * training time has passed.
	 */
	private long lastTrainTime = System.currentTimeMillis();

	@Override
	public boolean needToSurvive() {
		return true;
	}
	
	@Override
	public int getSize() {
		return 4;
	}

	@Override
	protected void createControlls() {
		super.createControlls();
		long timeDiff = System.currentTimeMillis() - lastTrainTime;
		// Turns elapsed time into a clock frame. With a CLOCK_LENGTH of 8, a training time of 4000
		// and 1000 elapsed, the frame is 8*1000/4000 = 2. The division is on whole numbers, and
		// TRAINING_UNIT_TIME must be nonzero because it is the divisor.
		int time = (int) Math.ceil(GS.CLOCK_LENGTH * timeDiff / getTrainingTime());
		if (time < GS.CLOCK_LENGTH) {
			// While the cooldown is running, another refresh is scheduled one clock step later so
			// that the dial keeps moving.
			ctx.getTaskExecutor().addTask(this, new Event(Event.REFRESH_BUILDING_CONTROLLS), getTrainingTime() / GS.CLOCK_LENGTH);
		}
		V2d pos = controllsIcon.getSpriteModel().getPosition();
		Button trainButton = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.BUTTON), V2d.add(pos, new V2d(45, -70)), true);
		controllsIcon.add(trainButton);
		if (time < GS.CLOCK_LENGTH) {
			// The clock icon is only added while the cooldown is running.
			Icon timeIcon = new Icon(ctx, new TextureInfo(Pack.CLOCK, time), V2d.V0);
			trainButton.add(timeIcon);
		}
		// The button shows the STOP-state texture of the unit that this hall trains.
		TextureInfo textureInfo = EntityManager.getEntity(getSoldierId()).getTextureInfo(UnitState.STOP);
		trainButton.add(new Icon(ctx, textureInfo, V2d.V0));
		// Shows the gold price, which is the trained unit's score.
		controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(45, -70)), getMoneyForTrainSoldier(), FontType.SMALL, true, true));
		trainButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public boolean onClick() {
				return trainSoldier();
			}
		});
	}

	private int getMoneyForTrainSoldier() {
		Unit unit = (Unit) EntityManager.getEntity(getSoldierId());
		return unit.getScore();
	}
	
	protected boolean trainSoldier() {
		boolean enoughGold = ctx.getScenario().getGameResources().getResource(GameResource.GOLD) >= getMoneyForTrainSoldier();
		// Compares elapsed time with TRAINING_UNIT_TIME in the same units that
		// System.currentTimeMillis uses.
		boolean enoughTime = System.currentTimeMillis() - lastTrainTime >= getTrainingTime();
		if (enoughGold && enoughTime) {
			lastTrainTime = System.currentTimeMillis();
			// Resets the cooldown first, then spawns the unit at the building's position moved by
			// V2d.sub(..., 1).
			ctx.getEntityManager().createEntity(getSoldierId(), V2d.sub(getPosition(), 1));
			ctx.getScenario().getGameResources().changeResource(GameResource.GOLD, -getMoneyForTrainSoldier());
			// Removes the current controls, and schedules a refresh one clock step later so that
			// the cooldown clock comes back.
			ctx.getTaskExecutor().addTask(this, new Event(Event.REFRESH_BUILDING_CONTROLLS), getTrainingTime() / GS.CLOCK_LENGTH);
			removeControlls();
			return true;
		} else {
			// If both checks fail, only the training-time message is shown; the gold message
			// appears only when the cooldown has passed.
			if (!enoughTime) {
				ctx.getNotificationsManager().showNotification(GS.WAIT_FOR_SOLDIER_TRAINING, GS.NOTIFICATION_SHORT_TIME);
			} else
			if (!enoughGold) {
				ctx.getNotificationsManager().showNotification(GS.NOT_ENOUGH_GOLD, GS.NOTIFICATION_SHORT_TIME);
			}
			return false;
		}
	}

}
