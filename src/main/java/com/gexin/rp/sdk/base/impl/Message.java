package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.base.IPacket;
import com.gexin.rp.sdk.base.ITemplate;

/**
 * Common push message fields: offline flag, offline expiry time, template data and priority. All
 * are plain fields with no checks, so zero, negative or null values are stored as given.
 */
public class Message implements IPacket {

    /**
     * 是否离线
     */
    private boolean isOffline;

    /**
     * 离线有效时间
     */
    private long offlineExpireTime;

    /**
     * 推送数据
     */
    private ITemplate data;

    /**
     * 消息优先级
     */
    private int priority;

    /**
     * 获取当前离线消息状态
     *
     * @return boolean
     * true: 支持离线消息
     * false:不支持离线消息
     */
    public boolean isOffline() {
        return isOffline;
    }

    /**
     * 设置离线消息状态
     *
     * @param isOffline 是否离线
     */
    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    /**
     * 获取离线消息的有效期
     *
     * @return long
     */
    public long getOfflineExpireTime() {
        return offlineExpireTime;
    }

    /**
     * 设置离线消息有效时间
     *
     * @param expire 离线消息有效时间
     */
    public void setOfflineExpireTime(long expire) {
        this.offlineExpireTime = expire;
    }

    /**
     * 获取消息模板数据
     *
     * @return ITemplate
     */
    public ITemplate getData() {
        return data;
    }

    /**
     * 设置消息模板数据
     *
     * @param data ITemplate
     */
    public void setData(ITemplate data) {
        this.data = data;
    }

    /**
     * 获取消息优先级
     *
     * @return int
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 设置消息优先级
     *
     * @param priority int
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

}
