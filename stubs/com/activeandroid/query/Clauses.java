/*
 * Part of the ActiveAndroid stand-in: where-clauses (joined with AND) and their arguments, and
 * binding of arguments as SQL parameters for Select and Update.
 */
package com.activeandroid.query;

import android.database.sqlite.SQLiteProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Clauses {

    private final List<String> clauses = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();

    void add(String clause, Object[] clauseArgs) {
        clauses.add(clause);
        if (clauseArgs != null) {
            args.addAll(Arrays.asList(clauseArgs));
        }
    }

    /** " WHERE (a) AND (b)", or "" when there is no clause. */
    String toSql() {
        if (clauses.isEmpty()) {
            return "";
        }
        StringBuilder sql = new StringBuilder(" WHERE ");
        for (int i = 0; i < clauses.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            sql.append('(').append(clauses.get(i)).append(')');
        }
        return sql.toString();
    }

    List<Object> args() {
        return args;
    }

    /**
     * Binds each argument by position: null as SQL NULL, a Boolean as 1 or 0, anything else as
     * its toString().
     */
    static void bind(SQLiteProgram program, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value == null) {
                // Null binds as SQL NULL here. ActiveAndroid passes its arguments as a String
                // array to rawQuery, and Android rejects a null value in that array.
                program.bindNull(i + 1);
            } else if (value instanceof Boolean) {
                program.bindString(i + 1, ((Boolean) value) ? "1" : "0");
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }
}
