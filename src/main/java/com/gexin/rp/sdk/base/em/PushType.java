/*
 * Names the five kinds of push message, from TransmissionMsg to NotyPopLoad.
 */
package com.gexin.rp.sdk.base.em;

/**
 * 推送消息的类型
 *
 */
public enum PushType {

    TransmissionMsg,

    LinkMsg,

    NotifyMsg,

    PopupAppDownLoad,

    NotyPopLoad
}
