package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Delete: {@code new Delete().from(Type.class)} starts a deletion
 * of that Model's rows, all of them unless From.where narrows it.
 */
public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
