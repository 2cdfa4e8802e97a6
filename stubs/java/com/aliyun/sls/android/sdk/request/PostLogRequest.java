// Stand-in for the Aliyun SLS log SDK, which is not rebuilt here: posted log groups are accepted and dropped.
package com.aliyun.sls.android.sdk.request;

public class PostLogRequest {
    public String mProject;
    public String mLogStoreName;
    public String mLogGroupJson;

    public PostLogRequest(String project, String logStoreName, String logGroupJson) {
        mProject = project;
        mLogStoreName = logStoreName;
        mLogGroupJson = logGroupJson;
    }
}
