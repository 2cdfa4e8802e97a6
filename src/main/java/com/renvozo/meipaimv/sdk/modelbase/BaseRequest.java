/*
 * Base for requests the app sends; reading from a Bundle is left entirely to the base class.
 */
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * 应用发起请求中的请求基类.
 */
public abstract class BaseRequest extends BaseObject
{

    @Override
    public void readFromBundle(Bundle bundle)
    {

        super.readFromBundle(bundle);

    }

}
