/*
 * Holds one tappable action entry: a title, a tile type, visited and enabled flags, and optional
 * URL, phone and message text. When the type is read, a usable web URL overrides the stored type,
 * so code that branches on getType treats such items as URL actions.
 */
package com.eldevik.dealerapp.pro.logic.models;

import com.eldevik.dealerapp.pro.logic.TileType;

public final class ActionItem
{
    private String title;
    private TileType type;
    private boolean visited;
    private boolean enabled;
    private String url;
    private String phone;
    private String message;
    
    /**
     * New items start neither visited nor enabled, and markVisited is one-way: no call here clears
     * it.
     */
    public ActionItem() {
        this.visited = false;
        this.enabled = false;
    }

    public final String getTitle()
    {
        return this.title;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final TileType getType()
    {
        // A URL counts only when it is longer than one character, is not the literal text "null"
        // and has no "tel:" in it. For example, "tel:123" falls through to the stored type.
        if (this.url != null)
        {
            if ((this.url.length() > 1) && !this.url.equals("null") &&
                !this.url.contains("tel:"))
            {
                return TileType.URL;
            }
        }
        
        return this.type;
    }
    
    public final void setTypeFromName(String typeStr)
    {
        type = TileType.fromLabel(typeStr);
    }
    
    public final void setType(TileType type)
    {
        this.type = type;
    }
    
    public final boolean isHeader()
    {
        // Reads the stored type rather than getType, so a header that has a web URL still reports
        // true here.
        return type == TileType.HEADER;
    }
    
    public final boolean isVisited()
    {
        return visited;
    }
    
    public final void markVisited()
    {
        this.visited = true;
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }
    
    public final void setEnabled(boolean e)
    {
        this.enabled = e;
    }
    
    public final void setUrl(String url)
    {
        this.url = url;
    }
    
    public final String getUrl()
    {
        return url;
    }
    
    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final void setMessage(String message)
    {
        this.message = message;
    }

    public final String getMessage()
    {
        return message;
    }
}
