// Stands in for xUtils 2.6 RequestParams (com.lidroid.xutils.http): form fields, query fields and File parts (multipart).
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<Object[]> body = new ArrayList<Object[]>();
    private final List<String[]> query = new ArrayList<String[]>();
    private boolean multipart;

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        body.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        body.add(new Object[]{name, file});
        multipart = true;
    }

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[]{name, value});
    }

    public boolean isMultipart() {
        return multipart;
    }

    public String queryString() {
        StringBuilder b = new StringBuilder();
        for (String[] p : query) append(b, p[0], p[1]);
        return b.toString();
    }

    public String formBody() {
        StringBuilder b = new StringBuilder();
        for (Object[] p : body) append(b, (String) p[0], (String) p[1]);
        return b.toString();
    }

    private static void append(StringBuilder b, String name, String value) {
        try {
            if (b.length() > 0) b.append('&');
            b.append(URLEncoder.encode(name, "UTF-8"));
            if (value != null) b.append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (Object[] p : body) {
            String name = (String) p[0];
            if (p[1] == null) throw new IllegalArgumentException("value may not be null: " + name);
            o.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (p[1] instanceof File) {
                File f = (File) p[1];
                o.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + f.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // The whole file is read into memory here, whereas xUtils streams file parts; a
                // missing or unreadable file throws an IOException, which the caller turns into an
                // HttpException for onFailure.
                o.write(Files.readAllBytes(f.toPath()));
            } else {
                o.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                o.write(((String) p[1]).getBytes(StandardCharsets.UTF_8));
            }
            o.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        o.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return o.toByteArray();
    }
}
