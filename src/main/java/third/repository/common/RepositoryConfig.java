package third.repository.common;

/**
 * Where and how one upload goes, as the app's server hands it out (file/oss/sts for Alibaba OSS,
 * file/token for the other storages): credentials, endpoint, bucket, object key and the host the
 * file is served from afterwards.
 */
public class RepositoryConfig implements java.io.Serializable {
    private String region;
    private String appId;
    private String accessSecret;
    private String token;
    private String endPoint;
    private String host;
    private String key;
    private String bucket;
    private String type;
    private Integer expire;

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExpire(Integer expire) {
        this.expire = expire;
    }
}
