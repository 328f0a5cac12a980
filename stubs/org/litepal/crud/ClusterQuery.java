// Stand-in for org.litepal.crud.ClusterQuery of the LitePal ORM (not obtainable from a registry): the chained query
// begun by DataSupport.where/order/select, run on DataSupport's shared database.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] columns;

    String where;

    String[] args;

    String order;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    /** Matching rows in the given order (id ascending if none); never null. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, where, args, order, null);
    }

    /** SUM of the column over the matching rows as an Integer (the only type called for); 0 when none match. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String column, Class<T> columnType) {
        return (T) Integer.valueOf((int) DataSupport.number(modelClass, "SUM(" + column + ")", where, args));
    }

    public int count(Class<?> modelClass) {
        return (int) DataSupport.number(modelClass, "COUNT(*)", where, args);
    }
}
