/*
 * Callback that receives one IPushResult on each process call.
 */
package com.gexin.rp.sdk.base;

public interface IPushEventListener {

    public void process(IPushResult result);

}
