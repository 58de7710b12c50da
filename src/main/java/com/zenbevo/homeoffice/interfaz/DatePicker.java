package com.zenbevo.homeoffice.interfaz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Date input in the right column of a form row: the user types the day as dd/mm/aaaa.
 */
public class DatePicker extends JTextField {

	private static final long serialVersionUID = 1L;

	public DatePicker(int posY) {
		JTextField txtfld = UtilsDisenio.getTextField(posY);
		setForeground(txtfld.getForeground());
		setFont(txtfld.getFont());
		setBounds(txtfld.getBounds());
		setHorizontalAlignment(JTextField.LEFT);
		setToolTipText("dd/mm/aaaa");
	}

	/**
	 * The entered day, or null when the input is inactive or holds no valid date.
	 */
	public Date getDate() {
		if (!isEnabled()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		try {
			return sdf.parse(getText().trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public void setActivo(boolean activo) {
		setEnabled(activo);
	}
}
