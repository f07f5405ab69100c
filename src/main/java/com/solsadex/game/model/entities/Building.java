/*
 * A placed building entity that draws itself on a two-by-two tile footprint, listens for gold
 * changes, and shows flames while badly damaged. Clicking it opens a controls overlay with repair,
 * sell and per-factor upgrade buttons. The overlay is always rebuilt as a whole by
 * refreshControlls, which removes it and creates it again, and only while it is open; life
 * changes, gold changes and upgrades all trigger that rebuild. Repair, sell and upgrade prices all
 * derive from getTotalCost. The fields pack and textureNumber must be set before init, which uses
 * them to build the sprite.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.FactorUpgrade;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.ResourceListener;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.model.ui.impl.BuildingControlls;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;

public abstract class Building extends Entity implements ResourceListener, Mover
{
	/**
	 * Horizontal spacing in pixels between neighbouring upgrade columns in the controls overlay.
	 */
	private static final int UPGRADE_ICON_WIDTH = 52;

	private Button sellButton;
	private Button repairButton;
	protected BuildingControlls controllsIcon;

	/**
	 * Private and never filled in this class, so getEnemyType reports no enemy types for any
	 * building.
	 */
	private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();

	/**
	 * Together with textureNumber, selects the building's texture in init and getTextureInfo.
	 */
	protected Pack pack;
	protected int textureNumber;
	protected int buildingIconId;
	/**
	 * Burning animation kept in playables while life is below a quarter of MAX_LIFE, and null
	 * otherwise.
	 */
	private Flames flames;

	public Building(GameContext gameContext)
	{
		super(gameContext);
	}

	@Override
	public void init()
	{
		// Converts the tile position to pixels, then shifts it by half the pack size so the sprite
		// is centred on its footprint; with a tile size of 32 and a 64x64 pack, tile (3,4) gives
		// (96,128) + (32,32) = (128,160).
		V2d spritePos = V2d.mul(position, GS.TILE_SIZE);
		spritePos.add(V2d.div(this.pack.getSize(), 2));

		spriteModel = new SpriteModel(new TextureInfo(pack, textureNumber), spritePos);
		// spriteModel has to exist before the base init runs, and the life bar is only
		// repositioned after it.
		super.init();

		lifeBar.setPosition(new V2d(-8, 48));

		// Lets onResourceChanged rebuild open controls when gold changes what can be afforded.
		gameResources.listenForResource(GameResource.GOLD, this);
	}

	@Override
	public TextureInfo getTextureInfo(UnitState unitState)
	{
		// Buildings have one texture, whatever the unit state.
		return new TextureInfo(pack, textureNumber);
	}

	@Override
	public void setLife(int value)
	{
		// show flames while the building is below a quarter of its life
		if (value < getFactor(FactorType.MAX_LIFE) / 4)
		{
			// Flames are created only on the first low-life call; later low values reuse them.
			if (flames == null)
			{
				flames = new Flames(ctx, V2d.add(spriteModel.getPosition(), new V2d(0, -30)));
				playables.add(flames);
			}
		}
		else if (flames != null)
		{
			playables.remove(flames);
			flames = null;
		}

		super.setLife(value);

		// Rebuilds open controls so the repair and sell prices match the new life.
		if (controllsIcon != null)
		{
			this.refreshControlls();
		}
	}

	@Override
	public ArrayList<FactorType> getAvailableFactors()
	{
		ArrayList<FactorType> availableFactors = super.getAvailableFactors();
		availableFactors.add(FactorType.CREATE_COST);
		return availableFactors;
	}

	@Override
	public int getSize()
	{
		// The two-tile footprint is used by canBuild, by the range ring size and by
		// createControlls.
		return 2;
	}

	@Override
	public boolean onEvent(Event event)
	{
		// Once life is zero (destroyed or sold), clicks are no longer handled here and go straight
		// to the base class.
		if (getLife() > 0)
		{
			if (event.getEventType() == Event.SINGLE_CLICK)
			{
				// Turns the click into tile coordinates so the map can report which entity covers
				// that tile.
				V2d position = ((UIEvent) event).getShiftedPosition();
				position.div(GS.TILE_SIZE);

				if (ctx.getGameMap().getEntity(position) == this)
				{
					// A repeat click on an already selected building consumes the event without
					// rebuilding the overlay.
					if (controllsIcon == null)
					{
						ArrayList<Entity> selectedEntities = new ArrayList<Entity>();
						selectedEntities.add(this);

						// Other entities are told about the selection first; this building's own
						// onEntitySelected keeps its controls because the list contains it.
						this.entitiesListener.onEntitySelected(selectedEntities);
						createControlls();
					}
					return true;
				}
				else
				{
					// A click elsewhere closes the overlay, and the event still falls through to
					// the base handling.
					removeControlls();
				}
			}
			else if (event.getEventType() == Event.REFRESH_BUILDING_CONTROLLS)
			{
				refreshControlls();
				return true;
			}
		}
		return super.onEvent(event);
	}

	protected void createControlls()
	{
		FontType font = FontType.SMALL;

		// Overlay anchor, 32 px above the sprite centre; every button and number is offset from
		// it.
		V2d pos = V2d.add(spriteModel.getPosition(), new V2d(0, -32));
		controllsIcon = new BuildingControlls(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.RANGE), pos, V2d.V0);

		// getMoneyForRepair returns -1 at full life, so the repair button appears only when the
		// building is damaged.
		int moneyForRepair = getMoneyForRepair();
		if (moneyForRepair > 0)
		{
			repairButton = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.REPAIR), V2d.add(pos, new V2d(-45, -70)), true);
			controllsIcon.add(repairButton);
			// The cost is drawn at the same spot as its button.
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(-45, -70)), moneyForRepair, font, true, true));

			repairButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public boolean onClick()
				{
					return repair();
				}
			});
		}

		if (canSell())
		{
			sellButton = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.SELL), V2d.add(pos, new V2d(45, -70)), true);
			controllsIcon.add(sellButton);
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(45, -70)), getMoneyForSell(), font, true, true));

			sellButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public boolean onClick()
				{
					return sell();
				}
			});
		}

		if (hasFactor(FactorType.RANGE))
		{
			// Ring diameter covers the range on both sides plus the footprint; with a tile size of
			// 32 and a range of 3, that is 3*32*2 + 2*32 = 256 px.
			int rangeSize = getFactor(FactorType.RANGE) * GS.TILE_SIZE * 2 + getSize() * GS.TILE_SIZE;
			controllsIcon.getSpriteModel().setRequestedSize(new V2d(rangeSize, rangeSize));
		}
		else
		{
			controllsIcon.getSpriteModel().setRequestedSize(V2d.V0);
		}

		int i = 0;
		ArrayList<FactorType> upgradableFactors = getUpgradableFactors();
		// Places the upgrade columns using integer division: 2 factors give x = -26 and 26, 3 give
		// -26, 26 and 78, and 4 give -78, -26, 26 and 78. A single factor is forced to x = 0.
		int positionX = 26 - upgradableFactors.size() / 2 * UPGRADE_ICON_WIDTH;
		if (upgradableFactors.size() == 1)
		{
			positionX = 0;
		}


		for (final FactorType factor : upgradableFactors)
		{
			// Each column holds an upgrade button 50 px below the anchor, the factor's icon, and
			// its current value 20 px above the anchor.
			addFactorUpgradeButton(factor, V2d.add(pos, new V2d(positionX + i, 50)));
			controllsIcon.add(new Icon(ctx, FactorUpgrade.getUpgradeIcon(factor), new V2d(positionX + i, 5)));
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(positionX + i, -20)), getFactor(factor), font, true, true));
			i += UPGRADE_ICON_WIDTH;
		}

		// removeControlls later removes this same object from the context layer.
		ctx.getLayerManager().getContextLayer().addPlayable(controllsIcon);
	}


	private void addFactorUpgradeButton(final FactorType factor, V2d pos)
	{
		// The button and its price appear only while the factor's level is below its level count;
		// at the top level the column shows just the icon and value.
		if (getFactor(FactorUpgrade.getFactorLevel(factor)) < getFactor(FactorUpgrade.getFactorCount(factor)))
		{
			final int upgradeCost = getFactor(FactorUpgrade.getFactorCost(factor));

			FontType font = FontType.SMALL;
			int buttonTexture;
			// UPGRADE_AVAILABLE when affordable, else UPGRADE_NOT_AVAILABLE. The button stays
			// clickable because upgrade() checks gold again.
			if (gameResources.getResource(GameResource.GOLD) >= upgradeCost)
			{
				buttonTexture = Category.UPGRADE_AVAILABLE;
			}
			else
			{
				buttonTexture = Category.UPGRADE_NOT_AVAILABLE;
			}
			Button upgradeButton = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, buttonTexture), pos, true);

			upgradeButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public boolean onClick()
				{
					return upgrade(factor);
				}
			});

			controllsIcon.add(upgradeButton);
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, pos, upgradeCost, font, true, true));
		}
	}

	/**
	 * Spends gold in this order: raise the level, deduct the cost, then add the per-level value to
	 * the factor; it returns false and changes nothing when gold is short.
	 */
	protected boolean upgrade(FactorType factor)
	{
		boolean result;

		int gold = gameResources.getResource(GameResource.GOLD);
		int upgradeCost = getFactor(FactorUpgrade.getFactorCost(factor));

		if (gold >= upgradeCost)
		{
			gameStats.increaseUpgraded();
			changeFactor(FactorUpgrade.getFactorLevel(factor), 1);
			gameResources.changeResource(GameResource.GOLD, 0 - upgradeCost);
			changeFactor(factor, getFactor(FactorUpgrade.getFactorValue(factor)));
			if (factor == FactorType.MAX_LIFE)
			{
				// Keeps the missing life unchanged across a MAX_LIFE upgrade; for example, with
				// max 100 raised to 120 and life 70, prevMaxLife = 100 and newLife = 120 - (100 -
				// 70) = 90.
				int prevMaxLife = getFactor(FactorType.MAX_LIFE) - getFactor(FactorType.MAX_LIFE_UPGRADE_VALUE);
				int newLife = getFactor(factor) - (prevMaxLife - getLife());
				setLife(newLife);
			}

			refreshControlls();
			result = true;
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Hook for subclasses; the default lets every building be sold.
	 */
	protected boolean canSell()
	{
		return true;
	}

	private boolean repair()
	{
		boolean result;

		gameStats.increaseRepaired();
		int repairCost = getMoneyForRepair();

		// A cost of -1 (full life) makes the click do nothing and return false.
		if (repairCost > 0)
		{
			int gold = gameResources.getResource(GameResource.GOLD);
			if (repairCost <= gold)
			{
				setLife(getFactor(FactorType.MAX_LIFE));
				gameResources.changeResource(GameResource.GOLD, 0 - repairCost);
			}
			else
			{
				// not enough gold: spend all of it on a partial repair
				int newLife = (int) (getFactor(FactorType.MAX_LIFE) * gold / (getTotalCost() * GS.GOLD_SELL_REPAIR_RATIO));
				// If the gold buys less than one life point, nothing changes, but the click still
				// returns true.
				if (newLife > 0)
				{
					setLife(getLife() + newLife);
					gameResources.setResource(GameResource.GOLD, 0);
				}
			}

			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	private boolean sell()
	{
		// The price shown on the sell button, taken while the building still has its life.
		int money = getMoneyForSell();
		// Dropping life to zero first stops onEvent from treating the building as selectable. The
		// factor is set directly: setLife(0) would run onDeath and count the sale as a lost tower.
		setFactor(FactorType.LIFE, 0);
		gameStats.increaseSold();
		ctx.getEffectsManager().playSound(Sound.SELL);
		gameResources.changeResource(GameResource.GOLD, money);

		this.removeControlls();

		// Drops attached playables, such as flames, and the sprite before the entity removes
		// itself.
		playables.clear();
		this.spriteModel = null;
		this.remove();
		return true;
	}

	private int getMoneyForRepair()
	{
		// Charges the share of the total cost that matches the missing life, times the ratio; for
		// example, total 200, max 100 and life 60 give 200*40/100 = 80 before the ratio. Integer
		// division happens before the ratio is applied.
		return (getLife() < getFactor(FactorType.MAX_LIFE)) ? (int) (getTotalCost() * (getFactor(FactorType.MAX_LIFE) - getLife()) / getFactor(FactorType.MAX_LIFE) * GS.GOLD_SELL_REPAIR_RATIO) : -1;
	}

	private int getTotalCost()
	{
		// MAX_LIFE upgrades and factors with no levels are left out; every other bought level is
		// priced at the factor's current cost.
		int totalCost = getFactor(FactorType.CREATE_COST);
		for (FactorType factor : getUpgradableFactors())
		{
			if (factor != FactorType.MAX_LIFE && getFactor(FactorUpgrade.getFactorCount(factor)) > 0)
			{
				totalCost += getFactor(FactorUpgrade.getFactorLevel(factor)) * getFactor(FactorUpgrade.getFactorCost(factor));
			}
		}

		return totalCost;
	}

	/**
	 * Default is none; subclasses return their factors, and the list order sets the column order
	 * in the overlay.
	 */
	public ArrayList<FactorType> getUpgradableFactors()
	{
		return new ArrayList<FactorType>();
	}

	private int getMoneyForSell()
	{
		// The sell price falls with life: at half life it is half of the total cost times the
		// ratio.
		return (int) (getTotalCost() * GS.GOLD_SELL_REPAIR_RATIO * getLife() / getFactor(FactorType.MAX_LIFE));
	}

	protected void removeControlls()
	{
		// Does nothing when no overlay is open.
		if (controllsIcon != null)
		{
			ctx.getLayerManager().getContextLayer().remove(controllsIcon);
			controllsIcon = null;
		}
	}

	protected void refreshControlls()
	{
		// Only rebuilds an open overlay; it never opens one.
		if (controllsIcon != null)
		{
			removeControlls();
			createControlls();
		}
	}

	@Override
	protected void findEnemies()
	{
	}

	@Override
	public void onDeath()
	{
		gameStats.increaseLost();
		ctx.getEffectsManager().playSound(Sound.DESTROY);
		removeControlls();

		// The building's sprite is replaced by the flames animation before its playables are
		// cleared.
		spriteModel = flames.getSpriteModel();

		playables.clear();
		this.remove();
	}

	public boolean canBuild(V2d position)
	{
		// Checks the map footprint first, then whether the creation cost is affordable.
		if (!ctx.getGameMap().canBuild(position, getSize()))
		{
			return false;
		}

		if (!isEnoughGold())
		{
			return false;
		}

		return true;
	}

	public boolean isEnoughGold()
	{
		return getFactor(FactorType.CREATE_COST) <= gameResources.getResource(GameResource.GOLD);
	}

	@Override
	public void onResourceChanged(GameResource resource, int value)
	{
		// Reacts to every reported change; only GOLD was registered in init.
		if (controllsIcon != null)
		{
			refreshControlls();
		}
	}

	@Override
	public EntityType getType()
	{
		return EntityType.BUILDING;
	}

	@Override
	public ArrayList<EntityType> getEnemyType()
	{
		return enemyTypes;
	}

	public int getBuildCost()
	{
		return getFactor(FactorType.CREATE_COST);
	}

	public int getBuildingIconId()
	{
		return buildingIconId;
	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities)
	{
		// Any selection that leaves this building out closes its overlay.
		if (!selectedEntities.contains(this))
		{
			removeControlls();
		}
	}

	@Override
	protected boolean isSelected()
	{
		// Counts as selected exactly while the controls overlay is open.
		return controllsIcon != null;
	}
}
