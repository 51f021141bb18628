/*
 * Message-type identifiers; AUTHORIZATION is its only constant.
 */
package com.gexin.rp.sdk.base.em;

/**
 * 消息ID
 *
 */
public enum PacketID {

    AUTHORIZATION
}
