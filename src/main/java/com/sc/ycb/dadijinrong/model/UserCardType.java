/*
 * Declares four fixed user states as enum constants, in this order.
 */
package com.sc.ycb.dadijinrong.model;

//个人中心 Fragment 的用户状态(未认证未绑卡,已认证未绑卡,已认证已绑卡,未设置支付密码)
public enum UserCardType {
    NoAuthNoBindCard,AuthNoBindCard,AuthBingCard,NoPayPWD
}
