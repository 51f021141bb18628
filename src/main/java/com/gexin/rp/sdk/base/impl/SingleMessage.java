package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.base.annotation.Packet;

/**
 * 单推消息
 *
 */
@Packet(id = 2)
public class SingleMessage extends Message {

}
