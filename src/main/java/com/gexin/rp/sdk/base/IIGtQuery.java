/*
 * Declares a status lookup for one client id under an app key.
 */
package com.gexin.rp.sdk.base;

public interface IIGtQuery {

    public abstract IQueryResult getClientIdStatus(String appKey, String clientId);

}
