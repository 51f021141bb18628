/*
 * Message subtype that adds no fields and, unlike SingleMessage, has no Packet annotation.
 */
package com.gexin.rp.sdk.base.impl;

public class ListMessage extends Message {

}
