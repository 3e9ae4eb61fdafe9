/*
 * Stand-in for the ActiveAndroid Select query used by SaveAmoldRepository:
 * new Select().all().from(Model.class) starts a query over that model's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public Select() {
    }

    /** Selects every column; the query always reads whole rows. */
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
