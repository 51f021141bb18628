package com.sc.ycb.dadijinrong.model;

/**
 * 交易类型model
 * 
 */
public class MemberGetInfoDealtypeModel {

}
