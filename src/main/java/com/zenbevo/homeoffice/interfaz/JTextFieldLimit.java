/*
 * A document for a text field that refuses characters beyond a fixed count, cutting pasted text to
 * fit.
 */
package com.zenbevo.homeoffice.interfaz;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that keeps at most the given number of characters.
 */
public class JTextFieldLimit extends PlainDocument {

	private static final long serialVersionUID = 1L;
	private final int limite;

	public JTextFieldLimit(int limite) {
		this.limite = limite;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// With a limit of 5 and 3 characters present, inserting "abcd" keeps only "ab"; a full
		// document or a null string inserts nothing.
		if (str != null && getLength() < limite) {
			super.insertString(offset, str.substring(0, Math.min(str.length(), limite - getLength())), attr);
		}
	}
}
