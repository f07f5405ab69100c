/*
 * Static geometry helpers on integer vectors: hit tests for centred boxes, a bearing in degrees,
 * distances between points and between entities, a range check based on an entity's RANGE factor,
 * and rings of grid offsets around a point. Rings of radius 1 and 2 come from a table built in the
 * static initializer; larger radii are generated on each call.
 */
package com.solsadex.game.util;

import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.view.model.SpriteModel;

import java.util.ArrayList;

/**
 * Provides some calculations
 */
public final class Calculator {

    /**
     * Index 0 holds the 8 offsets at ring distance 1 and index 1 the 16 at distance 2;
     * getSurroundingPoints reads it at radius - 1.
     */
    private static ArrayList<ArrayList<V2d>> points = new ArrayList<ArrayList<V2d>>();

    static {
        ArrayList<V2d> p1 = new ArrayList<V2d>();
        p1.add(new V2d(-1, 1));
        p1.add(new V2d(0, 1));
        p1.add(new V2d(1, 1));

        p1.add(new V2d(-1, 0));
        p1.add(new V2d(1, 0));

        p1.add(new V2d(-1, -1));
        p1.add(new V2d(0, -1));
        p1.add(new V2d(1, -1));

        ArrayList<V2d> p2 = new ArrayList<V2d>();

        p2.add(new V2d(-2, 2));
        p2.add(new V2d(-1, 2));
        p2.add(new V2d(0, 2));
        p2.add(new V2d(1, 2));
        p2.add(new V2d(2, 2));

        p2.add(new V2d(-2, 1));
        p2.add(new V2d(2, 1));

        p2.add(new V2d(-2, 0));
        p2.add(new V2d(2, 0));

        p2.add(new V2d(-2, -1));
        p2.add(new V2d(2, -1));

        p2.add(new V2d(-2, -2));
        p2.add(new V2d(-1, -2));
        p2.add(new V2d(0, -2));
        p2.add(new V2d(1, -2));
        p2.add(new V2d(2, -2));

        points.add(p1);
        points.add(p2);
    }

    public static boolean contains(V2d position, V2d size, V2d point) {
        // The box is centred on position and its edges are exclusive; odd sizes lose a unit to
        // integer division, e.g. position (10,10) and size (5,5) give left 8 and right 12, so only
        // x from 9 to 11 counts.
        int left = position.getX() - size.getX() / 2;
        int right = position.getX() + size.getX() / 2;
        int up = position.getY() + size.getY() / 2;
        int down = position.getY() - size.getY() / 2;

        return left < point.getX() && right > point.getX() && up > point.getY() && down < point.getY();
    }

    public static boolean contains(SpriteModel spriteModel, V2d point) {
        // Same exclusive test, using the sprite's position as centre and its requested size.
        int left = spriteModel.getPosition().getX() - spriteModel.getRequestedSize().getX() / 2;
        int right = spriteModel.getPosition().getX() + spriteModel.getRequestedSize().getX() / 2;
        int up = spriteModel.getPosition().getY() + spriteModel.getRequestedSize().getY() / 2;
        int down = spriteModel.getPosition().getY() - spriteModel.getRequestedSize().getY() / 2;

        return left < point.getX() && right > point.getX() && up > point.getY() && down < point.getY();
    }

    public static double calcAngel(V2d v1, V2d v2) {
        return calcAngel(v1.getX(), v1.getY(), v2.getX(), v2.getY());
    }

    /**
     * Returns degrees clockwise from the positive y axis: from (0,0), the point (0,1) gives 0,
     * (1,0) gives 90, (0,-1) gives 180 and (-1,0) gives 270.
     */
    public static double calcAngel(double x1, double y1, double x2, double y2) {

        double theta;
        // A vertical pair is handled apart because the atan argument would divide by zero;
        // identical points take the else branch and give 180.
        if (x2 - x1 == 0) {
            if (y2 > y1) {
                theta = 0;
            } else {
                theta = Math.PI;
            }
        } else {
            theta = Math.atan((y2 - y1) / (x2 - x1));
            // atan alone covers only -90 to 90 degrees, so the x direction picks the half, e.g.
            // (0,0) to (1,1) gives atan 45 and 90 - 45 = 45.
            if (x2 > x1) {
                theta = Math.PI / 2 - theta;
            } else {
                theta = 3 * Math.PI / 2 - theta;
            }
        }
        return 180 * theta / Math.PI;
    }

    public static double calcDistance(V2d position, int x, int y) {
        return Math.sqrt(Math.pow(position.x - x, 2) + Math.pow(position.y - y, 2));
    }

     public static double calcDistance(V2d v1, V2d v2) {
        return Math.sqrt(Math.pow(v1.x - v2.x, 2) + Math.pow(v1.y - v2.y, 2));
    }

    /**
     * Adds half of each entity's size to both of its coordinates before measuring, e.g. sizes 2
     * and 4 at (0,0) and (10,0) become (1,1) and (12,2), giving sqrt(121 + 1).
     */
    public static double calcDistance(Entity entity1, Entity entity2) {

        double x1 = entity1.getPosition().x;
        double y1 = entity1.getPosition().y;
        double x2 = entity2.getPosition().x;
        double y2 = entity2.getPosition().y;

        double s1 = entity1.getSize() / 2.0;
        double s2 = entity2.getSize() / 2.0;

        x1 += s1;
        x2 += s2;

        x1 -= x2;
        x1 = Math.pow(x1, 2);

        y1 += s1;
        y2 += s2;

        y2 = y1 - y2;

        y2 = Math.pow(y2, 2);

        return Math.sqrt(x1 + y2);
    }

    public static boolean inRange(Entity entity1, Entity entity2) {
        // Only the first entity's RANGE factor counts, plus both half sizes, e.g. range 5 with
        // sizes 2 and 4 needs a distance under 8.
        return calcDistance(entity1, entity2) < entity1.getFactor(FactorType.RANGE) + entity1.getSize() / 2.0 +
                entity2.getSize() / 2.0;
    }

    /**
     * @return All points around a given point
     */
    public static ArrayList<V2d> getSurroundingPoints(V2d point, int radius) {
        ArrayList<V2d> surrounding = new ArrayList<V2d>();

        // Radii above 2 walk the full square and keep only its border; radius 3 yields 7*7 - 5*5 =
        // 24 points.
        if (radius > 2) {
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    if (x == radius || x == -radius || y == radius ||
                            y == -radius) {
                        surrounding.add(V2d.add(point, new V2d(x, y)));
                    }
                }
            }
            return surrounding;
        }

        // Radius 1 or 2 reads the table; radius 0 or below asks for a negative index and throws.
        for (V2d p : points.get(radius - 1)) {
            surrounding.add(V2d.add(point, p));
        }

        return surrounding;
    }
}
