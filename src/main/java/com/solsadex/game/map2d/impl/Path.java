package com.solsadex.game.map2d.impl;

import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a found path, from the start cell to the destination. Steps are taken from the
 * front; the destination stays known after they are used up.
 */
public class Path {
	private final ArrayList<V2d> steps;
	private final V2d destination;

	public Path(List<V2d> steps) {
		this.steps = new ArrayList<V2d>(steps);
		this.destination = steps.get(steps.size() - 1);
	}

	public List<V2d> getSteps() {
		return steps;
	}

	public V2d takeStep() {
		return steps.remove(0);
	}

	public boolean isEmpty() {
		return steps.isEmpty();
	}

	public V2d getDesination() {
		return destination;
	}
}
