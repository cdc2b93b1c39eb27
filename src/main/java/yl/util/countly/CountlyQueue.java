/*
 * Records SDK events as delimited rows in a SQLite table, one database file per client id, and
 * uploads them in size-bounded batches. init must run first, because every other call uses the
 * database it opens. Every database access goes through a synchronized method, so rows are added,
 * trimmed, counted and sent one call at a time. push and native-crash uploads run on a single
 * background thread, while onTimer sends on the caller's own thread.
 */
package yl.util.countly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.KeyEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The rows Countly records: fields joined by COL_DELIMITER (client id, kind, time in seconds, then
 * the call's own), kept in SQLite until REPORT_URL accepts them. A push sends the oldest rows,
 * joined by ROW_DELIMITER, up to SIZE_LIMIT bytes; FILE_LIMIT rows at most are kept, and
 * KEYDOWN_LIMIT key presses between two pushes.
 */
class CountlyQueue {
    private static final String TABLE = "rows";
    private final String cId;
    private final int dbVer;
    /**
     * A single thread, so queued pushes and crash uploads run one at a time, in the order they
     * were submitted.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private SQLiteDatabase db;

    CountlyQueue(String cId, int dbVer) {
        this.cId = cId;
        this.dbVer = dbVer;
    }

    /**
     * Calling it again does nothing. The application context is used so the helper holds no
     * Activity.
     */
    synchronized void init(Context context) {
        if (db != null) {
            return;
        }
        db = new SQLiteOpenHelper(context.getApplicationContext(), "countly_" + cId + ".db", null, dbVer) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, row TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Any change of dbVer drops every stored row.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        }.getWritableDatabase();
    }

    void step(String step) {
        add("step", step);
    }

    void info(String info) {
        add("info", info);
    }

    void scriptError(String msg, String stack) {
        add("scriptError", msg, stack);
    }

    /**
     * The crash is kept as a row; the dump itself goes to UPLOAD_URL.
     */
    void nativeCrash(String name, final String dump) {
        // The stored row carries only the name. The dump is posted once, and its result is neither
        // checked nor retried.
        add("nativeCrash", name);
        sender.execute(new Runnable() {
            public void run() {
                post(Countly.UPLOAD_URL, dump);
            }
        });
    }

    void javaCrash(String name, String dump) {
        add("javaCrash", name, dump);
    }

    void onCreate() {
        add("lifecycle", "onCreate");
    }

    void onStart() {
        add("lifecycle", "onStart");
    }

    void onPause() {
        add("lifecycle", "onPause");
    }

    void onResume() {
        add("lifecycle", "onResume");
    }

    void onStop() {
        add("lifecycle", "onStop");
    }

    void onDestroy() {
        add("lifecycle", "onDestroy");
    }

    /**
     * Counts the keyDown rows still in the table. Sent rows are deleted, so the count starts again
     * after each successful send.
     */
    synchronized void onKeyDown(int keyCode, KeyEvent event) {
        if (DatabaseUtils.queryNumEntries(db, TABLE, "kind = ?", new String[]{"keyDown"}) < Countly.KEYDOWN_LIMIT) {
            add("keyDown", String.valueOf(keyCode));
        }
    }

    void onNetStateChange(int netState) {
        add("netState", String.valueOf(netState));
    }

    /**
     * Runs the send, including the network call, on the caller's thread.
     */
    void onTimer() {
        send();
    }

    /**
     * Sends at once, off the caller's thread.
     */
    void push() {
        sender.execute(new Runnable() {
            public void run() {
                send();
            }
        });
    }

    synchronized void clearData() {
        db.delete(TABLE, null, null);
    }

    /**
     * For example, step("a\nb") stores cId, "step", the time and "a\\nb", joined by COL_DELIMITER.
     * Backslashes are escaped first so the later escapes are not doubled, and a null field is
     * written as "null". kind also gets its own column so onKeyDown can count by it.
     */
    private synchronized void add(String kind, String... fields) {
        StringBuilder row = new StringBuilder(cId).append(Countly.COL_DELIMITER).append(kind)
                .append(Countly.COL_DELIMITER).append(Countly.currentTimestamp());
        for (String field : fields) {
            // A delimiter inside a field would split it, so it is written as an escape.
            row.append(Countly.COL_DELIMITER).append(String.valueOf(field)
                    .replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t"));
        }
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("row", row.toString());
        db.insert(TABLE, null, values);
        // AUTOINCREMENT ids only grow, so keeping the FILE_LIMIT highest ids keeps the newest
        // rows.
        db.execSQL("DELETE FROM " + TABLE + " WHERE id NOT IN (SELECT id FROM " + TABLE + " ORDER BY id DESC LIMIT ?)",
                new Object[]{Countly.FILE_LIMIT});
    }

    /**
     * Takes rows oldest first, counting one extra byte for each delimiter after the first. With a
     * limit of 30 and rows of 10 and 20 bytes, the second row costs 21, and 31 exceeds 30, so only
     * the first row is sent. Rows stay in the table until the post succeeds, and the lock is held
     * during the network call, so add waits meanwhile.
     */
    private synchronized void send() {
        StringBuilder body = new StringBuilder();
        int size = 0;
        long lastId = -1;
        Cursor cursor = db.query(TABLE, new String[]{"id", "row"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                int rowSize = cursor.getString(1).getBytes(StandardCharsets.UTF_8).length + (lastId < 0 ? 0 : 1);
                if (size + rowSize > Countly.SIZE_LIMIT) {
                    if (lastId < 0) {
                        // A row larger than a whole push can never be sent.
                        db.delete(TABLE, "id = ?", new String[]{cursor.getString(0)});
                    }
                    // After an oversized first row, nothing is posted this round, and the next
                    // send starts at the following row.
                    break;
                }
                if (lastId >= 0) {
                    body.append(Countly.ROW_DELIMITER);
                }
                body.append(cursor.getString(1));
                size += rowSize;
                lastId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        if (lastId >= 0 && post(Countly.REPORT_URL, body.toString())) {
            // Deletes only up to the last row sent. Rows added during the post have higher ids and
            // survive.
            db.delete(TABLE, "id <= ?", new String[]{String.valueOf(lastId)});
        }
    }

    /**
     * True when the server answered 200.
     */
    private static boolean post(String url, String body) {
        // Any exception, including a bad URL or a failed connection, gives false. Any status other
        // than 200 also counts as refused.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            boolean accepted = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
            return accepted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
