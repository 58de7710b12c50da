package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the dictionary files in place (AES/CBC, a random IV written before the data) and
 * gives the PC's id. Every call builds its own Cipher, so threads share no cipher state.
 */
public class Crypto {

	private static final String TRANSFORMACION = "AES/CBC/PKCS5Padding";
	private static final int LARGO_IV = 16;

	private static SecretKeySpec getClave() throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest("CronosHO.diccionarios".getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	/**
	 * Replaces the file's plain content with its encrypted form.
	 */
	public static void encrypt(File file) throws Exception {
		byte[] iv = new byte[LARGO_IV];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMACION);
		cipher.init(Cipher.ENCRYPT_MODE, getClave(), new IvParameterSpec(iv));
		byte[] cifrado = cipher.doFinal(Files.readAllBytes(file.toPath()));
		byte[] contenido = Arrays.copyOf(iv, LARGO_IV + cifrado.length);
		System.arraycopy(cifrado, 0, contenido, LARGO_IV, cifrado.length);
		Files.write(file.toPath(), contenido);
	}

	/**
	 * Returns the plain content; an empty (new) file gives an empty array.
	 */
	public static byte[] decrypt(File file) throws Exception {
		byte[] contenido = Files.readAllBytes(file.toPath());
		if (contenido.length == 0) {
			return new byte[0];
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMACION);
		cipher.init(Cipher.DECRYPT_MODE, getClave(), new IvParameterSpec(contenido, 0, LARGO_IV));
		return cipher.doFinal(contenido, LARGO_IV, contenido.length - LARGO_IV);
	}

	public static String generateCrpcId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The id stored by DatosUsuario, the same one the QR code shows.
	 */
	public static String getCrpcId() {
		return DatosUsuario.getInstance().getCrpcId();
	}
}
