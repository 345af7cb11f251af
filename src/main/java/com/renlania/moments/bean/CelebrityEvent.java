/*
 * Pairs an account id with a follow state in a value that has no setters, so both are fixed at
 * construction.
 */
package com.renlania.moments.bean;

public class CelebrityEvent
{
    private String id = "";
    private boolean isFollowed;

    public CelebrityEvent(String id, boolean isFollowed)
    {
        this.id = id;
        this.isFollowed = isFollowed;
    }

    public String getId()
    {
        return id;
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }
}
