/*
 * Persists events in the SQLite database alex_events.db. A send_type column splits the trackers'
 * queues, and a sending flag keeps a batch from being taken twice. take reads the oldest pending
 * rows by _id and flags them; the caller must then remove or release them. add, take, remove,
 * release, releaseAll and deleteBefore synchronise on the instance, so the read and mark inside
 * take are never interleaved with another call.
 */
package app.trackers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import data.event.model.Event;

import java.util.ArrayList;
import java.util.List;

import org.base.app.AppContext;

/**
 * Events waiting for upload, in SQLite. A taken event is marked sending until it is removed
 * (uploaded) or released (pending again).
 */
public class EventStore extends SQLiteOpenHelper {
    private static final String TABLE = "events";
    private static final String[] COLUMNS = {"_id", "en", "mn", "et", "nt", "vc", "vn", "ci", "ev"};
    /**
     * Replaced whenever AppContext returns a different context object.
     */
    private static EventStore instance;
    private final Context context;

    private EventStore(Context context) {
        super(context, "alex_events.db", null, 1);
        this.context = context;
    }

    /** The store of the current app context. */
    public static synchronized EventStore getInstance() {
        Context context = AppContext.getContext();
        // Compares contexts by reference and builds a new helper for any other one.
        if (instance == null || instance.context != context) {
            instance = new EventStore(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids rise with each insert, so ordering by _id gives insert order. sending
        // defaults to 0, so new rows start pending.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, send_type INTEGER,"
                + " sending INTEGER DEFAULT 0, en INTEGER, mn TEXT, et INTEGER, nt INTEGER, vc INTEGER,"
                + " vn TEXT, ci TEXT, ev TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void add(int sendType, Event event) {
        ContentValues values = new ContentValues();
        values.put("send_type", sendType);
        values.put("en", event.getEN());
        values.put("mn", event.getMN());
        values.put("et", event.getET());
        values.put("nt", event.getNT());
        values.put("vc", event.getVC());
        values.put("vn", event.getVN());
        values.put("ci", event.getCI());
        values.put("ev", event.getEV());
        // insert returns the new row id, or -1 on error; the event keeps it so that remove and
        // mark can address its row.
        event.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /** Up to limit pending events of the send type, now marked sending. */
    public synchronized List<Event> take(int sendType, int limit) {
        List<Event> events = new ArrayList<>();
        // Column indexes 0 to 8 below follow COLUMNS. With limit 100, it returns the 100 oldest
        // pending rows of that send type.
        try (Cursor c = getWritableDatabase().query(TABLE, COLUMNS, "send_type = ? AND sending = 0",
                new String[]{String.valueOf(sendType)}, null, null, "_id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                Event event = new Event();
                event.setId(c.getLong(0));
                event.setEN(c.getInt(1));
                event.setMN(c.getString(2));
                event.setET(c.getLong(3));
                event.setNT(c.getInt(4));
                event.setVC(c.getInt(5));
                event.setVN(c.getString(6));
                event.setCI(c.getString(7));
                event.setEV(c.getString(8));
                events.add(event);
            }
        }
        // Marked after the cursor closes; the rows then fail the sending = 0 filter until they are
        // released.
        mark(events, 1);
        return events;
    }

    /** Deletes uploaded events. */
    public synchronized void remove(List<Event> events) {
        SQLiteDatabase db = getWritableDatabase();
        for (Event event : events) {
            // One delete per event, with no surrounding transaction.
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(event.getId())});
        }
    }

    /** Makes taken events pending again. */
    public synchronized void release(List<Event> events) {
        mark(events, 0);
    }

    /**
     * Clears the flag on all rows of every send type, so rows left marked by an upload that never
     * finished can be taken again.
     */
    public synchronized void releaseAll() {
        ContentValues values = new ContentValues();
        values.put("sending", 0);
        getWritableDatabase().update(TABLE, values, null, null);
    }

    /** Deletes events whose time is before the given one. */
    public synchronized void deleteBefore(long time) {
        // Matches on event time alone, so rows currently marked sending are deleted too.
        getWritableDatabase().delete(TABLE, "et < ?", new String[]{String.valueOf(time)});
    }

    /**
     * Runs one update per event; its callers hold the instance lock.
     */
    private void mark(List<Event> events, int sending) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sending", sending);
        for (Event event : events) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(event.getId())});
        }
    }
}
