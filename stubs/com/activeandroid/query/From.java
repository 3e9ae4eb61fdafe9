/*
 * Stand-in for the ActiveAndroid From clause used by SaveAmoldRepository: where-clauses as the
 * caller writes them (chained ones joined with AND), then exists() or execute() over SQLite.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final TableInfo table;
    private final Clauses where = new Clauses();

    From(Class<? extends Model> type) {
        table = TableInfo.of(type);
    }

    public From where(String clause, Object... args) {
        where.add(clause, args);
        return this;
    }

    /** True when at least one row matches. */
    public boolean exists() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        SQLiteStatement statement = db.compileStatement(
                "SELECT EXISTS(SELECT 1 FROM " + table.getQuotedName() + where.toSql() + ")");
        try {
            Clauses.bind(statement, where.args());
            return statement.simpleQueryForLong() != 0;
        } finally {
            statement.close();
        }
    }

    /** Reads every matching row into a new model instance. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        final List<Object> args = where.args();
        // A cursor factory lets the arguments be bound one by one, so that null binds as NULL.
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver,
                                    String editTable, SQLiteQuery query) {
                Clauses.bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, "SELECT * FROM " + table.getQuotedName() + where.toSql(), null, null);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Each row gives a new instance here, while ActiveAndroid first looks in its
                // entity cache and reuses the model it already holds for that id.
                rows.add((T) table.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
