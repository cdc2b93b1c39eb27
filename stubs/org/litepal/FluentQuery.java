/*
 * Replacement for the LitePal ORM: a query built by LitePal.where.
 */
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;
    private String orderBy;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<T>();
        List<Field> fields = LitePal.columns(modelClass);
        Cursor cursor = LitePal.database(modelClass).query(LitePal.tableName(modelClass), null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    // Each column is read as text and set as is, so only String fields load;
                    // LitePal converts it to the field's type.
                    field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
