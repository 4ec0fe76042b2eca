/*
 * Declares an empty class with no fields or methods.
 */
package com.evnotra.wdr2016.common.db;

public class UserStorage {}
