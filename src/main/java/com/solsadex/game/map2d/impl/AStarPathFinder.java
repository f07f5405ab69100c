/*
 * Finds the cheapest path between two cells with A*. A priority queue ordered by estimate (cost so
 * far plus straight-line distance to the goal) drives the search, and a width-by-height grid keeps
 * the best node known for each cell. A cheaper route to a cell adds a new node instead of changing
 * the old one, so stale queue entries are skipped when they are polled. Reaching the goal walks
 * the parent chain back into a Path.
 */
package com.solsadex.game.map2d.impl;

import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.TileBasedMap;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.PriorityQueue;

/**
 * A* search over the cells of a TileBasedMap. Blocked cells are never entered, each step costs
 * the map's cost of the cell entered, and a path may be at most maxSearchDistance steps long.
 */
public class AStarPathFinder {
	private final TileBasedMap map;
	private final int maxSearchDistance;
	private final boolean allowDiagMovement;

	public AStarPathFinder(TileBasedMap map, int maxSearchDistance, boolean allowDiagMovement) {
		this.map = map;
		this.maxSearchDistance = maxSearchDistance;
		this.allowDiagMovement = allowDiagMovement;
	}

	/**
	 * Returns null when the destination is off the map, blocked, or not reachable within the
	 * search distance.
	 */
	public Path findPath(Mover mover, V2d from, V2d to) {
		int width = map.getWidthInTiles();
		int height = map.getHeightInTiles();
		// Only the destination is checked here; a start off the map throws
		// ArrayIndexOutOfBoundsException at the grid write below.
		if (to.getX() < 0 || to.getY() < 0 || to.getX() >= width || to.getY() >= height
				|| map.blocked(mover, to.getX(), to.getY())) {
			return null;
		}
		Node[][] nodes = new Node[width][height];
		PriorityQueue<Node> open = new PriorityQueue<Node>();
		Node start = new Node(from.getX(), from.getY(), null, 0, 0);
		start.estimate = heuristic(start.x, start.y, to);
		nodes[start.x][start.y] = start;
		open.add(start);
		while (!open.isEmpty()) {
			Node current = open.poll();
			// Skips entries already expanded, or replaced in the grid by a cheaper node for the
			// same cell.
			if (current.closed || nodes[current.x][current.y] != current) {
				continue;
			}
			current.closed = true;
			if (current.x == to.getX() && current.y == to.getY()) {
				return toPath(current);
			}
			// Depth counts steps from the start. A node at maxSearchDistance is still tested as
			// the goal but is not expanded, so with 3 a path has at most 3 steps.
			if (current.depth >= maxSearchDistance) {
				continue;
			}
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					// Skips the cell itself and, when diagonals are off, the four corners, which
					// leaves 4 or 8 neighbours.
					if ((dx == 0 && dy == 0) || (!allowDiagMovement && dx != 0 && dy != 0)) {
						continue;
					}
					int x = current.x + dx;
					int y = current.y + dy;
					if (x < 0 || y < 0 || x >= width || y >= height || map.blocked(mover, x, y)) {
						continue;
					}
					double cost = current.cost + map.getCost(mover, current.x, current.y, x, y);
					Node neighbour = nodes[x][y];
					// A closed cell is never reopened, even if a cheaper route to it turns up
					// later.
					if (neighbour == null || (!neighbour.closed && cost < neighbour.cost)) {
						neighbour = new Node(x, y, current, cost, current.depth + 1);
						neighbour.estimate = cost + heuristic(x, y, to);
						nodes[x][y] = neighbour;
						map.pathFinderVisited(x, y);
						open.add(neighbour);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Straight-line distance: a cell 3 across and 4 down from the goal gives 5.
	 */
	private double heuristic(int x, int y, V2d to) {
		return Math.hypot(to.getX() - x, to.getY() - y);
	}

	private Path toPath(Node target) {
		ArrayList<V2d> steps = new ArrayList<V2d>();
		for (Node node = target; node != null; node = node.parent) {
			steps.add(new V2d(node.x, node.y));
		}
		Collections.reverse(steps);
		return new Path(steps);
	}

	private static class Node implements Comparable<Node> {
		final int x;
		final int y;
		final Node parent;
		final double cost;
		final int depth;
		double estimate;
		boolean closed;

		Node(int x, int y, Node parent, double cost, int depth) {
			this.x = x;
			this.y = y;
			this.parent = parent;
			this.cost = cost;
			this.depth = depth;
		}

		@Override
		public int compareTo(Node other) {
			return Double.compare(estimate, other.estimate);
		}
	}
}
