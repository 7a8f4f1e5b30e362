package edu.bu.signstream.common.util.https.requestBuilder.wrappers;

import java.io.File;

import org.apache.http.entity.ContentType;

// This class is a wrapper for the file that will be sent in the request
public class FileWrapper extends DataWrapper {
    private final File file;

    /**
     * The file's own name is sent as the multipart filename.
     */
    public FileWrapper(String formLabel, File file, ContentType contentType) {
        super(formLabel, contentType);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
