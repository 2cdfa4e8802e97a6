// Stand-in for the Douyin open SDK, which is not rebuilt here: Douyin is not installed, so nothing is shared.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
