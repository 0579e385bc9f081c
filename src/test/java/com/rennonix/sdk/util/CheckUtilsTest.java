/*
 * Checks CheckUtils' input rules at their edges: phone numbers, password length, and 18-character
 * ID numbers.
 */
package com.rennonix.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules of the account screens (bind phone, certification, passwords). */
public class CheckUtilsTest {

    @Test
    public void phoneIsAMainlandMobileNumber() {
        assertTrue(CheckUtils.isPhone("13812345678"));
        assertTrue(CheckUtils.isPhone("19900000000"));
        // A 2 after the leading 1 fails, as do 10 or 12 digits, a letter, and empty input.
        assertFalse(CheckUtils.isPhone("12812345678"));
        assertFalse(CheckUtils.isPhone("1381234567"));
        assertFalse(CheckUtils.isPhone("138123456789"));
        assertFalse(CheckUtils.isPhone("1381234567a"));
        assertFalse(CheckUtils.isPhone(""));
    }

    @Test
    public void passwordHasSixToFifteenCharacters() {
        // Lengths 6 and 15 pass, while 5 and 16 fail.
        assertTrue(CheckUtils.isPassword("abc123"));
        assertTrue(CheckUtils.isPassword("abcdefghij12345"));
        assertFalse(CheckUtils.isPassword("abc12"));
        assertFalse(CheckUtils.isPassword("abcdefghij123456"));
    }

    @Test
    public void idNumberNeedsADateAndTheRightCheckCharacter() {
        // The final check character may be X in either case.
        assertTrue(CheckUtils.isIDNumber("11010519491231002X"));
        assertTrue(CheckUtils.isIDNumber("11010519491231002x"));
        assertTrue(CheckUtils.isIDNumber("440304199001011233"));
        // Differs from the valid number above only in its check digit.
        assertFalse(CheckUtils.isIDNumber("440304199001011234"));
        // A month of 13 is refused.
        assertFalse(CheckUtils.isIDNumber("440304199013011233"));
        assertFalse(CheckUtils.isIDNumber("44030419900101123"));
        assertFalse(CheckUtils.isIDNumber(""));
    }
}
