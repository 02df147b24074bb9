// Stands in for Fast Android Networking's ANRequest and its builders: real HTTP through OkHttp off the main thread, answers on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One HTTP request. Each getAs... call sends it; the listener hears back on the main thread: a
 * status of 400 or more gives "responseFromServerError" with that status, no answer gives
 * "connectionError" with status 0, and a body that does not parse gives "parseError".
 */
public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Request request;
    /**
     * In this stub the tag only appears in toString; the library also uses it to cancel requests
     * by tag.
     */
    private final Object tag;
    /**
     * In this stub priority only appears in toString, and OkHttp's dispatcher runs calls without
     * regard to it, whereas the library orders its queued requests by priority.
     */
    private final Priority priority;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(Request request, Object tag, Priority priority) {
        this.request = request;
        this.tag = tag;
        this.priority = priority;
    }

    public void setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(JSONObject::new, listener::onResponse, listener::onError);
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(JSONArray::new, listener::onResponse, listener::onError);
    }

    public void getAsString(final StringRequestListener listener) {
        execute(body -> body, listener::onResponse, listener::onError);
    }

    @Override
    public String toString() {
        return "ANRequest{method=" + request.method() + ", url=" + request.url() + ", tag=" + tag + ", priority=" + priority + "}";
    }

    private interface Parser<T> {
        T parse(String body) throws JSONException;
    }

    private interface Receiver<T> {
        void receive(T value);
    }

    private <T> void execute(final Parser<T> parser, final Receiver<T> onResponse, final Receiver<ANError> onError) {
        Request call = request;
        if (uploadProgressListener != null && request.body() != null) {
            call = request.newBuilder().method(request.method(), new ProgressBody(request.body(), uploadProgressListener)).build();
        }
        CLIENT.newCall(call).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(0, "connectionError", String.valueOf(e));
                onMain(() -> onError.receive(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (code >= 400) {
                    final ANError error = new ANError(code, "responseFromServerError", body);
                    onMain(() -> onError.receive(error));
                    return;
                }
                try {
                    final T parsed = parser.parse(body);
                    onMain(() -> onResponse.receive(parsed));
                } catch (JSONException e) {
                    final ANError error = new ANError(code, "parseError", body);
                    onMain(() -> onError.receive(error));
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Passes a body through, telling the listener (on the main thread) each time bytes are sent. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadProgressListener listener;

        ProgressBody(RequestBody body, UploadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long uploaded;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    uploaded += byteCount;
                    final long sent = uploaded;
                    onMain(() -> listener.onProgress(sent, total));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    /** What all builders share: method, address and headers. */
    abstract static class Builder<T extends Builder<T>> {
        private final String method;
        final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        Object tag;
        Priority priority = Priority.MEDIUM;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        T self() {
            return (T) this;
        }

        public T addHeaders(Map<String, String> headerMap) {
            headers.putAll(headerMap);
            return self();
        }

        HttpUrl httpUrl() {
            return HttpUrl.get(url);
        }

        /** The body to send, or null for none. */
        abstract RequestBody body();

        public ANRequest build() {
            Request.Builder builder = new Request.Builder().url(httpUrl()).method(method, body());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            return new ANRequest(builder.build(), tag, priority);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            super("GET", url);
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        @Override
        HttpUrl httpUrl() {
            HttpUrl.Builder builder = super.httpUrl().newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                builder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            return builder.build();
        }

        @Override
        RequestBody body() {
            return null;
        }
    }

    /** A form-encoded body, or a JSON one once addJSONObjectBody is called. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final FormBody.Builder form = new FormBody.Builder();
        private String json;

        public PostRequestBuilder(String url) {
            this("POST", url);
        }

        PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        /** A null value (a form can't carry one) leaves the key out of the body. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (value != null) {
                form.add(key, value);
            }
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            json = jsonObject.toString();
            return this;
        }

        @Override
        RequestBody body() {
            return json != null ? RequestBody.create(json, JSON) : form.build();
        }
    }

    public static class PutRequestBuilder extends PostRequestBuilder {
        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }

    /** A multipart/form-data POST; each file's content type is guessed from its name. */
    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parts.addFormDataPart(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
            parts.addFormDataPart(key, file.getName(), RequestBody.create(file, mediaType));
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        @Override
        RequestBody body() {
            return parts.build();
        }
    }
}
