/*
 * Named integer values; the touch service compares a below-view id with NUMBER_INVALID (-1) and
 * looks up a view only when they differ.
 */
package com.bratetra.theminicourt.constants;

public interface INumericConstants {

    // Invalid number
    int NUMBER_INVALID = -1;

    // Single digit number
    int NUMBER_0 = 0;
    int NUMBER_1 = 1;
    int NUMBER_2 = 2;
    int NUMBER_3 = 3;
    int NUMBER_4 = 4;
    int NUMBER_5 = 5;
    int NUMBER_6 = 6;
    int NUMBER_7 = 7;
    int NUMBER_8 = 8;
    int NUMBER_9 = 9;

    // Double digit number
    int NUMBER_10 = 10;
    int NUMBER_11 = 11;
    int NUMBER_12 = 12;
    int NUMBER_13 = 13;
    int NUMBER_14 = 14;
    int NUMBER_16 = 16;
    int NUMBER_20 = 20;
    int NUMBER_MINUS_20 = -20;
    int NUMBER_50 = 50;
}
