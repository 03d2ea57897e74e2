/*
 * Reads and writes the messageInfo table through DatabaseHelper, creating a new helper on each
 * call. Type 1 rows belong to one phone number, type 2 rows match whatever the phone, and type 3
 * rows are counted and marked read separately, keyed by activityId. IsRead (0 or 1) drives the
 * unread counts. Queries filter on the number from ToolUtil.GetLoginMSISDN and return open Cursors
 * for the caller to close; only the count method closes its own.
 */
package com.Unicom.UnicomVipClub.Util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper {

    /**
     * Runs a statement that returns no rows, then closes the helper so nothing stays open between
     * calls.
     */
    public void Add(String Sql,Context context) {

        DatabaseHelper dbh = new DatabaseHelper(context,"");
        SQLiteDatabase db = dbh.getReadableDatabase();
        db.execSQL(Sql);
        dbh.close();
    }

    public Cursor query(Context context, String Sql) {
        return query(context, Sql, null);
    }

    /**
     * The helper is left open because the returned Cursor still reads from the database; closing
     * the Cursor is the caller's job.
     */
    private Cursor query(Context context, String Sql, String[] args) {
        DatabaseHelper dbh = new DatabaseHelper(context,"");
        SQLiteDatabase db = dbh.getWritableDatabase();
        Cursor res = db.rawQuery(Sql, args);

        return res;
    }

    /**
     * Binds phone, title, content and the current time as parameters, splices type and activityId
     * in as numbers, and stores IsRead as 0. An insert error is caught and ignored, and the
     * broadcast below still runs.
     */
    public void AddMessage(String title, String content, int type,int activitId,Context context) {
        try {
            // 文本字段使用参数绑定
            String Sql = "insert into messageInfo (phone,title,content,addTime,type,activityId,IsRead) values(?,?,?,?,"
                    + type + "," + activitId + ",0)";
            DatabaseHelper dbh = new DatabaseHelper(context,"");
            SQLiteDatabase db = dbh.getReadableDatabase();
            db.execSQL(Sql, new Object[] { ToolUtil.GetLoginMSISDN(context), title, content,
                    ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss") });
        } catch (Exception e) {
        }
        // Only type 3 sends a broadcast, to the syReceiver action with code 2; other types are
        // stored without notice.
        switch (type)
        {
            case 3 :
                Intent in = new Intent(CommUtil.syReceiver);
                in.putExtra("code", 2);
                context.sendBroadcast(in);
                break;
        }

    }

    public void updateIsRead(Context context) {
        // Marks type 1 and 2 rows read for every phone number, not only the current login.
        String Sql = String.format("update messageInfo set IsRead=1 where type in (1,2)");
        Add(Sql,context);
    }

    public Cursor GetMessageAll(Context context) {
        String Sql = "select count(*) from messageInfo where (type =1 and phone=?) or (type=2)";
        Cursor res = query(context, Sql, new String[] { String.valueOf(ToolUtil.GetLoginMSISDN(context)) });
        return res;
    }

    /**
     * Pages hold 10 rows, newest first, and are 1-based: pageIndex 3 gives offset (3-1)*10 = 20,
     * so rows 21 to 30.
     */
    public Cursor GetMessageByPageIndex(Context context,int pageIndex) {
        String Sql = "select content,addTime from messageInfo where (type =1 and phone=?) or (type =2)  order by addTime desc limit 10 offset " + (pageIndex - 1) * 10 + " ";
        Cursor res = query(context, Sql, new String[] { String.valueOf(ToolUtil.GetLoginMSISDN(context)) });
        return res;
    }

    public void updateActivityMessageIsRead(Context context) {
        String Sql = String.format("update messageInfo set IsRead=1 where type=3");
        Add(Sql,context);
    }

    /**
     * Argument 1 counts unread type 1 rows for the login number plus unread type 2 rows; argument
     * 2 counts unread type 3 rows, so argument values differ from stored type values.
     */
    public Long GetCountBy1and2Or3(Context context,int type) {
        Long count;
        String Sql = "";
        String[] args = null;
        switch (type) {
            case 1:
                 Sql = "select count(*) from messageInfo where IsRead=0 and ((type =1 and phone=?) or (type =2))";
                 args = new String[] { String.valueOf(ToolUtil.GetLoginMSISDN(context)) };
                break;
            case 2:
                Sql = String.format("select count(*) from messageInfo where IsRead=0 and type=3");
                break;
        }
        Cursor res = query(context, Sql, args);
        // count(*) yields exactly one row, so reading column 0 of the first row gives the total.
        res.moveToFirst();
        count = res.getLong(0);
        res.close();
        return count;
    }

    /**
     * Marks every row with this activityId read, whatever its type.
     */
    public void UpdateActivityById(int activityId,Context context) {
        String Sql= String.format("update messageInfo set IsRead=1 where activityId="+activityId);
        Add(Sql,context);
    }
}
