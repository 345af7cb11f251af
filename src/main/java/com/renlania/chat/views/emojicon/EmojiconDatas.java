/*
 * Builds the panel's expression array once from the SmileUtils code table and caches it. Entries
 * follow the table's insertion order, carry icon 0, keep the code as their text and the emoji as
 * their name.
 */
package com.renlania.chat.views.emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions of the emoji panel, one for each code SmileUtils knows.
 */
public class EmojiconDatas {

    private static Emojicon[] DATA;

    public static Emojicon[] getData() {
        if (DATA == null) {
            List<Emojicon> list = new ArrayList<>();
            for (String code : SmileUtils.getEmoticons().keySet()) {
                Emojicon emojicon = new Emojicon(0, code, Emojicon.Type.NORMAL);
                emojicon.setName(SmileUtils.getEmoji(code));
                list.add(emojicon);
            }
            // Later calls return this same array.
            DATA = list.toArray(new Emojicon[list.size()]);
        }
        return DATA;
    }
}
