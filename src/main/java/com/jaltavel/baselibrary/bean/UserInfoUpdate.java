/*
 * Empty final class with no fields or methods, so instances carry no data.
 */
package com.jaltavel.baselibrary.bean;

public final class UserInfoUpdate {
}
