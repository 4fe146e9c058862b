package com.melbevel.hebrew.data;

// One file of a multipart request: its bytes (data) or a file on disk (filePath)
public class WebUploadInfo {
    public String paramName;
    public String fileName;
    public String mime;
    public byte[] data;
    public String filePath;
}
