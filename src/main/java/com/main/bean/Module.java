/*
 * Describes one home-grid module: its key, display name, image and per-language names, plus a
 * local badge count. It is Serializable, together with its nested language class, so a Module can
 * be passed between screens.
 */
package com.main.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One feature module of the home grid, parsed with Gson from the "function_module" array of
 * Global.index. num is the local unread-push count that HomeActivity sets for the badge.
 */
public class Module implements Serializable {
    private String module;
    private String module_name;
    private String image;
    /**
     * The annotation maps the JSON key "multiple_language" to this field, whose Java name differs.
     */
    @SerializedName("multiple_language")
    private MultipleLanguageX multiple_languageX;
    /**
     * A long that stays 0 until setNum is called. Nothing here reads it from JSON unless the
     * server sends a "num" field.
     */
    private long num;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public MultipleLanguageX getMultiple_languageX() {
        return multiple_languageX;
    }

    public void setMultiple_languageX(MultipleLanguageX multiple_languageX) {
        this.multiple_languageX = multiple_languageX;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    /**
     * The module's name in each app language.
     */
    public static class MultipleLanguageX implements Serializable {
        /**
         * These field names are also the JSON keys Gson matches, so renaming one drops that
         * language's name.
         */
        private String zh_CN;
        private String zh_TW;
        private String en;

        public String getZh_CN() {
            return zh_CN;
        }

        public void setZh_CN(String zh_CN) {
            this.zh_CN = zh_CN;
        }

        public String getZh_TW() {
            return zh_TW;
        }

        public void setZh_TW(String zh_TW) {
            this.zh_TW = zh_TW;
        }

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }
}
