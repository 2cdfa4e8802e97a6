/*
 * An empty class with no members, holding no state or behaviour.
 */
package com.garmemex.app.module.loginregist.helper;

public class PhoneNumberHelper {
}
