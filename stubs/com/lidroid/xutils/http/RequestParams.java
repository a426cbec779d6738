// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams), which is not served here: the body
// of a request, turned into an OkHttp 3 body. A body entity is sent as it is; otherwise files go
// as a multipart form beside the string parameters, and string parameters alone as a URL-encoded
// form (UTF-8).
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Has no query-string parameters or headers, unlike xUtils' RequestParams with its
 * addQueryStringParameter and addHeader.
 */
public class RequestParams {

    private String contentType;
    private HttpEntity bodyEntity;
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    /** Content type of the body entity, in place of the entity's own. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public RequestBody toRequestBody() throws IOException {
        if (bodyEntity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bodyEntity.writeTo(out);
            String type = contentType;
            Header entityType = bodyEntity.getContentType();
            if (type == null && entityType != null) {
                type = entityType.getValue();
            }
            MediaType mediaType = type == null ? null : MediaType.parse(withCharset(type));
            return RequestBody.create(mediaType, out.toByteArray());
        }
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : bodyParams) {
                builder.addFormDataPart(param[0], param[1] == null ? "" : param[1]);
            }
            for (Map.Entry<String, File> file : fileParams.entrySet()) {
                builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            return builder.build();
        }
        if (!bodyParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String[] param : bodyParams) {
                builder.add(param[0], param[1] == null ? "" : param[1]);
            }
            return builder.build();
        }
        return emptyBody();
    }

    public static RequestBody emptyBody() {
        return RequestBody.create(null, new byte[0]);
    }

    private static String withCharset(String type) {
        return type.toLowerCase().contains("charset") ? type : type + "; charset=UTF-8";
    }
}
