/*
 * Mutable integer 2D vector. Static operations return new vectors, while instance operations
 * change this one in place. Shared constants are held as ConstantV2d instances, and equality
 * compares coordinates only.
 */
package com.solsadex.game.util;

public class V2d {

    /**
     * Each constant is a single instance shared by every caller.
     */
    public static final V2d V32 = new ConstantV2d(32, 32);
    public static final V2d V64 = new ConstantV2d(64, 64);
    public static final V2d V85 = new ConstantV2d(85, 85);
    public static final V2d V128 = new ConstantV2d(128, 128);
    public static final V2d V256 = new ConstantV2d(256, 256);
    public static final V2d V0 = new ConstantV2d(0, 0);
    public static final V2d V1 = new ConstantV2d(1, 1);
    public static final V2d V2 = new ConstantV2d(2, 2);

    protected int x = 0;
    protected int y = 0;

    public V2d() {
    }

    public V2d(int n) {
        x = n;
        y = n;
    }

    public V2d(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the coordinates, so later changes to src do not reach this vector.
     */
    public V2d(V2d src) {
        x = src.x;
        y = src.y;
    }

    public static V2d add(V2d a, V2d b) {
        return new V2d(a.x + b.x, a.y + b.y);
    }

    public static V2d sub(V2d a, V2d b) {
        return new V2d(a.x - b.x, a.y - b.y);
    }
    public static V2d div(V2d a, V2d b) {
        // Integer division per component truncates toward zero; a zero component in b throws
        // ArithmeticException.
        return new V2d(a.x / b.x, a.y / b.y);
    }

    public static V2d div(V2d v, int c) {
        return new V2d(v.x / c, v.y / c);
    }

    public static V2d mul(V2d v, int c) {
        return new V2d(v.x * c, v.y * c);
    }

    public static V2d add(V2d v, int c) {
        return new V2d(v.x + c, v.y + c);
    }

    public static V2d sub(V2d v, int c) {
        return new V2d(v.x - c, v.y - c);
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }

    public void add(V2d v) {
        x += v.x;
        y += v.y;
    }

    public void add(int x, int y) {
        this.x += x;
        this.y += y;
    }

    public void sub(V2d v) {
        x -= v.x;
        y -= v.y;
    }

    public void mul(V2d v) {
        x *= v.x;
        y *= v.y;
    }

    public void mul(int c) {
        x *= c;
        y *= c;
    }

    public void mul(double c) {
        // The compound assignment casts back to int and truncates, e.g. (3,5) times 0.5 becomes
        // (1,2).
        x *= c;
        y *= c;
    }

    public void div(int c) {
        x /= c;
        y /= c;
    }

    public void sub(int c) {
        x -= c;
        y -= c;
    }

    public void add(int c) {
        x += c;
        y += c;
    }

    public double vectorLength() {
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public void setXY(V2d v2d) {
        this.x = v2d.x;
        this.y = v2d.y;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also accepts subclasses such as ConstantV2d, so only the coordinates decide.
        if (obj instanceof V2d) {
            V2d v2d = (V2d) obj;
            if (x == v2d.getX() && y == v2d.getY()) {
                return true;
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, though vectors such as (1,2) and (2,1) share a hash.
        return x + y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }

    public double length() {
        // Gives the same result as vectorLength.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }
}
