/*
 * Turns an address into a file name: 32 lowercase hex digits of its MD5, or its hashCode in
 * decimal if hashing fails.
 */
package com.miteto.mba.imageloader.cache.disc.naming;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5FileNameGenerator {

	public String generate(String uri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			// Signum 1 reads the digest as positive, and %032x pads with leading zeros, so the
			// name is always 32 digits long.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return String.valueOf(uri.hashCode());
		}
	}
}
