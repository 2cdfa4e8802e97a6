// Stand-in for the Umeng push SDK, which is not rebuilt here: registering hands back a local device token;
// no message is ever delivered by a server.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The device's tags, kept locally. */
public class TagManager {
    private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<>());

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public void addTags(TCallBack callBack, String... tags) {
        Collections.addAll(this.tags, tags);
        ITagManager.Result result = new ITagManager.Result();
        result.status = "ok";
        result.remain = 1024 - this.tags.size();
        callBack.onMessage(true, result);
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(tags));
    }
}
