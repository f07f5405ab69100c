/*
 * Produces gold on a loop of timed tasks that schedule each other. init starts the first dig step,
 * and each RESOURCE_PRODUCTION event advances diggStep and schedules the next step. After
 * GS.CLOCK_LENGTH steps, the GOLD_PRODUCTION_AMOUNT factor is added to the gold resource. The
 * current step also picks the clock frame drawn in the controls, which are refreshed after every
 * step while the mine is selected. FREQUENCY is the only upgradable factor, and the mine cannot be
 * sold.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.entities.Building;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GoldMine extends Building {

	/**
	 * This list is static and is returned directly, so it is one list shared by every gold mine.
	 */
	private static ArrayList<FactorType> upgradableFactors = new ArrayList<FactorType>();
	
	static {
		upgradableFactors.add(FactorType.FREQUENCY);
	}

	@Override
	public ArrayList<FactorType> getUpgradableFactors() {
		return upgradableFactors;
	}

	@Override
	public void setDefaultFactors(HashMap<FactorType, Integer> factors) {
		// The frequency upgrade level starts at 0 and is put into the map before the superclass
		// adds its own defaults.
		factors.put(FactorType.FREQUENCY_UPGRADE_LEVEL, 0);
		super.setDefaultFactors(factors);
	}	
	
	@Override
	public ArrayList<FactorType> getAvailableFactors() {
		// Adds the gold amount and the frequency-related factors to the inherited set.
		ArrayList<FactorType> availableFactors = super.getAvailableFactors();
		availableFactors.add(FactorType.GOLD_PRODUCTION_AMOUNT);
		availableFactors.add(FactorType.FREQUENCY);
		availableFactors.add(FactorType.FREQUENCY_UPGRADE_COST);
		availableFactors.add(FactorType.FREQUENCY_UPGRADE_COUNT);
		availableFactors.add(FactorType.FREQUENCY_UPGRADE_VALUE);
		return availableFactors;
	}

	/**
	 * The step reached in the current production cycle, counting up to GS.CLOCK_LENGTH and then
	 * resetting to 0. It also selects the clock frame shown in the controls.
	 */
	private int diggStep;
	
	public GoldMine(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWNHALLS;
		this.textureNumber = 3;
	}

	@Override
	public int getSize() {
		return 4;
	}
	
	@Override
	public void init() {
		super.init();
		// Starts the production loop; every later step is scheduled from onEvent.
		diggGold();
	}
	
	@Override
	protected void createControlls() {
		super.createControlls();
		V2d pos = V2d.add(spriteModel.getPosition(), new V2d(0, -32));
		controllsIcon.add(new Icon(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.BUTTON), new V2d(45, -70), true));
		controllsIcon.add(new Icon(ctx, new TextureInfo(Pack.UI_ICONS, Category.GOLD_ICON), new V2d(45, -70), true));
		// The clock frame index is the current dig step, so the dial moves forward as the cycle
		// goes on.
		controllsIcon.add(new Icon(ctx, new TextureInfo(Pack.CLOCK, diggStep), new V2d(45, -70), true));
		// Shows the amount of gold paid at the end of each cycle.
		controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(45, -70)), getFactor(FactorType.GOLD_PRODUCTION_AMOUNT), FontType.SMALL, true, true));
	}

	// Schedules the next of the eight dig steps that make up one production cycle.
	private void diggGold() {
		// The delay splits one FREQUENCY period into GS.CLOCK_LENGTH steps using integer division.
		// For example, FREQUENCY 4 with a CLOCK_LENGTH of 8 gives 4*1000/8 = 500.
		ctx.getTaskExecutor().addTask(this, new Event(Event.RESOURCE_PRODUCTION), getFactor(FactorType.FREQUENCY) * 1000 / GS.CLOCK_LENGTH);
	}
	
	@Override
	public boolean onEvent(Event event) {
		// A mine with no life left does not count or reschedule, which ends its production loop.
		if (getLife() > 0) {
			if (event.getEventType() == Event.RESOURCE_PRODUCTION) {
				diggStep++;
				// Gold is paid once per full cycle, and then the counter goes back to 0.
				if (diggStep == GS.CLOCK_LENGTH) {
					gameResources.changeResource(GameResource.GOLD, getFactor(FactorType.GOLD_PRODUCTION_AMOUNT));
					diggStep = 0;
				}
				if (isSelected()) {
					// Rebuilds the controls so that the clock frame matches the new step.
					ctx.getTaskExecutor().addTask(this, new Event(Event.REFRESH_BUILDING_CONTROLLS), 0);
				}
				diggGold();
			}
		}
		// Every event, including production steps, is still passed on to the superclass.
		return super.onEvent(event);
	}

	@Override
	protected boolean canSell() {
		return false;
	}
}
