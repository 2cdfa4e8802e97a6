/*
 * Declares a public class that has no fields, methods or constructors.
 */
package com.garmemex.app.module.loginregist.constant;

public class LoginResiterFlag {
}
