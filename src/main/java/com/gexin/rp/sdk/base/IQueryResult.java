/*
 * Wraps a query's response as a map from string keys to values.
 */
package com.gexin.rp.sdk.base;

import java.util.Map;

public interface IQueryResult {

    public Map<String, Object> getResponse();
}
