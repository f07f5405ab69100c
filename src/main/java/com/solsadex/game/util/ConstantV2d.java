/*
 * Overrides each V2d mutator declared here to throw UnsupportedOperationException. A value handed
 * to code that changes vectors in place then fails at once instead of changing for every holder.
 * Reading the coordinates still works.
 */
package com.solsadex.game.util;

/**
 * A V2d whose value never changes: every method that would change it throws.
 */
public class ConstantV2d extends V2d {

    public ConstantV2d(int x, int y) {
        super(x, y);
    }

    @Override
    public void setX(int x) {
        // Callers that need a changed value must build a new V2d, for example with the static
        // V2d.add, which returns a new vector.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setY(int y) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setXY(V2d v2d) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setXY(int x, int y) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(V2d v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int x, int y) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sub(V2d v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sub(int c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mul(V2d v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mul(int c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mul(double c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void div(int c) {
        throw new UnsupportedOperationException();
    }
}
