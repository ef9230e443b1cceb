/*
 * Gson model of an upload reply. data is null if the key is absent, so check it before reading
 * path.
 */
package com.renvato.killaxiao.entity;

/**
 * /api/file/upload 的返回：{ data: { path } }，path 为上传后可访问的地址。
 */
public class UploadFile {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
