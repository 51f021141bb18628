/*
 * Keeps small per-user values in Android SharedPreferences through the Context given to the
 * constructor, each group in its own file. The logged-in user string goes in "userInfo", claim
 * marks in "isdraw", gesture code hashes in "password" and one flag in "Flag". Every write opens
 * its file, edits one key and calls commit. Gesture codes pass through hashPassWord on the way in,
 * and getPassWord returns that same 64-digit form, so callers compare it with hashPassWord of the
 * entered code.
 */
package com.sc.ycb.dadijinrong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sc.ycb.dadijinrong.model.LoginModel;
import com.jalrivia.dadijinrong.net.jsonparse.LoginParser;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PreferenceManager {
 

    private Context mContext;

    public PreferenceManager(Context context) {
		mContext = context;
	}


    
    public final static String USER_INFO = "userInfo";
    public final static String USER_KEY = "user_key";
    public final String PW="password";
    private final String ISDRAW="isdraw";
    
    
    /**
     * The raw string is stored as given, and getUser later passes it to LoginParser.getLogin.
     */
    public  void setUser(String userString) {
    	SharedPreferences preference = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        editor.putString(USER_KEY, userString);
        editor.commit();
    }
    
    /**
     *  获取用户
     */
    public LoginModel getUser() {
    	SharedPreferences preference = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        String value = preference.getString(USER_KEY, "");
        Log.i("login", "pre"+value);
        return LoginParser.getLogin(value);
    }
    
    /**
     *  领取红包
     */
    public  boolean isSetDraw(String mid){
    	SharedPreferences preference = mContext.getSharedPreferences(ISDRAW, Context.MODE_PRIVATE);
        // Only the exact value "ok", which setDraw writes, counts as set; a missing key reads as
        // "" and gives false.
        String value = preference.getString(mid, "");
        if ("ok".equals(value)) {
			return true;
		}else{
			return false;
		}
    }
    
    public void setDraw(String mid){
    	SharedPreferences preference = mContext.getSharedPreferences(ISDRAW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        editor.putString(mid, "ok");
        editor.commit();
    }
    
    public void deleteSetDraw(String mid){
    	SharedPreferences preference = mContext.getSharedPreferences(ISDRAW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        // Removing the key makes isSetDraw return false again for this mid.
        editor.remove(mid);
        editor.commit();
    }
    
    
    /**
     *  密码（手势密码，只存其 SHA-256 散列，见 hashPassWord）
     * @param userString
     */
    public  void setPassWord(String mid,String userString) {
    	SharedPreferences preference = mContext.getSharedPreferences(PW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        // The key is "pw" followed by mid, so mid "42" is stored under "pw42".
        editor.putString("pw"+mid, hashPassWord(userString));
        editor.commit();
    }
    
    /** The stored hash, or "" when none; a code saved in plain text before is hashed in place. */
    public String getPassWord(String mid) {
    	SharedPreferences preference = mContext.getSharedPreferences(PW, Context.MODE_PRIVATE);
        String value = preference.getString("pw"+mid, "");
        // A stored hash is always 64 characters, so a non-empty value of 1 to 63 characters is
        // taken as a code saved in plain form. It is rewritten hashed through setPassWord and
        // returned hashed; an empty value means none and is returned as it is.
        if (value.length() > 0 && value.length() < 64) {
        	setPassWord(mid, value);
        	value = hashPassWord(value);
        }
        return value;
    }
    
    /** The form a gesture code is stored and compared in: SHA-256, 64 hex digits. */
    public static String hashPassWord(String code) {
    	try {
    		// Signum 1 makes the 32-byte digest a non-negative number, and %064x pads it with
    		// leading zeros, so the result is always 64 lowercase hex digits.
    		return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(code.getBytes("UTF-8"))));
    	} catch (Exception e) {
    		// A missing SHA-256 or UTF-8 implementation surfaces as an unchecked exception.
    		throw new IllegalStateException(e);
    	}
    }
    
    public void deletePassWord(String mid){
    	SharedPreferences preference = mContext.getSharedPreferences(PW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        editor.remove("pw"+mid);
        editor.commit();
    }

    
    /**
     * Flag
     * @param flag
     */
    public  void setFlag(String flag) {
    	SharedPreferences preference = mContext.getSharedPreferences("Flag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        editor.putString("Flag", flag);
        editor.commit();
    }


    public String getFlag() {
    	SharedPreferences preference = mContext.getSharedPreferences("Flag", Context.MODE_PRIVATE);
        String value = preference.getString("Flag", "");
        return value;
    }
    
    public void deleteFlag(){
    	SharedPreferences preference = mContext.getSharedPreferences("Flag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
        // clear() empties the whole "Flag" file, not only the "Flag" key, though that key is the
        // only one written here.
        editor.clear();
        editor.commit();
    }

}
