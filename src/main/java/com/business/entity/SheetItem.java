/*
 * A row's text, SheetItemColor and listener; the one-argument constructor leaves name and listener
 * null, and name is public, so it can be assigned directly.
 */
package com.business.entity;

import com.business.view.ActionSheetDialog;

/**
 * One row of an ActionSheetDialog: its text, its colour and, if given, its own click listener.
 */
public class SheetItem {
    public String name;
    private SheetItemColor color;
    private ActionSheetDialog.SetOnSelectItem itemClickListener;

    public SheetItem(SheetItemColor color) {
        this.color = color;
    }

    public SheetItem(String name, SheetItemColor color, ActionSheetDialog.SetOnSelectItem itemClickListener) {
        this.name = name;
        this.color = color;
        this.itemClickListener = itemClickListener;
    }

    public String getName() {
        return name;
    }

    public SheetItemColor getColor() {
        return color;
    }

    public ActionSheetDialog.SetOnSelectItem getItemClickListener() {
        return itemClickListener;
    }

    public enum SheetItemColor {
        /**
         * The constant keeps a colour string in its public name field, which differs from Enum's
         * name(): Red.name() is "Red", while Red.name and getName() return the colour string.
         */
        Red("#FD4A2E");

        public String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
