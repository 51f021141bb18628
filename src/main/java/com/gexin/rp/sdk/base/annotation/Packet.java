/*
 * Runtime-visible type annotation carrying an integer id readable by reflection; SingleMessage
 * uses id 2.
 */
package com.gexin.rp.sdk.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记消息体
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Packet {

    int id();
}
