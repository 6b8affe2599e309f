package com.zenvivan.lettore.SystemSupport;

import com.zenvivan.lettore.Models.MessageModel;
import com.zenvivan.lettore.Models.TypeMessage;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for chatting with an OpenAI assistant.
 * <p>
 * - Runs all network work on a background thread to keep the main thread responsive.
 * - Keeps hold of a server-side thread (assistant) between calls so context isn’t lost.
 * - Talks to the Assistants API v2.
 */
public final class ChatService {

    /* ---------- public API ---------- */

    public interface Callback {
        void onSuccess(String assistantReply);

        void onError(Throwable t);
    }

    /**
     * Credentials bundle for the Assistants API.
     */
    public static final class OpenAI {
        public final String apiKey;
        public final String assistantID;

        public OpenAI(String openAiApiKey,
                       String assistantId) {
            this.apiKey = openAiApiKey;
            this.assistantID = assistantId;
        }
    }

    /**
     * Fire a request off the UI thread; reply (or error) lands on callback from that bg thread.
     */
    public void send(List<MessageModel> history, Callback cb) {
        // The single-thread executor runs sends one at a time in order. So threadId is only
        // touched from that thread, and two overlapping sends never create two threads.
        ioPool.execute(() -> {
            try {
                String reply = doSend(history);
                cb.onSuccess(reply);
            } catch (Throwable t) {
                cb.onError(t);
            }
        });
    }

    /* ---------- internals ---------- */

    /** Address of the Assistants API (ends with "/"); a run can point it elsewhere. */
    public static String apiAddr = "https://api.openai.com/";

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService ioPool = Executors.newSingleThreadExecutor();
    private final OpenAI openAi;
    private String threadId;                // cached assistant thread

    public ChatService(OpenAI openAi) {
        this.openAi = openAi;
    }

    /* ---------- main logic ---------- */

    private String doSend(List<MessageModel> messages) throws Exception {

        /* 1. grab latest 'user' chunk */
        String lastUserMsg = null;
        // Only the latest user message is posted. Earlier context comes from the server-side
        // thread held in threadId, not from this list.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getRole() == TypeMessage.user) {
                lastUserMsg = messages.get(i).getMessage();
                break;
            }
        }
        // An empty list, or one without a user message, reaches cb.onError as this exception.
        if (lastUserMsg == null) {
            throw new IllegalStateException("No user message");
        }

        /* 2. common headers for all v2 calls */
        Headers baseHeaders = new Headers.Builder()
                .add("Authorization", "Bearer " + openAi.apiKey)
                .add("Content-Type", "application/json")
                .add("OpenAI-Beta", "assistants=v2")
                .build();

        /* 3. ensure we have a thread */
        if (threadId == null) {
            // The thread is created once per ChatService and then reused. If creation yields no
            // id, threadId stays null and the next send tries again.
            JSONObject res = request(
                    apiAddr + "v1/threads",
                    "POST",
                    baseHeaders,
                    null);
            threadId = res.optString("id", null);
        }
        if (threadId == null) {
            throw new IllegalStateException("Thread creation failed");
        }

        /* 4. POST user message into that thread */
        JSONObject msgBody = new JSONObject()
                .put("role", "user")
                .put("content", lastUserMsg);
        request(apiAddr + "v1/threads/" + threadId + "/messages",
                "POST",
                baseHeaders,
                msgBody);

        /* 5. kick off a run */
        JSONObject runBody = new JSONObject()
                .put("assistant_id", openAi.assistantID);
        JSONObject runRes = request(apiAddr + "v1/threads/" + threadId + "/runs",
                "POST",
                baseHeaders,
                runBody);
        String runId = runRes.optString("id", null);
        if (runId == null) {
            throw new IllegalStateException("No run ID");
        }

        /* 6. poll until run completes */
        while (true) {
            // Polls once per second while the run is queued, in progress or cancelling; it leaves
            // the loop when the status is "completed", and throws at any other status (failed,
            // cancelled, expired, requires_action, incomplete).
            Thread.sleep(1_000);   // poll interval
            JSONObject status = request(apiAddr + "v1/threads/" + threadId + "/runs/" + runId,
                    "GET",
                    baseHeaders,
                    null);
            String state = status.optString("status");
            if ("completed".equals(state)) {
                break;
            }
            if (!"queued".equals(state) && !"in_progress".equals(state) && !"cancelling".equals(state)) {
                throw new IllegalStateException("Run " + state);
            }
        }

        /* 7. fetch latest assistant reply */
        JSONObject listRes = request(apiAddr + "v1/threads/" + threadId + "/messages",
                "GET",
                baseHeaders,
                null);
        // The messages endpoint lists newest first by default. The first assistant entry with a
        // text part is therefore taken as the reply to this run.
        JSONArray data = listRes.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject m = data.getJSONObject(i);
                if ("assistant".equals(m.optString("role"))) {
                    JSONArray content = m.optJSONArray("content");
                    if (content != null && content.length() > 0) {
                        JSONObject chunk = content.getJSONObject(0);
                        JSONObject textObj = chunk.optJSONObject("text");
                        if (textObj != null) {
                            return textObj.optString("value");
                        }
                    }
                }
            }
        }
        throw new IllegalStateException("No assistant reply");
    }

    /**
     * Generic helper: sends request, validates HTTP 2xx, returns parsed JSON.
     */
    private JSONObject request(String url,
                               String method,
                               Headers headers,
                               JSONObject body)
            throws IOException, JSONException {

        RequestBody reqBody = null;
        if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            // OkHttp rejects POST, PUT and PATCH without a body, so a null JSON body becomes an
            // empty byte array.
            reqBody = (body == null)
                    ? RequestBody.create(new byte[0], null)
                    : RequestBody.create(body.toString(),
                                         MediaType.get("application/json"));
        }

        Request req = new Request.Builder()
                .url(url)
                .method(method, reqBody)
                .headers(headers)
                .build();

        // Try-with-resources closes the response on every path. Any non-2xx status becomes an
        // IOException carrying the code and message.
        try (Response resp = client.newCall(req).execute()) {
            if (!resp.isSuccessful()) {
                throw new IOException("HTTP " + resp.code() + ": " + resp.message());
            }
            ResponseBody rb = resp.body();
            if (rb == null) {
                throw new IOException("Empty body");
            }
            return new JSONObject(rb.string());
        }
    }
}
