package com.tencent.common.http;

/**
 * A MIME type split into type and subtype, with the encoding (charset or transfer encoding)
 * that goes with it.
 */
public class ContentType {
    private final String mType;
    private final String mTypeValue;
    private final String mEncoding;

    public ContentType(String type, String typeValue, String encoding) {
        mType = type;
        mTypeValue = typeValue;
        mEncoding = encoding;
    }

    /**
     * Parses a Content-Type header such as "video/mp4; charset=utf-8"; a value without '/' gives
     * application/octet-stream.
     */
    static ContentType parse(String header) {
        String encoding = null;
        String mime = header;
        int semi = header.indexOf(';');
        if (semi >= 0) {
            mime = header.substring(0, semi);
            for (String param : header.substring(semi + 1).split(";")) {
                String[] kv = param.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset")) {
                    encoding = kv[1].trim().replace("\"", "");
                }
            }
        }
        int slash = mime.indexOf('/');
        if (slash < 0) {
            return new ContentType("application", "octet-stream", encoding);
        }
        return new ContentType(mime.substring(0, slash).trim(), mime.substring(slash + 1).trim(), encoding);
    }

    public String getType() {
        return mType;
    }

    public String getTypeValue() {
        return mTypeValue;
    }

    public String getEncoding() {
        return mEncoding;
    }

    /**
     * "type/subtype".
     */
    @Override
    public String toString() {
        return mType + "/" + mTypeValue;
    }
}
