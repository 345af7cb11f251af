/*
 * Holds an ordered table from bracket codes to emoji strings and rewrites text with it. add turns
 * each code point into a String, getEmoji and containsKey query the table, and getSmiledText swaps
 * every code in a message for its emoji.
 */
package com.renlania.chat.views.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the expression codes of chat messages ("[):]", "[:D]", ...) into the emoji they stand
 * for.
 */
public class SmileUtils {

    /**
     * LinkedHashMap keeps the order of the add calls, which EmojiconDatas relies on for the panel
     * order.
     */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    static {
        add("[):]", 0x1F60A);
        add("[:D]", 0x1F603);
        add("[;)]", 0x1F609);
        add("[:-o]", 0x1F62E);
        add("[:p]", 0x1F61B);
        add("[(H)]", 0x1F60E);
        add("[:@]", 0x1F621);
        add("[:s]", 0x1F616);
        add("[:$]", 0x1F633);
        add("[:(]", 0x1F61E);
        add("[:'(]", 0x1F622);
        add("[:|]", 0x1F610);
        add("[(a)]", 0x1F607);
        add("[8o|]", 0x1F62C);
        add("[8-|]", 0x1F913);
        add("[+o(]", 0x1F637);
        add("[<o)]", 0x1F973);
        add("[|-)]", 0x1F634);
        add("[*-)]", 0x1F914);
        add("[:-#]", 0x1F910);
        add("[:-*]", 0x1F618);
        add("[^o)]", 0x1F644);
        add("[8-)]", 0x1F60F);
        add("[(|)]", 0x1F497);
        add("[(u)]", 0x1F494);
        add("[(S)]", 0x1F319);
        add("[(*)]", 0x2B50);
        add("[(#)]", 0x2600);
        add("[(R)]", 0x1F308);
        add("[({)]", 0x1F917);
        add("[(})]", 0x1F64C);
        add("[(k)]", 0x1F48B);
        add("[(F)]", 0x1F339);
        add("[(W)]", 0x1F940);
        add("[(D)]", 0x1F44D);
    }

    private static void add(String code, int codePoint) {
        // Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF and
        // one char otherwise.
        emoticons.put(code, new String(Character.toChars(codePoint)));
    }

    /**
     * Returns the live map, not a copy.
     */
    static Map<String, String> getEmoticons() {
        return emoticons;
    }

    /**
     * The emoji a code stands for, or null.
     */
    public static String getEmoji(String code) {
        return emoticons.get(code);
    }


    /**
     * Each pass replaces the first occurrence of every code, and passes repeat until one finds
     * nothing. Example: "[:D] hi [:D]" needs two replacing passes and a third that finds none.
     * Null text gives an empty result, and context is not used.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        boolean found = true;
        while (found) {
            found = false;
            for (Map.Entry<String, String> entry : emoticons.entrySet()) {
                int index = builder.toString().indexOf(entry.getKey());
                if (index >= 0) {
                    builder.replace(index, index + entry.getKey().length(), entry.getValue());
                    found = true;
                }
            }
        }
        return builder;
    }

    /**
     * True if key contains any code as a substring; key must not be null.
     */
    public static boolean containsKey(String key) {
        for (String code : emoticons.keySet()) {
            if (key.contains(code))
                return true;
        }
        return false;
    }
}
