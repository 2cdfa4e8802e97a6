/*
 * Names the four storage back ends, each with a lowercase type string.
 */
package third.repository.common;

public enum RepositorySource {
    Qiniu("qiniu"),

    Aws("s3"),

    Tcloud("qcloud"),

    Alibaba("alibaba");

    private RepositorySource(String type) {
        this.type = type;
    }

    public final String type;
}
