/*
 * Package-private serializable class with a fixed serialVersionUID and no fields.
 */
package com.selnelio.tools.http.multipart.download.slice;

import java.io.Serializable;

final class FileStream implements Serializable {

    private static final long serialVersionUID = -6119010347496759027L;
}
