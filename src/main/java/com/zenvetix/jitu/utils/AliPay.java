/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.zenvetix.jitu.utils;

public class AliPay{}
