/*
 * Checks registration form input: that fields are filled, that an email matches a regular
 * expression, and that two password entries are equal; the static helpers need no instance.
 */
package com.brirolor.bybikeLPA;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormValidator {
	boolean valid = false;
	String email;
	
	public FormValidator(String email) {
		this.email=email;
	}

	public boolean isPresent() {
		return !email.equals("");
	}

	public boolean isWellFormed() {
		return isValidEmail(email);
	}

	public static boolean isValidEmail(String email){
		final Pattern EMAIL_PATTERN = Pattern
				.compile("^[\\w\\-\\_]+(\\.[\\w\\-\\_]+)*@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}$");
		Matcher matcher = EMAIL_PATTERN.matcher(email);
		return matcher.find();
	}
	
	public static boolean matches (String password1, String password2)
	{
		return password1.equals(password2);
	}
	
	public static boolean allFilled(String name, String email, String pass1, String pass2 )
	{
		return (!(name.equals("")) &&
				!email.equals("") &&
				!pass1.equals("") &&
				!pass2.equals(""))
				;
	}
	
}
