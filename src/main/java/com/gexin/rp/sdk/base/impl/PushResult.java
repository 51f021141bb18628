/*
 * Holds a push response map and reads ids from it. setResponse must be called before getTaskId or
 * getMessageId, or response.get fails on a null map.
 */
package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.em.EPushResult;
import com.gexin.rp.sdk.base.uitls.LangUtil;

import java.util.Map;

/**
 * 返回对象的基类型
 *
 */
public class PushResult implements IPushResult {

    private Map<String, Object> response;

    @Override
    public EPushResult getResultCode() {
        // Always reports RESULT_OK, whatever the response holds.
        return EPushResult.RESULT_OK;
    }

    @SuppressWarnings("static-access")
    @Override
    public String getTaskId() {
        // The value stored under "taskId" is converted to a String by LangUtil.
        return LangUtil.parseString(response.get("taskId"));
    }

    @SuppressWarnings("static-access")
    @Override
    public String getMessageId() {
        return LangUtil.parseString(response.get("msgId"));
    }

    /**
     * 返回所有的response对象
     */
    @Override
    public Map<String, Object> getResponse() {
        return response;
    }

    public void setResponse(Map<String, Object> response) {
        this.response = response;
    }

}
