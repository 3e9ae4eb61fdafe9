/*
 * Stand-in for the ActiveAndroid Update query used by SaveAmoldRepository:
 * new Update(Model.class).set("A = ?, B = ?", a, b).where("C = ?", c).execute() runs one SQL
 * UPDATE with the set- and where-clauses exactly as written and the values bound as parameters.
 */
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {

    private final TableInfo table;
    private String set;
    private final List<Object> setArgs = new ArrayList<>();
    private final Clauses where = new Clauses();

    public Update(Class<? extends Model> type) {
        table = TableInfo.of(type);
    }

    public Update set(String set, Object... args) {
        this.set = set;
        setArgs.clear();
        if (args != null) {
            setArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public Update where(String clause, Object... args) {
        where.add(clause, args);
        return this;
    }

    /** Rewrites every matching row; when none matches nothing is written. */
    public void execute() {
        if (set == null) {
            throw new IllegalStateException("Update.execute() called without set(...)");
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        SQLiteStatement statement = db.compileStatement(
                "UPDATE " + table.getQuotedName() + " SET " + set + where.toSql());
        try {
            List<Object> args = new ArrayList<>(setArgs);
            args.addAll(where.args());
            Clauses.bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
