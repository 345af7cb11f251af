/*
 * Stores, counts and deletes push records (push_id, action, module, uid) in a SQLite table named
 * "push", through one database handle taken from a shared helper when the object is built. Each
 * method first reopens that handle if it was closed, runs a parameterized statement and catches
 * any exception by logging it, so callers get 0, an empty string or an unchanged list instead of
 * an error. Each method that writes or deletes calls AppShortCutUtil.refreshNum() in a finally
 * block, so the refresh runs even when the write fails. After Close(), the next call reopens the
 * handle through the helper.
 */
package com.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hk.renlania.util.AppShortCutUtil;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
    private Context context;
    private SqliteHelper dbHelper;
    private SQLiteDatabase db = null;
    /**
     * Static, so it is shared by every instance; ActionUId points it at a new list on each call,
     * so a list returned earlier is not touched by later calls.
     */
    private static List<String> PushSet;

    public DataHelper(Context context) {
        this.context = context;
        try {
            // Any failure here is swallowed and leaves db null; each later method then fails
            // inside its own try block and returns its default.
            dbHelper = SqliteHelper.Instance(context);
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    public void Close() {
        db.close();
        dbHelper.close();
    }

    public long allNum() {
        long pCount = 0;
        try {
            // Reopening goes through getReadableDatabase, which on SQLiteOpenHelper normally gives
            // a writable database, and the write methods below rely on that.
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            String sql = "select count(*) from push";
            Cursor c = db.rawQuery(sql, null);
            c.moveToFirst();
            pCount = c.getLong(0);
            c.close();
        } catch (Exception e) {
            Log.e("------allNum------", e.toString());
        }
        return pCount;
    }

    public long MoreModuleNum(String... Module) {
        long module_num = 0;
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Builds one placeholder per argument: three modules give "?,?,?," and the trailing
            // comma is then removed. With no arguments the removal at index -1 throws, which is
            // caught, so the count is 0.
            StringBuilder args = new StringBuilder();
            for (int i = 0; i < Module.length; i++) {
                args.append("?").append(",");
            }
            args.deleteCharAt(args.length() - 1);
            String sql = "select count(*) from push where module in (" + args.toString() + ")";
            Cursor cursor = db.rawQuery(sql, Module);
            cursor.moveToFirst();
            module_num = cursor.getLong(0);
            cursor.close();
        } catch (Exception e) {
            Log.e("---MoreModuleNum---", e.toString());
        }
        return module_num;
    }

    public long ActionNum(String Action) {
        long action_num = 0;
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Counts rows whose action equals the argument; a null argument matches nothing
            // through this binding.
            String sql = "select count(*) from push where action=?";
            Cursor cursorQ = db.rawQuery(sql, new String[]{Action});
            cursorQ.moveToFirst();
            action_num = cursorQ.getLong(0);
            cursorQ.close();
        } catch (Exception e) {
            Log.e("---ActionNum---", e.toString());
        }
        return action_num;
    }

    public long MoreActionNum(String Action) {
        long more_action_num = 0;
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Runs the same count as ActionNum, so both return the same number for the same
            // action.
            String sql = "select count(*) from push where action=?";
            Cursor cursor = db.rawQuery(sql, new String[]{Action});
            cursor.moveToFirst();
            more_action_num = cursor.getLong(0);
            cursor.close();
        } catch (Exception e) {
            Log.e("---MoreActionNum---", e.toString());
        }
        return more_action_num;
    }

    public List<String> ActionUId(String... Action) {
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Rows are added in query order and duplicate uids are kept. If reopening the database
            // throws first, the list left by an earlier call is returned, which is null before any
            // call.
            PushSet = new ArrayList<>();
            StringBuilder args = new StringBuilder();
            for (int i = 0; i < Action.length; i++) {
                args.append("?").append(",");
            }
            args.deleteCharAt(args.length() - 1);
            String sql = "select uid from push where action in (" + args.toString() + ")";
            Cursor cursor = db.rawQuery(sql, Action);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PushSet.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("---ActionUId---", e.toString());
        }
        return PushSet;
    }

    // Returns the matching push ids joined by commas.
    public String PushIdbyUId(String uid, String[] Action) {
        StringBuilder args = new StringBuilder();
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // The uid goes first so it binds to "uid=?" before the IN placeholders: uid "u1" with
            // actions {"a","b"} gives {"u1","a","b"}. Without a uid the actions fill the array
            // from index 0.
            String[] uid_action = null;
            if (uid != null) {
                uid_action = new String[Action.length + 1];
                uid_action[0] = uid;
            } else {
                uid_action = new String[Action.length];
            }
            StringBuilder args_action = new StringBuilder();
            for (int i = 0; i < Action.length; i++) {
                args_action.append("?").append(",");
                if (uid != null) {
                    uid_action[i + 1] = Action[i];
                } else {
                    uid_action[i] = Action[i];
                }
            }
            args_action.deleteCharAt(args_action.length() - 1);
            Cursor cid = null;
            if (uid != null) {
                cid = db.rawQuery("select push_id from push where uid=? and action in (" + args_action.toString() + ")", uid_action);
            } else {
                cid = db.rawQuery("select push_id from push where action in (" + args_action.toString() + ")", uid_action);
            }
            cid.moveToFirst();
            while (!cid.isAfterLast()) {
                args.append(cid.getString(0)).append(",");
                cid.moveToNext();
            }
            cid.close();
            // Drops the last comma, so ids 5 and 7 give "5,7". When no row matches, the builder is
            // empty, the removal throws and is caught, and the result is "".
            args.deleteCharAt(args.length() - 1);
        } catch (Exception e) {
            Log.e("---PushIdbyUId---", e.toString());
        }
        return args.toString();
    }

    public void SavePush(SQLPush user) {
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("push_id", user.getPush_id());
            values.put("action", user.getAction());
            values.put("module", user.getModule());
            values.put("uid", user.getUid());
            // insert reports a failed insert by returning -1 rather than throwing, and that result
            // is ignored, so such a failure is not logged here.
            db.insert("push", null, values);
        } catch (Exception e) {
            Log.e("---SavePush---", e.toString());
        } finally {
            AppShortCutUtil.refreshNum();
        }
    }

    public void SavePushlist(List<SQLPush> user) {
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // The table is cleared before the list is written, and the writes run outside a
            // transaction, so an exception partway leaves only the rows written so far.
            db.delete("push", null, null);
            for (SQLPush u : user) {
                ContentValues values = new ContentValues();
                values.put("push_id", u.getPush_id());
                values.put("action", u.getAction());
                values.put("module", u.getModule());
                values.put("uid", u.getUid());
                // replace deletes an existing row that conflicts with the new one under the
                // table's constraints and then inserts, instead of failing.
                db.replace("push", null, values);
            }
        } catch (Exception e) {
            Log.e("---SavePushlist---", e.toString());
        } finally {
            AppShortCutUtil.refreshNum();
        }
    }

    public int DelPushByid(String UserId) {
        int reslutid = 0;
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Returns the number of rows removed, 0 when none match or when the delete fails.
            reslutid = db.delete("push", "push_id=?", new String[]{UserId});
            Log.e("DelUserInfo", reslutid + "");
        } catch (Exception e) {
            Log.e("---DelPushByid---", e.toString());
        } finally {
            AppShortCutUtil.refreshNum();
        }
        return reslutid;
    }

    public int DelPushBymoudle(String moudle) {
        int reslutid = 0;
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Removes every row of the given module and returns how many went.
            reslutid = db.delete("push", "module=?", new String[]{moudle});
            Log.e("DelUserInfo", reslutid + "");
        } catch (Exception e) {
            Log.e("---DelPushByid---", e.toString());
        } finally {
            AppShortCutUtil.refreshNum();
        }
        return reslutid;
    }

    public int DelPushByUid(String UserId, String[] Action) {
        int reslutid = 0;
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            StringBuilder args = new StringBuilder();
            String[] bb = null;
            // Three cases are handled: uid with actions, uid only, or actions only. With both
            // null, bb stays null, no delete runs and 0 is returned, though the refresh in finally
            // still runs.
            if (Action != null && UserId != null) {
                bb = new String[Action.length + 1];
                bb[0] = UserId;

                for (int i = 0; i < Action.length; i++) {
                    args.append("?").append(",");
                    bb[i + 1] = Action[i];
                }
                // An empty action array leaves args empty, so this removal throws; it is caught
                // and 0 is returned.
                args.deleteCharAt(args.length() - 1);
            } else if (Action == null && UserId != null) {
                bb = new String[]{UserId};
            } else if (Action != null && UserId == null) {
                bb = new String[Action.length];

                for (int i = 0; i < Action.length; i++) {
                    args.append("?").append(",");
                    bb[i] = Action[i];
                }
                args.deleteCharAt(args.length() - 1);
            }
            if (UserId != null && Action != null) {
                // bb holds the uid first, then one value per placeholder in the IN list, in the
                // same order as the where clause.
                reslutid = db.delete("push", "uid=? and action in (" + args.toString() + ")", bb);
            } else if (UserId == null && Action != null) {
                reslutid = db.delete("push", "action in (" + args.toString() + ")", bb);
            } else if (UserId != null && Action == null) {
                reslutid = db.delete("push", "uid=?", bb);
            }
        } catch (Exception e) {
            Log.e("---DelPushByUid---", e.toString());
        } finally {
            AppShortCutUtil.refreshNum();
        }
        return reslutid;
    }


    public void Delpush() {
        try {
            if (!db.isOpen()) {
                db = dbHelper.getReadableDatabase();
            }
            // Null where-clause and arguments delete every row in the table.
            db.delete("push", null, null);
        } catch (Exception e) {
            Log.e("---Delpush---", e.toString());
        } finally {
            AppShortCutUtil.refreshNum();
        }
    }
}
