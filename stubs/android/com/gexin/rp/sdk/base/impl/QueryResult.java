/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.base.impl;

import java.util.Map;

import com.gexin.rp.sdk.base.IQueryResult;

/** The server's answer to a query, as its response map. */
public class QueryResult implements IQueryResult {

	private Map<String, Object> response;

	public Map<String, Object> getResponse() {
		return response;
	}

	public void setResponse(Map<String, Object> response) {
		this.response = response;
	}
}
