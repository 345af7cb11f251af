/*
 * A plain holder for one panel entry: an icon resource, the text to insert, an optional display
 * name and a Type. The panel shows name when it is set and falls back to emojiText.
 */
package com.renlania.chat.views.emojicon;

/**
 * One expression of the emoji panel: the text it puts into a message, and its kind (a normal
 * emoji goes into the text, a big expression is sent as a message of its own).
 */
public class Emojicon {

    public enum Type {
        NORMAL,
        BIG_EXPRESSION
    }

    private int icon;
    private String emojiText;
    private String name;
    private Type type;

    /**
     * Leaves every field unset, including type, which stays null.
     */
    public Emojicon() {
    }

    /**
     * Defaults the type to NORMAL; name stays null until setName is called.
     */
    public Emojicon(int icon, String emojiText) {
        this(icon, emojiText, Type.NORMAL);
    }

    public Emojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
