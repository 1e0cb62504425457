package com.eldevik.dealerapp.pro.logic.models;

import com.eldevik.dealerapp.pro.logic.TileType;

/**
 * One toolkit grid entry. name holds the TileType label; title and the images may be empty, and
 * the grid then uses its own title and icon for the type.
 */
public final class ToolkitItem {
    public String name;
    public String title = "";
    public String url = "";
    public String imageMdpi = "";
    public String imageHdpi = "";
    public String imageXhdpi = "";
    public String imageXxhdpi = "";

    public final void setName(String name) {
        this.name = name;
    }

    public final TileType getType() {
        return TileType.fromLabel(name);
    }
}
