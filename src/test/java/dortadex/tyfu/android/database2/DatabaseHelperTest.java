package dortadex.tyfu.android.database2;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void schemaIsCreatedAndCleanKeepsFeedback() {
        DatabaseManager.initialize(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues feedback = new ContentValues();
        feedback.put("msg_id", "m1");
        feedback.put("content", "hello");
        db.insert("tyfo_feed_back", null, feedback);
        ContentValues report = new ContentValues();
        report.put("id", 7);
        db.insert("tyfo_menutag", null, report);
        DatabaseManager.getInstance().closeDatabase();

        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).cleanDBdata();

        db = DatabaseManager.getInstance().openDatabase();
        assertEquals(1, count(db, "tyfo_feed_back"));
        assertEquals(0, count(db, "tyfo_menutag"));
        assertEquals(0, count(db, "tb_contacts"));
        DatabaseManager.getInstance().closeDatabase();
    }
}
