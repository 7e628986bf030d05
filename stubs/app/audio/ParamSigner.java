// Stand-in for the device-risk SDK that signs a business id into a token (not served): the token is a local digest.
package app.audio;

import java.security.MessageDigest;
import java.util.UUID;

public class ParamSigner {
    /** Receives the token made for a business id. */
    public interface SignCallback {
        void onSign(String token);
    }

    private static final ParamSigner INSTANCE = new ParamSigner();

    /** One id per process, so the tokens of one run can be told from those of another. */
    private final String session = UUID.randomUUID().toString();

    public static ParamSigner getInstance() {
        return INSTANCE;
    }

    /** Hands the callback a token for the business id: a SHA-256 over the id, this run and the time. */
    public void fetchSign(SignCallback callback, String businessId) {
        if (callback == null) return;
        String source = businessId + ":" + session + ":" + System.currentTimeMillis();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            callback.onSign(hex.toString());
        } catch (Exception e) {
            callback.onSign(null);
        }
    }
}
