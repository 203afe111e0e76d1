/*
 * Each request runs on a new thread: execute builds the HTTP body from the request's kind, the
 * reply text goes into a fresh instance of the response class the request names, and parse decides
 * success. Exactly one callback method then runs on the main looper. The observer methods are
 * synchronized on the manager, so subclasses may register, remove and read observers from any
 * thread. Observer entries are DataObserver wrappers, and an entry whose getObserver returns null
 * is skipped on reads and pruned on removal.
 */
package com.fenvinia.polymall.logic.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;
import com.fenvinia.polymall.logic.base.protocol.BaseRequest;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;
import com.fenvinia.polymall.utils.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends requests on a worker thread and reports on the main thread; keeps each manager's
 * observers, weakly, by key. Cookies ride on the process-wide CookieHandler.
 */
public abstract class BaseLogicManager {

    /**
     * For each request exactly one of these runs, on the main thread; onRequestSuccess only gets a
     * response whose isSuccess was true.
     */
    public interface SendRequestCallBack {
        void onRequestSuccess(BaseResponse response);

        void onRequestFailure(String errMsg);
    }

    /**
     * Separates every part of a multipart body and, with a trailing "--", closes it; the
     * Content-Type header and the parts both read this constant, so they always agree.
     */
    private static final String BOUNDARY = "PolyMallFormBoundary7MA4YWxk";

    /**
     * Maps a key to its observer list; a list is created on the first add for its key and stays in
     * the map even after it is emptied.
     */
    private final Map<String, List<DataObserver>> mObservers = new HashMap<String, List<DataObserver>>();

    /**
     * Returns at once; the body is the PMS JSON, a form or multipart POST, or none for a GET.
     */
    protected void sendRequest(BaseRequest request, SendRequestCallBack callBack) {
        send(request, callBack, false);
    }

    /**
     * A PMS request with its file: multipart of the JSON parameters ("json") and the file ("file").
     */
    protected void sendUploadPhotoRequest(BaseRequest request, SendRequestCallBack callBack) {
        // The upload flag is read only in the PMS branch of execute; for other requests this
        // behaves like sendRequest.
        send(request, callBack, true);
    }

    /**
     * The callback must not be null, since one of its methods is always called; each call starts
     * its own thread, with no pooling or cancelling.
     */
    private void send(final BaseRequest request, final SendRequestCallBack callBack, final boolean upload) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = null;
                String errMsg = null;
                try {
                    // The response class is loaded by name and needs a public no-argument
                    // constructor; a missing class or failed cast lands in the catch and is
                    // reported as a network failure.
                    response = (BaseResponse) Class.forName(request.getResponseName()).newInstance();
                    // The request is attached before parse so that parse can read it; execute runs
                    // here, on this worker thread.
                    response.setmRequest(request);
                    response.setmResultString(execute(request, upload));
                    // mRet starts at -1, so a parse that never sets it makes isSuccess false and
                    // the request fails.
                    response.parse();
                    if (!response.isSuccess()) {
                        // Uses the server's message when present, otherwise a fixed server-error
                        // text.
                        errMsg = TextUtils.isEmpty(response.getmMsg()) ? "服务器返回错误" : response.getmMsg();
                    }
                } catch (Throwable e) {
                    // Catches every Throwable, from the connection, a non-2xx status or parse
                    // alike, and reports them all with one fixed network-failure text.
                    errMsg = "网络连接失败，请稍后再试";
                }
                // Final copies so the main-thread Runnable can capture them.
                final BaseResponse result = response;
                final String failure = errMsg;
                // Posting to the main looper lets callbacks touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null message alone decides success; it is null only when the response
                        // parsed and reported success.
                        if (failure == null) {
                            callBack.onRequestSuccess(result);
                        } else {
                            callBack.onRequestFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * PMS: the JSON as the POST body. App: GET with the query already in the url, or a POST form,
     * multipart when there are binary parts. Returns the body; a non-2xx status throws.
     */
    private String execute(BaseRequest request, boolean upload) throws IOException {
        // Connect timeout 15 s, read timeout 30 s.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Multipart is the default; each branch below either keeps it, replaces it, or sets null
        // for a body-less GET.
        String contentType = "multipart/form-data; boundary=" + BOUNDARY;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (request instanceof BasePmsRequest) {
            String json = ((BasePmsRequest) request).getmJsonParam().toString();
            if (upload) {
                // Upload body: the JSON part first, then one part named "file" per file;
                // getFileParam must not be null.
                writePart(body, "json", null, json.getBytes("UTF-8"));
                for (File file : request.getFileParam()) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    // Each file is read whole into memory; copy closes the FileInputStream.
                    copy(new FileInputStream(file), data);
                    writePart(body, "file", file.getName(), data.toByteArray());
                }
                body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            } else {
                // Without upload, the JSON string itself is the body.
                contentType = "application/json; charset=utf-8";
                body.write(json.getBytes("UTF-8"));
            }
        } else if (request.getMethod() == BaseRequest.POST) {
            // With no binary data the parameters are sent URL-encoded through UrlUtil; otherwise
            // as multipart text parts.
            if (request.getmBinaryDataList().isEmpty()) {
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
                body.write(UrlUtil.encodeParameters(request.getDataParam()).getBytes("UTF-8"));
            } else {
                for (Map.Entry<String, String> entry : request.getDataParam().entrySet()) {
                    // A null parameter value throws here and is reported as a network failure.
                    writePart(body, entry.getKey(), null, entry.getValue().getBytes("UTF-8"));
                }
                for (BaseRequest.RequestBinaryData binary : request.getmBinaryDataList()) {
                    // Takes the bytes from the buffer's position to its limit; reading through
                    // duplicate() leaves the original buffer's position unchanged, so resending
                    // the same request still finds its data.
                    byte[] data = new byte[binary.data.remaining()];
                    binary.data.duplicate().get(data);
                    // With no filename the key is used, so every binary part becomes a file part
                    // typed image/jpeg.
                    writePart(body, binary.key, binary.filename == null ? binary.key : binary.filename, data);
                }
                body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            }
        } else {
            // Any non-POST App request sends no body; the connection stays a GET and the query
            // must already be in the url.
            contentType = null;
        }
        // POST and doOutput are set only when there is a body to write.
        if (contentType != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();
        }
        int status = connection.getResponseCode();
        // Integer division checks the status class: 200 or 204 give 2 and pass, 304 gives 3 and
        // 404 gives 4, and both throw.
        if (status / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        copy(connection.getInputStream(), result);
        connection.disconnect();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return result.toString("UTF-8");
    }

    /** A text part when filename is null, else a JPEG file part. */
    private static void writePart(ByteArrayOutputStream body, String name, String filename, byte[] data)
            throws IOException {
        // For name "json" and a null filename the part is the boundary line, the
        // Content-Disposition line, a blank line, the data, then CRLF; a filename adds the
        // filename and a JPEG Content-Type.
        String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (filename == null ? "\r\n\r\n"
                : "; filename=\"" + filename + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
        body.write(head.getBytes("UTF-8"));
        body.write(data);
        body.write("\r\n".getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until end of stream; only the input is closed, and the caller
        // keeps the output.
        byte[] buffer = new byte[8192];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    /**
     * The same observer added twice gets two entries; removeObserver drops both.
     */
    protected synchronized void addObserver(String key, Object observer) {
        List<DataObserver> observers = mObservers.get(key);
        if (observers == null) {
            observers = new ArrayList<DataObserver>();
            mObservers.put(key, observers);
        }
        observers.add(new DataObserver(observer));
    }

    /** Drops the observer, and any that were collected. */
    protected synchronized void removeObserver(String key, Object observer) {
        // Matches by identity, and in the same pass prunes entries whose observer is gone.
        List<DataObserver> observers = mObservers.get(key);
        if (observers == null) {
            return;
        }
        for (Iterator<DataObserver> iterator = observers.iterator(); iterator.hasNext(); ) {
            Object current = iterator.next().getObserver();
            if (current == null || current == observer) {
                iterator.remove();
            }
        }
    }

    /** A copy of the live observers, so one may unregister while being notified. */
    protected synchronized List<Object> getObservers(String key) {
        // Never returns null: an unknown key gives an empty list.
        List<Object> result = new ArrayList<Object>();
        List<DataObserver> observers = mObservers.get(key);
        if (observers != null) {
            for (DataObserver dataObserver : observers) {
                Object observer = dataObserver.getObserver();
                if (observer != null) {
                    result.add(observer);
                }
            }
        }
        return result;
    }
}
