package com.garmemex.app.core.user;

public class UserInfoHelper {
}
