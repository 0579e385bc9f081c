package com.rennonix.sdk.util;

import java.math.BigDecimal;

/**
 * Money arithmetic in decimal, so that 0.3 - 0.1 is 0.2 and not 0.19999999999999998.
 */
public class OperationUtil {

    public static double subtract(double a, double b) {
        // valueOf goes through Double.toString, so 0.1 enters as exactly 0.1 before the decimal
        // step.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        // For example, multiply(1.1, 3) gives 3.3, where 1.1 * 3 gives 3.3000000000000003.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
