/*
 * Replacement for the LitePal ORM: the base of a model; save() inserts its fields as a new row.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Always inserts a new row; LitePal updates a model that is already saved.
        return LitePal.database(getClass()).insert(LitePal.tableName(getClass()), null, values) != -1;
    }
}
