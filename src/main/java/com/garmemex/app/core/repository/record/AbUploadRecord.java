/*
 * Base for upload records that keeps the local file path shared by image and video records.
 */
package com.garmemex.app.core.repository.record;

public abstract class AbUploadRecord implements IUploadRecord {

    private final String path;

    public AbUploadRecord(String path, String uniqueId){
        this.path = path;
    }

    public String getPath(){
        return this.path;
    }
}
