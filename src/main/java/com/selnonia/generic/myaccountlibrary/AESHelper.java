/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, passing ciphertext as
 * Base64 text. The one-argument encrypt uses the default key and a random IV, and frames its
 * output as a mark byte, then the IV, then the ciphertext. The two-argument form uses a
 * zero-filled IV and emits bare ciphertext. Public decrypt tries the framed layout first and then
 * falls back to the zero IV, so both forms decode through one method. Every failure returns an
 * empty string instead of throwing.
 */
package com.selnonia.generic.myaccountlibrary;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
	public static final String defaultSecretkey = "YOUR_SECRET_KEY";
	/**
	 * First byte of framed output; decrypt reads an embedded IV only when the first byte equals
	 * this value.
	 */
	private static final int ivMarkCode = 6;
	/**
	 * Matches the AES block size, which CBC requires of the IV.
	 */
	private static final int ivLength = 16;
	
	/*
	 * Encrypts with the default key and a random IV that is prepended to the output
	 */
	public static String encrypt(String jsonStr){
		return encrypt(true, defaultSecretkey, jsonStr);
	}
	public static String encrypt(String jsonStr, String key){
		return encrypt(false, key, jsonStr);
	}

	/*
	 * Decrypts a Base64 payload; a leading mark byte means the IV is embedded after it
	 */
	public static String decrypt(String encJson, String key){
		if(encJson == null){
			return "";
		}
		try{
			// strip leading and trailing whitespace
			encJson = encJson.trim();
			// turn escaped "\n" sequences back into real line breaks
			encJson = encJson.replaceAll("\\\\n", "\n");
			byte[] tmpBt = Base64.decode(encJson, Base64.DEFAULT);
			// Requires at least one byte after the mark and IV; for example, a 32-byte ciphertext
			// becomes 49 bytes once framed. Bare ciphertext that happens to begin with the mark
			// byte also enters this branch, and if that yields empty text, the zero-IV attempt
			// below still runs.
			if(tmpBt.length > 1+ivLength && tmpBt[0]==ivMarkCode){				
				byte[] ivTmp = new byte[ivLength];
				byte[] btrms = new byte[(tmpBt.length-ivLength-1)];
				System.arraycopy(tmpBt, 1, ivTmp , 0, ivLength);
				System.arraycopy(tmpBt, (1+ivLength), btrms , 0, btrms.length);
				String withIV = decrypt(ivTmp, key, Base64.encodeToString(btrms, Base64.DEFAULT));
				if(withIV.length() > 0){
					return withIV;
				}
			}
			return  decrypt(getIVVectors(false), key, encJson);
					 
		}catch (Exception e){
			return "";
		}
	}
	public static String decrypt(String encJson){
		return decrypt(encJson, defaultSecretkey);
	}
	
	private static byte[] getIVVectors(boolean isRandom){
		byte[] iv = new byte[ivLength];
		if(isRandom){
			SecureRandom randomSecureRandom = new SecureRandom();
			randomSecureRandom.nextBytes(iv);
		}else{
			Arrays.fill(iv, (byte)0);
		}
		return iv;
	}
	
	/**
	 * Plaintext is encoded as UTF-8, and any exception, including one from a null input, yields an
	 * empty string.
	 */
	private static String encrypt(boolean includeIV, String secretkey, String jsonStr){
		try{
			SecretKeySpec skeySpec = getKey(secretkey);
			byte[] clear = jsonStr.getBytes("UTF8");
			byte[] ivTmp = getIVVectors(includeIV);				
			IvParameterSpec iv = new IvParameterSpec(ivTmp);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encryptedValue64 = cipher.doFinal(clear);
			if(includeIV){
				byte[] rms = {ivMarkCode};			
				byte[] btrms = new byte[encryptedValue64.length+ ivTmp.length +rms.length];
				System.arraycopy(rms, 0, btrms , 0, rms.length);
				System.arraycopy(ivTmp, 0, btrms , rms.length, ivTmp.length);
				System.arraycopy(encryptedValue64, 0, btrms , rms.length + ivTmp.length, encryptedValue64.length);
				encryptedValue64 = btrms;
			}
			return Base64.encodeToString(encryptedValue64, Base64.DEFAULT);
		}catch(Exception e){
			return "";
		}
	}
	

	
	
	/**
	 * Decodes the plaintext bytes with the platform default charset, whereas encrypt encodes with
	 * UTF-8.
	 */
	private static String decrypt(byte[] iv, String secretkey, String encJson){
		try{
			SecretKeySpec skeySpec = getKey(secretkey);
			byte[] raw = Base64.decode(encJson, Base64.DEFAULT);
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
			byte[] originalBytes = cipher.doFinal(raw);
			return new String(originalBytes);
		}catch (Exception e){
			return "";
		}
		
	}
	/**
	 * Copies up to 32 UTF-8 bytes of the key text into a zero-filled array, always producing a
	 * 256-bit key: a 15-byte text is followed by 17 zero bytes, and bytes past 32 are ignored.
	 */
	private static SecretKeySpec getKey(String secretkey) throws UnsupportedEncodingException{
	    byte[] keyParam = new byte[32];

	    Arrays.fill(keyParam, (byte) 0);
	    byte[] tmp = secretkey.getBytes("UTF-8");
	    System.arraycopy(tmp, 0, keyParam, 0, (tmp.length<32 ? tmp.length : 32) );

	    SecretKeySpec skeySpec = new SecretKeySpec(keyParam, "AES");
		return skeySpec;
	}

}
