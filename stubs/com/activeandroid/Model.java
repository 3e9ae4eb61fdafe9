/*
 * Stand-in for the ActiveAndroid Model base class, extended by SaveAmold: a row of the table
 * named by the subclass's @Table, with an "Id" primary key and one column per @Column field.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /** Name of the INTEGER PRIMARY KEY AUTOINCREMENT column every table has. */
    public static final String ID_COLUMN = "Id";

    /** Row id, null until the model is first saved or when it was not read from the database. */
    Long id;

    public final Long getId() {
        return id;
    }

    /**
     * Inserts this model as a new row, or updates its row when it already has an id. Returns the
     * row id.
     */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        ContentValues values = table.toValues(this);
        // ActiveAndroid inserts only when the id is null and otherwise just updates, so there a
        // deleted row is not written again.
        if (id != null) {
            int updated = db.update(table.getQuotedName(), values,
                    TableInfo.quote(ID_COLUMN) + " = ?", new String[]{String.valueOf(id)});
            if (updated > 0) {
                return id;
            }
            // The row was deleted meanwhile: write it again under the same id.
            values.put(ID_COLUMN, id);
        }
        id = db.insertOrThrow(table.getQuotedName(), ID_COLUMN, values);
        return id;
    }
}
