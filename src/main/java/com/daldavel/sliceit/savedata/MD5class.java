/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns 32 uppercase hex
 * digits, or an empty string if anything throws.
 */
package com.daldavel.sliceit.savedata;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5class {
	public static String MD5(String text) {
		StringBuffer sb = new StringBuffer();
		
		try{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(text.getBytes());

			byte messageDigestMD5[] = messageDigest.digest();

			BigInteger bigInt = new BigInteger(1, messageDigestMD5);
			// The 032 width restores leading zeros that BigInteger drops.
			sb = new StringBuffer(String.format("%1$032X", bigInt));
		}catch(Exception e){
			e.printStackTrace();
		} 
		return sb.toString();
	}
}
