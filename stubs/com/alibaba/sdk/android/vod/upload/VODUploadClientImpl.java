/*
 * Stand-in for Aliyun VOD upload SDK's VODUploadClientImpl: a list of files uploaded one after
 * another on a worker thread to the address that came with the upload auth. uploadAddress and
 * uploadAuth are Base64 JSON as the VOD service issues them ({Endpoint, Bucket, FileName} and
 * {AccessKeyId, AccessKeySecret, SecurityToken}). A file goes up in parts, POST
 * {Endpoint}/{Bucket}/{FileName}?part=i&parts=n with the key id and token as headers, and progress
 * is reported after each part. A refusal with code SecurityTokenExpired calls onUploadTokenExpired
 * and the upload waits for resumeWithAuth, which continues from the refused part.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single daemon worker drains the file list and sends each file as at most four parts. The
 * library sends parts by OSS multipart upload through its OSS client, while this stub posts raw
 * bytes to a URL built from the decoded address.
 */
public class VODUploadClientImpl {

    private static final int MIN_PART = 64 * 1024;
    private static final int MAX_PARTS = 4;

    private final List<UploadFileInfo> files = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vod-upload");
        t.setDaemon(true);
        return t;
    });
    private VODUploadCallback callback = new VODUploadCallback() {
    };
    private volatile boolean stopped;
    private volatile UploadFileInfo waitingForAuth;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath));
    }

    public void start() {
        stopped = false;
        worker.execute(this::uploadAll);
    }

    /** Stops the upload in progress and drops the files not yet done. */
    public synchronized void stop() {
        stopped = true;
        waitingForAuth = null;
        for (UploadFileInfo f : files) {
            if (f.status == UploadFileInfo.READY || f.status == UploadFileInfo.UPLOADING) {
                f.status = UploadFileInfo.CANCELED;
            }
        }
    }

    public void resumeWithAuth(String uploadAuth) {
        final UploadFileInfo info = waitingForAuth;
        if (info == null) {
            return;
        }
        waitingForAuth = null;
        info.uploadAuth = uploadAuth;
        worker.execute(() -> {
            if (upload(info)) {
                uploadAll();
            }
        });
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.uploadAuth = uploadAuth;
        info.uploadAddress = uploadAddress;
    }

    private synchronized UploadFileInfo nextReady() {
        for (UploadFileInfo f : files) {
            if (f.status == UploadFileInfo.READY) {
                f.status = UploadFileInfo.UPLOADING;
                return f;
            }
        }
        return null;
    }

    private void uploadAll() {
        UploadFileInfo next;
        while (!stopped && (next = nextReady()) != null) {
            callback.onUploadStarted(next);
            if (!upload(next)) {
                return;
            }
        }
    }

    /** Sends the file's remaining parts; false while it waits for a new auth. */
    private boolean upload(UploadFileInfo info) {
        String base;
        String keyId;
        String token;
        try {
            JSONObject address = decode(info.uploadAddress);
            JSONObject auth = decode(info.uploadAuth);
            base = address.getString("Endpoint") + "/" + address.getString("Bucket") + "/" + address.getString("FileName");
            keyId = auth.getString("AccessKeyId");
            token = auth.getString("SecurityToken");
        } catch (Exception e) {
            return fail(info, "InvalidUploadAuth", "upload auth or address missing or unreadable");
        }
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            return fail(info, "FileNotExist", "file not found: " + info.getFilePath());
        }
        long size = file.length();
        // The library uses a fixed part size that the caller can set, while here each part is a
        // quarter of the file but at least 64 KiB. For example, a 1,000,000-byte file gives four
        // 250,000-byte parts, and a 100,000-byte file gives two parts of 65,536 bytes. An empty
        // file still sends one empty part.
        long partSize = Math.max(MIN_PART, (size + MAX_PARTS - 1) / MAX_PARTS);
        int parts = (int) Math.max(1, (size + partSize - 1) / partSize);
        for (int i = info.nextPart; i < parts; i++) {
            if (stopped || info.status == UploadFileInfo.CANCELED) {
                info.status = UploadFileInfo.CANCELED;
                return true;
            }
            String[] answer;
            try {
                byte[] bytes = read(file, i * partSize, (int) Math.min(partSize, size - i * partSize));
                String url = base + "?part=" + i + "&parts=" + parts;
                try {
                    answer = post(url, keyId, token, bytes);
                } catch (IOException first) {
                    callback.onUploadRetry("NetworkError", first.getMessage());
                    answer = post(url, keyId, token, bytes);
                    callback.onUploadRetryResume();
                }
            } catch (IOException e) {
                return fail(info, "NetworkError", String.valueOf(e.getMessage()));
            }
            if (answer[0] == null) {
                info.nextPart = i + 1;
                callback.onUploadProgress(info, Math.min(size, (i + 1) * partSize), size);
            } else if ("SecurityTokenExpired".equals(answer[0])) {
                waitingForAuth = info;
                callback.onUploadTokenExpired();
                return false;
            } else {
                return fail(info, answer[0], answer[1]);
            }
        }
        info.status = UploadFileInfo.SUCCESS;
        callback.onUploadSucceed(info);
        return true;
    }

    private boolean fail(UploadFileInfo info, String code, String message) {
        info.status = UploadFileInfo.FAIL;
        callback.onUploadFailed(info, code, message);
        return true;
    }

    private static JSONObject decode(String base64Json) throws Exception {
        return new JSONObject(new String(Base64.decode(base64Json, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    private static byte[] read(File file, long offset, int length) throws IOException {
        byte[] bytes = new byte[Math.max(length, 0)];
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            f.seek(offset);
            f.readFully(bytes);
        }
        return bytes;
    }

    /** {null, null} when the part was taken, else {code, message} of the refusal. */
    private static String[] post(String url, String keyId, String token, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.setRequestProperty("x-vod-access-key-id", keyId);
            c.setRequestProperty("x-vod-security-token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int status = c.getResponseCode();
            if (status == 200) {
                return new String[]{null, null};
            }
            InputStream err = c.getErrorStream();
            String text = err == null ? "" : readAll(err);
            try {
                JSONObject o = new JSONObject(text);
                return new String[]{o.optString("Code", "HTTP" + status), o.optString("Message", text)};
            } catch (Exception notJson) {
                return new String[]{"HTTP" + status, text};
            }
        } finally {
            c.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
