// Stand-in for the Umeng push SDK, which is not rebuilt here: registering hands back a local device token;
// no message is ever delivered by a server.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;
        public int remain;

        @Override
        public String toString() {
            return "status:" + status + ",remain:" + remain;
        }
    }
}
