package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select: {@code new Select().from(Type.class)} starts a query of
 * that Model's rows (see From).
 */
public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
