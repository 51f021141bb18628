package com.gexin.rp.sdk.base;

/**
 * 消息体
 *
 */
public interface IPacket {

}
