/*
 * Fetches the message reminder with a single GET to "message/reminder". It sends no parameters and
 * no cache config, and hands the parsed entity to the callback.
 */
package com.garmemex.app.core.http;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.garmemex.app.module.mainframe.entity.MessageRmdEntity;

import org.jetbrains.annotations.NotNull;

public class MessageHttpClient extends LocalHttpClientBase
{

    public MessageHttpClient(@NotNull ViewComponent host)
    {
        super(host);
    }

    /****************************得到消息提醒****************************/
    public void getMessageReminder(final PojoCallback<MessageRmdEntity> callback)
    {

        engine.get(generateAPIUrl("message/reminder"), null, callback);
    }
}
