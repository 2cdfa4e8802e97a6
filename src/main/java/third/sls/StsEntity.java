/*
 * Serializable holder of the STS credentials, project, store and endpoint read by AliLogcat.init;
 * unset strings default empty.
 */
package third.sls;

import java.io.Serializable;

public class StsEntity implements Serializable {
    public String accessKeyId = "";
    public String accessKeySecret = "";
    public String accessKeyToken = "";
    public String project = "";
    public String store = "";
    public String endPoint = "https://cn-beijing.log.aliyuncs.com";
}
