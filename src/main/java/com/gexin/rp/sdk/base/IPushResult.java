/*
 * Exposes the outcome of a push: a result code, the task and message ids, and the full response
 * map.
 */
package com.gexin.rp.sdk.base;

import com.gexin.rp.sdk.base.em.EPushResult;

import java.util.Map;

public interface IPushResult {

    /**
     * 返回结果代码
     *
     * @return
     */
    public EPushResult getResultCode();

    /**
     * 返回任务ID
     *
     * @return
     */
    public String getTaskId();

    /**
     * 返回消息ID
     *
     * @return
     */
    public String getMessageId();

    /**
     * 返回response
     *
     * @return
     */
    public Map<String, Object> getResponse();
}
