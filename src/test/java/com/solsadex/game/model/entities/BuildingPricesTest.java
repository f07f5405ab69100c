/*
 * Checks building prices: an upgrade spends gold and is added to the building's total cost, and
 * the sell and repair prices are 70% of that total scaled by remaining life. A refused upgrade
 * leaves both gold and level unchanged.
 */
package com.solsadex.game.model.entities;

import static org.junit.Assert.*;

import com.solsadex.game.GameStats;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.GameResources;
import com.solsadex.game.model.entities.buildings.GoldMine;
import com.solsadex.game.model.entities.buildings.RoundTower;

import java.io.FileInputStream;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class BuildingPricesTest {

	/**
	 * Sets up a building for pricing at difficulty 2 with the given purse, using a fresh HashMap
	 * copy of its default factors, looked up by id in the factors asset.
	 */
	private static <B extends Building> B withFactors(B building, int id, GameResources gold) throws Exception {
		building.setGameResources(gold);
		building.setGameStats(new GameStats());
		building.setDifficulty(2);
		building.setDefaultFactors(new HashMap<>(EntityManager.readDefaultFactors(new FileInputStream("assets/units.factors")).get(id)));
		return building;
	}

	private static int price(Building building, String name) {
		// Calls the named price method by reflection, so the test can read it without access to
		// it.
		return ReflectionHelpers.callInstanceMethod(building, name);
	}

	@Test
	public void upgradesAddToTheTotalCostThatRepairAndSellScaleByLife() throws Exception {
		GameResources gold = new GameResources();
		gold.setResource(GameResource.GOLD, 200);
		Building mine = withFactors(new GoldMine(null), 60, gold); // costs 150, life 150
		assertTrue(mine.upgrade(FactorType.FREQUENCY)); // 60 gold, -5 s
		assertEquals(140, gold.getResource(GameResource.GOLD));
		assertEquals(15, mine.getFactor(FactorType.FREQUENCY));
		assertEquals(1, mine.getFactor(FactorType.FREQUENCY_UPGRADE_LEVEL));
		// At full life nothing needs repair, and the method gives -1.
		assertEquals(-1, price(mine, "getMoneyForRepair"));
		mine.setFactor(FactorType.LIFE, 75);
		// 150 + 60 = 210 in total, 70% is 147, and at half life that is 73.5, asserted as 73.
		assertEquals(73, price(mine, "getMoneyForRepair")); // 70% of 210 * 75 / 150
		assertEquals(73, price(mine, "getMoneyForSell"));
		gold.setResource(GameResource.GOLD, 50);
		// 50 gold is less than the 60 the upgrade costs.
		assertFalse(mine.upgrade(FactorType.FREQUENCY));
		assertEquals(50, gold.getResource(GameResource.GOLD));
		assertEquals(1, mine.getFactor(FactorType.FREQUENCY_UPGRADE_LEVEL));

		Building tower = withFactors(new RoundTower(null), 43, gold); // costs 60
		tower.setFactor(FactorType.MAX_LIFE_UPGRADE_LEVEL, 2); // life upgrades are not counted
		tower.setFactor(FactorType.DAMAGE_UPGRADE_LEVEL, 2); // 2 * 30
		// 60 + 2 * 30 = 120, and 70% of that is 84.
		assertEquals(84, price(tower, "getMoneyForSell"));
	}
}
