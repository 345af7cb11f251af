/*
 * Holds app-wide constants: the external storage folder for movies, the SharedPreferences file
 * name and keys, and a lazily created singleton that carries the current User. Call
 * onCreateFileFolder before writing under Basepath, and getUser never returns null.
 */
package com.renlania.moments.utils;

import android.os.Environment;

import com.renlania.moments.bean.User;

import java.io.File;

/**
 * 常量 类
 */

public class Constants
{
    private static Constants instance = null;
    private User user;

    /**
     * Built once when the class loads, from the device's external storage path, and ends with a
     * slash so file names can be appended directly.
     */
    public static final String Basepath = Environment.getExternalStorageDirectory().getPath() + "/RenlaNia/Movies/";
    public static final String HasFriendApply = "hasFriendApply";

    //SharedPreferences 存储数据 key
     public class Keys
     {
        public static final String SHAREDPREFERENCES_NAME = "RenlaNia";

        public class SharedDataKey {
            public static final String USER_TOKEN = "id";
            public static final String USERNAME = "username";
            public static final String PASSWORD = "password";
        }
     }

    public static void onCreateFileFolder(){
        File destDir = new File(Basepath);
        // mkdirs also creates any missing parent folders, and nothing is done if the folder
        // already exists.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    public static Constants getInstance() {
        if(instance == null){
            instance = new Constants();
        }
        return instance;
    }

    public User getUser() {
        // Until setUser is called, this returns a placeholder User built with null and keeps it,
        // so each later call returns that same object.
        if(user == null){
            user = new User(null);
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
