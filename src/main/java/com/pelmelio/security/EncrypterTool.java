package com.pelmelio.security;

import com.pelmelio.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts and decrypts text with a key made from the user's pass phrase
 * (password based encryption); the encrypted form is Base64 text.
 */
public class EncrypterTool
{
	private static final byte[] SALT = { (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
			(byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03 };
	/**
	 * Salt and iteration count are fixed, so text encrypted with one pass phrase can be decrypted
	 * by any instance built with the same pass phrase.
	 */
	private static final int ITERATIONS = 19;
	private static final String ALGORITHM = "PBEWithMD5AndDES";

	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	/**
	 * Both ciphers are built once and reused by every call on this instance, so calls on one
	 * instance must not run concurrently.
	 */
	public EncrypterTool(String passPhrase)
	{
		try
		{
			// A null pass phrase throws NullPointerException here, which is not caught.
			SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(
					new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATIONS));
			PBEParameterSpec parameters = new PBEParameterSpec(SALT, ITERATIONS);
			encryptCipher = Cipher.getInstance(ALGORITHM);
			encryptCipher.init(Cipher.ENCRYPT_MODE, key, parameters);
			decryptCipher = Cipher.getInstance(ALGORITHM);
			decryptCipher.init(Cipher.DECRYPT_MODE, key, parameters);
		}
		catch (GeneralSecurityException e)
		{
			// Setup failures become an unchecked exception that carries only the message text.
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The text encrypted, as Base64 text; null when it cannot be encrypted.
	 */
	public String encrypt(String text)
	{
		try
		{
			// Any failure here, including a null text, makes the method return null instead of
			// throwing.
			return new Base64().encode(encryptCipher.doFinal(text.getBytes("UTF8")));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @throws BadPaddingException when the pass phrase is not the one the text was encrypted with
	 */
	public String decrypt(String encrypted) throws IllegalBlockSizeException, BadPaddingException, IOException
	{
		// The decrypted bytes are read as UTF-8, matching the encoding encrypt uses.
		return new String(decryptCipher.doFinal(new Base64().decode(encrypted)), "UTF8");
	}
}
