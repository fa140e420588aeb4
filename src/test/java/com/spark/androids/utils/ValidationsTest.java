package com.spark.androids.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationsTest {

    private static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void lengths() {
        assertFalse(Validations.isValidPassword("abcde"));
        assertTrue(Validations.isValidPassword("abcdef"));
        assertTrue(Validations.isValidPassword("abcdefghijklmnop"));
        assertFalse(Validations.isValidPassword("abcdefghijklmnopq"));
        assertFalse(Validations.isValidMobile(field("123")));
        assertTrue(Validations.isValidMobile(field("1234")));
        assertTrue(Validations.isValidMobile(field("12345678901234")));
        assertFalse(Validations.isValidMobile(field("123456789012345")));
    }

    @Test
    public void patterns() {
        assertTrue(Validations.isValidMobile(field(" 98765 ")));
        assertFalse(Validations.isValidMobile(field("98a65")));
        assertTrue(Validations.isValidEmail("a.b_c@mail.com"));
        assertTrue(Validations.isValidEmail("a@Mail.co.in"));
        assertTrue(Validations.isValidEmail("a@my-mail2.com"));
        assertFalse(Validations.isValidEmail("a@mail..com"));
        assertFalse(Validations.isValidEmail("a@mail"));
        assertTrue(Validations.isValidLoginId(field("98765")));
        assertTrue(Validations.isValidLoginId(field("a@mail.in")));
        assertTrue(Validations.isValidLoginId(field("a@Mail.co.in")));
        assertFalse(Validations.isValidLoginId(field("asha")));
        assertTrue(Validations.isValidNameChar("a!b"));
        assertFalse(Validations.isValidNameChar("a! b"));
    }

    @Test
    public void emptyAndBlankInput() {
        assertFalse(Validations.isNotNull(""));
        assertFalse(Validations.isNotNull("   "));
        assertTrue(Validations.isNotNull(" a "));
        assertFalse(Validations.isValidName("  "));
        assertFalse(Validations.isValidPassword("      "));
        assertFalse(Validations.isValidMobile(field("")));
        assertFalse(Validations.isValidEmail(""));
        assertFalse(Validations.isValidLoginId(field("")));
        assertFalse(Validations.isAddressValid("", "Address"));
        assertTrue(Validations.isAddressValid("12 MG Road", "Address"));
        assertFalse(Validations.isNull(field("")));
        assertTrue(Validations.isNull(field("x"), "unused"));
        assertFalse(Validations.isValidDateOrTime(field("")));
    }

    @Test
    public void optionalVariantsAcceptEmptyButNotSpaces() {
        assertTrue(Validations.isValidMobileOptional(field("")));
        assertFalse(Validations.isValidMobileOptional(field("98 765")));
        assertFalse(Validations.isValidMobileOptional(field("987")));
        assertTrue(Validations.isValidMobileOptional(field("98765")));
        assertTrue(Validations.isValidEmailOptional(field("")));
        assertFalse(Validations.isValidEmailOptional(field("a@mail.com ")));
        assertTrue(Validations.isValidEmailOptional(field("a@mail.com")));
        assertFalse(Validations.isValidEmailOptional(field("mail.com")));
    }

    @Test
    public void namesCollectTheFailingFieldsInErrorMsg() {
        L.errorMsg = "";
        assertFalse(Validations.isValidName(field(""), "Name"));
        assertFalse(Validations.isValidName(field("Asha2"), "City"));
        assertTrue(Validations.isValidName(field("Asha `Patel"), "Surname"));
        assertEquals("Name\nCity\n", L.errorMsg);
    }

    @Test
    public void edgeCases() {
        assertEquals("9876543210", Validations.getValidMobileNo("+91 (98) 765-43210"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Validations.getValidMobileNo("98765 4321"));
        assertTrue(Validations.isPasswordMatch(field("Secret1"), field("Secret1")));
        assertFalse(Validations.isPasswordMatch(field("Secret1"), field("secret1")));
        assertFalse(Validations.isPasswordMatch(field("Secret1 "), field("Secret1")));
        CheckBox terms = new CheckBox(RuntimeEnvironment.getApplication());
        assertFalse(Validations.isTermsCheckboxChecked(terms));
        terms.setChecked(true);
        assertTrue(Validations.isTermsCheckboxChecked(terms));
    }
}
