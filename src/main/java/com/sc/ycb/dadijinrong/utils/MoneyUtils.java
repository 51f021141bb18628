/*
 * Formats money strings for display: getDianT brings a number string to exactly two decimals, and
 * addComma and addComma_no add thousands commas to the integer part. All three work on characters,
 * so input should be plain digits with an optional sign and at most one '.'. addComma expects the
 * two-decimal shape that getDianT returns.
 */
package com.sc.ycb.dadijinrong.utils;

import android.util.Log;

import java.math.BigDecimal;

/**
 * 数字工具类
 */
public class MoneyUtils {

    /**
     * 保留小数点后2位小数，按第3位四舍五入，不足2位补0
     */
    public static String getDianT(String money){

        if (money.contains(".")){
            int index = money.indexOf(".");
            int length = money.length();
            // The decimal count is length-1-index: "12.3" has 1 and becomes "12.30", while "12."
            // has 0, matches no branch and comes back unchanged.
            if (length-1-index==1){
              money=money+"0";
            }else if(length-1-index==2){

            }else if(length-1-index>2){
                String thirdDigit = money.substring(index + 3, index + 4);
                Log.d("ddd", "第3位----" + thirdDigit);
                String secondDigit = money.substring(index + 2, index + 3);
                Log.d("ddd","第2位----"+secondDigit);

                // Only the third decimal decides the rounding: "12.345" gives i=5 and "12.35", and
                // "12.344" is cut to "12.34".
                if (Integer.valueOf(thirdDigit)>=5){
                    int i = Integer.valueOf(secondDigit)+1;
                    Log.d("ddd","i==="+i);
                    if (i > 9) {
                        // 第2位为9时需向更高位进位
                        BigDecimal truncated = new BigDecimal(money.substring(0, index + 3));
                        // A second decimal of 9 can't be raised in place, so one hundredth
                        // carrying the value's sign is added to the two-place cut: "12.995" gives
                        // "13.00" and "-1.995" gives "-2.00".
                        money = truncated.add(BigDecimal.valueOf(truncated.signum() < 0 ? -1 : 1, 2)).toPlainString();
                    } else {
                        money = money.substring(0,index+2)+i;
                    }
                }else{
                    money = money.substring(0,index+3);
                }
            }


        }else{
            money =money+".00";
        }
        return money;
    }


    /**
     * 金额3位加逗号方法
     */
    public static String addComma(String floatstr){
        //截取整数部分
        String str=floatstr.substring(0,floatstr.length()-3);
        //截取小数点及小数点以后
        String weishu=floatstr.substring(floatstr.length() - 3);
        // Reversing lets the groups of three start at the units: "1234567.89" becomes "7654321",
        // then "765,432,1", then "1,234,567" plus ".89".
        String reverseStr = new StringBuilder(str).reverse().toString();
        String strTemp = "";
        for ( int i = 0; i <reverseStr.length(); i++) {
            if (i * 3 + 3 > reverseStr.length()) {
                strTemp += reverseStr.substring(i * 3,reverseStr.length());
                break ;
            }
            strTemp += reverseStr.substring(i * 3,i * 3 + 3) + "," ;
        }
        // A digit count that is a multiple of three, such as "123456", leaves a comma after the
        // last group, which is trimmed here.
        if (strTemp.endsWith("," )) {
            strTemp = strTemp.substring(0,strTemp.length() - 1);
        }
        // 将字符串反序
        String resultStr = new StringBuilder(strTemp).reverse().toString();
        //返回最终结果
        return resultStr+weishu;
    }

    /**
     * 金额3位加逗号方法
     */
    public static String addComma_no(String floatstr){
        //整数部分
        String str;
        String weishu;//截取小数点及小数点以后
        // Without a point, the whole string is the integer part and nothing is appended, so "1234"
        // gives "1,234". With a point, exactly two decimals are assumed, as in addComma.
        if(floatstr.contains(".")){
            str=floatstr.substring(0,floatstr.length()-3);
            weishu=floatstr.substring(floatstr.length() - 3);
        }else{
            str=floatstr.substring(0,floatstr.length());
            weishu=floatstr.substring(floatstr.length() );
        }
        String reverseStr = new StringBuilder(str).reverse().toString();
        String strTemp = "";
        for ( int i = 0; i <reverseStr.length(); i++) {
            if (i * 3 + 3 > reverseStr.length()) {
                strTemp += reverseStr.substring(i * 3,reverseStr.length());
                break ;
            }
            strTemp += reverseStr.substring(i * 3,i * 3 + 3) + "," ;
        }
        if (strTemp.endsWith("," )) {
            strTemp = strTemp.substring(0,strTemp.length() - 1);
        }
        // 将字符串反序
        String resultStr = new StringBuilder(strTemp).reverse().toString();
        //返回最终结果
        return resultStr+weishu;
    }
}
