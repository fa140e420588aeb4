/*
 * Static checks for form input, each returning a boolean: some read an EditText, TextView or
 * CheckBox directly and others take a plain String. The email pattern and the 4-to-14-digit mobile
 * pattern are written out inside each method that uses them, so changing a format means editing
 * every occurrence. Only isValidName(EditText, String) has a side effect: it appends the field
 * name to L.errorMsg when its check fails. String arguments are not null-checked, so passing null
 * raises a NullPointerException.
 */
package com.spark.androids.utils;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

public class Validations {


	public static boolean isTermsCheckboxChecked(CheckBox checkBoxTerms) {
		return checkBoxTerms.isChecked();
	}


	/**
	 * Removes whitespace, hyphens and parentheses, then keeps the last 10 characters, so "+91
	 * 98765-43210" becomes "+919876543210" and then "9876543210"; with fewer than 10 characters
	 * left, substring throws StringIndexOutOfBoundsException.
	 */
	public static String getValidMobileNo(String phone){

		String phone1= phone.replaceAll("[\\s\\-()]", "");
		return phone1.substring(phone1.length() - 10);
	}

	/**
	 * Fails on empty text or on any character outside letters, space and backtick, so "Ann-Marie"
	 * fails on the hyphen; each failure appends the name argument and a newline to L.errorMsg,
	 * letting several failed fields build up one message.
	 */
	public static boolean isValidName(EditText editText, String name) throws NumberFormatException {
		boolean result = false;
		if (editText.getText().length() == 0) {
			L.errorMsg = L.errorMsg + name + "\n";
		} else if (!editText.getText().toString().matches("[a-zA-Z `]+")) {
			L.errorMsg = L.errorMsg + name + "\n";
		} else {
			result = true;
		}
		return result;
	}


	/**
	 * Returns false for empty or whitespace-only text; any other content, digits included, passes.
	 */
	public static boolean isValidName(String editText) throws NumberFormatException {
		boolean result = false;
		if (editText.length() == 0||editText.trim().equals("")) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}


	/**
	 * Same test as isValidName(String): true once the text holds at least one non-whitespace
	 * character.
	 */
	public static boolean isNotNull(String editText) throws NumberFormatException {
		boolean result = false;
		if (editText.length() == 0||editText.trim().equals("")) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	public static boolean isValidNameChar(String editText) throws NumberFormatException {
		boolean result = false;
		// find() looks for a non-alphanumeric character directly followed by a space, so "a, b"
		// returns false while "a b" and "a,b" return true.
		Pattern regex = Pattern.compile("[^A-Za-z0-9] ");

		java.util.regex.Matcher matcher = regex.matcher(editText);
		boolean error = matcher.find();
		if (error) {
			result = false;
		} else {
			return true;
		}

		return result;
	}


	/**
	 * Blank or whitespace-only text fails; otherwise the untrimmed length must be 6 to 16, so
	 * "abcde" fails and "abc123" passes.
	 */
	public static boolean isValidPassword(String editText) throws NumberFormatException {
		boolean result = false;
		if (editText.length() == 0||editText.trim().equals("")) {
			result = false;
		} else {
			if(editText.length()<=5 || editText.length()>16){
				result=false;
			}else {
				result=true;
			}
		}
		return result;
	}


	/**
	 * Exact, case-sensitive comparison; two empty fields count as a match.
	 */
	public static boolean isPasswordMatch(EditText editPassword, EditText editTextConfirmPassword) throws NumberFormatException {
		boolean result = false;
		if (editPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
			result = true;
		}
		return result;
	}

	/**
	 * Checks only that the view has some text, not its format.
	 */
	public static boolean isValidDateOrTime(TextView textView) throws NumberFormatException {
		boolean result = false;
		if (textView.getText().length() != 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns true when the view has text and false when it is empty; textViewName does not affect
	 * the result.
	 */
	public static boolean isNull(TextView textView, String textViewName) throws NumberFormatException {
		boolean result = false;
		if (textView.getText().length() != 0) {
			result = true;
		}
		return result;
	}


	/**
	 * Gives the same result as the two-argument overload.
	 */
	public static boolean isNull(TextView textView) {
		boolean result = false;
		if (textView.getText().length() != 0) {
			result = true;
		}
		return result;
	}

	public static boolean isValidMobile(EditText editText) throws NumberFormatException {
		boolean result = false;
		String MOBILE_PATTERN = "[0-9]{4,14}";

		// The condition holds for every input, since empty text contains no space, so the result
		// rests only on whether the trimmed text is 4 to 14 digits: "0123" passes, "123" and ""
		// fail.
		if (editText.getText().length() != 0|| ! editText.getText().toString().contains(" ")) {
			String mobileInput = editText.getText().toString().trim();
			if (!mobileInput.matches(MOBILE_PATTERN)) {

			} else {
				result = true;
			}
		}


		return result;
	}

	/**
	 * Empty input passes; otherwise any space, even at either end, fails before the 4-to-14-digit
	 * match runs.
	 */
	public static boolean isValidMobileOptional(EditText editText) throws NumberFormatException {
		boolean result = true;
		String MOBILE_PATTERN = "[0-9]{4,14}";
		if (editText.getText().length() != 0) {
			if(editText.getText().toString().contains(" ")){
				result = false;
			}else {
				String mobileInput = editText.getText().toString().trim();
				if (!mobileInput.matches(MOBILE_PATTERN)) {
					result = false;
				}
			}
		}
		return result;
	}


	/**
	 * Accepts either 4 to 14 digits or an address matching EMAIL_PATTERN; the domain part takes
	 * letters, digits and hyphens, in dot-separated labels.
	 */
	public static boolean isValidLoginId(EditText editText) throws NumberFormatException {
		// Empty text returns false; the digit pattern is tried before the email pattern on the
		// same trimmed text.
		boolean result = false;
		if (editText.getText().length() == 0) {
		} else {
			String MOBILE_PATTERN = "[0-9]{4,14}";
			String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

			String mobileInput = editText.getText().toString().trim();
			String mailCodeInput = editText.getText().toString().trim();

			if (mobileInput.matches(MOBILE_PATTERN)) {
				result = true;
			} else if (mailCodeInput.matches(EMAIL_PATTERN)) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * The length test uses the raw string, so "  " gets past it and then fails the pattern once
	 * trimmed.
	 */
	public static boolean isValidEmail(String editText) {
		boolean result = false;
		if (editText.length() !=0) {
			String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

			String mailCodeInput = editText.trim();
			if (mailCodeInput.matches(EMAIL_PATTERN)) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Empty input passes; any space fails, including leading or trailing ones that the later trim
	 * would have removed.
	 */
	public static boolean isValidEmailOptional(EditText editText) {
		boolean result = true;
		if (editText.getText().length() != 0) {
			if(editText.getText().toString().contains(" ")){
				result = false;
			}else {
				String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
				String mailCodeInput = editText.getText().toString().trim();
				if (!mailCodeInput.matches(EMAIL_PATTERN)) {
					result = false;
				}
			}
		}
		return result;
	}


	/**
	 * True for any non-empty string, whitespace-only included; textViewName does not affect the
	 * result.
	 */
	public static boolean isAddressValid(String address, String textViewName) throws NumberFormatException {
		boolean result = false;
		if (address.length() != 0) {
			result = true;
		}
		return result;
	}

}
