package com.lanrenor.app;

/**
 * One scheduled ad break: its id, the content position (in seconds) that triggers it, and whether
 * it has already been taken.
 */
public class AdBreak {
    private int id;
    /**
     * Content position in whole seconds; a break at 0 is taken before the content starts.
     */
    private int position;
    /**
     * Starts false; once set, the break counts as already taken.
     */
    private boolean done;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
