package com.torradex.apps.medical.drug.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled drug database. It is built on first open from the asset drugs.tsv: a header line
 * with the column names, then one drug a line, tab separated, where an empty field is NULL.
 */
public class DrugsHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "drugs.db";
    private static final String DATA_ASSET = "drugs.tsv";
    private static final String TABLE = "drugs";
    /** The eight sections in the order that DrugsDisplayerActivity reads them. */
    private static final String[] SECTIONS = {"about", "uses", "how_to_take", "side_effects",
            "precaution", "drug_interactions", "missed_dose", "storage"};

    private static DrugsHelper instance;
    private final Context context;

    private DrugsHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    public static synchronized DrugsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DrugsHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, "
                + String.join(" TEXT, ", SECTIONS) + " TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DATA_ASSET), StandardCharsets.UTF_8))) {
            String[] columns = reader.readLine().split("\t");
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t", -1);
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    values.put(columns[i], fields[i].isEmpty() ? null : fields[i]);
                }
                db.insertOrThrow(TABLE, null, values);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA_ASSET, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All drug names, sorted ignoring case. */
    public List<String> getDrugNames() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"},
                null, null, null, null, "name COLLATE NOCASE")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /** The eight sections of the named drug; a NULL section, or a name not found, gives null. */
    public String[] getDrugDetails(String name) {
        String[] details = new String[SECTIONS.length];
        try (Cursor cursor = getReadableDatabase().query(TABLE, SECTIONS, "name = ?",
                new String[]{name}, null, null, null)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < SECTIONS.length; i++) {
                    details[i] = cursor.getString(i);
                }
            }
        }
        return details;
    }
}
