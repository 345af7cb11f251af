/*
 * Describes one extra home section and its list of items. Both Others and ItemsBean implement
 * Serializable, so a whole section with its items can travel in an Intent extra. All fields are
 * strings or lists with plain getters and setters.
 */
package com.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One extra home section from the "others" array of Global.index (for instance the latest
 * activities), parsed with Gson: its key, title, title image, module and items.
 */
public class Others implements Serializable {
    /**
     * The key and module are plain strings; any behaviour tied to their values lives in the code
     * that reads them.
     */
    private String key;
    private String title;
    private String title_image;
    private String module;
    /**
     * When the JSON has no "items", Gson leaves this null instead of an empty list, so callers
     * must check before looping over it.
     */
    private List<ItemsBean> items;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One item of a section.
     */
    public static class ItemsBean implements Serializable {
        /**
         * The id is a string, so numeric ids from the server are kept as text.
         */
        private String id;
        private String name;
        private String image;
        private String module;
        /**
         * The activity category and identity names are only meaningful for items whose section
         * carries them; elsewhere they stay null.
         */
        private String activity_category_name;
        private String identity_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getActivity_category_name() {
            return activity_category_name;
        }

        public void setActivity_category_name(String activity_category_name) {
            this.activity_category_name = activity_category_name;
        }

        public String getIdentity_name() {
            return identity_name;
        }

        public void setIdentity_name(String identity_name) {
            this.identity_name = identity_name;
        }
    }
}
