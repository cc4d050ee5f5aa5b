// Stand-in for the LitePal library (written from its callers): a query with where conditions.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of model's table that match the conditions, as model objects. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }
}
