/*
 * Stand-in for the LitePal ORM (not served by Maven): the query that DataSupport.where(...) returns.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    /** A where clause with ? placeholders followed by the values bound to them. */
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of modelClass's table that match the conditions, in the order they were saved. */
    public <T extends DataSupport> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions, null);
    }
}
