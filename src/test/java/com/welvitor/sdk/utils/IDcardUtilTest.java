/*
 * Checks IDcardUtil.isValidatedAllIdcard on 18-character IDs and on the 15-digit form. An
 * 18-character ID needs a real birth date, a correct check digit and the exact length. The
 * 15-digit form has a two-digit year and no check digit, so an X there fails.
 */
package com.welvitor.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDcardUtilTest {

    @Test
    public void residentIdsNeedRegionBirthDateAndCheckDigit() {
        assertTrue(IDcardUtil.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(IDcardUtil.isValidatedAllIdcard("440301199003071230"));
        assertFalse("wrong check digit", IDcardUtil.isValidatedAllIdcard("110105194912310021"));
        assertFalse("30 February", IDcardUtil.isValidatedAllIdcard("110105194902300020"));
        assertFalse("17 characters", IDcardUtil.isValidatedAllIdcard("11010519491231002"));
        assertFalse("19 characters", IDcardUtil.isValidatedAllIdcard("11010519491231002X1"));
    }

    @Test
    public void theFifteenDigitFormHasNoCheckDigit() {
        assertTrue(IDcardUtil.isValidatedAllIdcard("110105491231002"));
        // Same as the valid 15-digit ID, but with the date changed to 30 February.
        assertFalse("30 February", IDcardUtil.isValidatedAllIdcard("110105490230002"));
        assertFalse("X in the 15-digit form", IDcardUtil.isValidatedAllIdcard("11010549123100X"));
    }
}
