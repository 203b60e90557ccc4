/*
 * A row for a name/info list whose constructor sets only name and info.
 */
package com.peltelix.gmaster.entity;

/**
 * One "name: info" row of a detail list (NameInfoAdapter). Rows built here are left-aligned text.
 */
public class NameInfoItem {

    private String name;
    private String info;
    /**
     * 0 left, 1 centre, 2 right.
     */
    private int gravity;
    /**
     * 0 text, 1 image (info is then the image source).
     */
    private int type;

    public NameInfoItem(String name, String info) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    /**
     * gravity and type have no setters, so every item reads gravity 0 and type 0.
     */
    public int getGravity() {
        return gravity;
    }

    public int getType() {
        return type;
    }
}
