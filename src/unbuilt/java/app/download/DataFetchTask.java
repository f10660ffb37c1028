/*
 * Runnable that, when the network is up, builds a query URL describing the device and app and
 * posts a DownloadTask for it to the TaskRunner singleton. The task's PullResponseHandler wraps a
 * ServiceHolder for the stored ActionModel. The URL starts from DownloadPaths.cacheDir and adds
 * cached device parameters from DeviceParams, an orientation flag, the stored last-modified time,
 * a fixed version string and a short tag derived from the app's public key. hashPublicKey makes
 * that tag: it Base64-decodes the key, takes its SHA-1 digest and re-encodes the first four bytes.
 * Offline runs only log a message and post nothing.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.download.DebugConfig;
import app.network.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataFetchTask implements Runnable {
    /**
     * Model given to a new ServiceHolder on every run that finds the network connected.
     */
    public final ActionModel request;

    public DataFetchTask(ActionModel manager) {
        this.request = manager;
    }

    @Override
    public void run() {
        ActionModel manager = this.request;
        if (NetworkHelper.isNetworkConnected()) {
            if (DebugConfig.debugEnabled) {
                DLibLogger.debug("performDataFetch");
            }
            ServiceHolder fetchRequest = new ServiceHolder(manager);
            String buildFullUrl = buildFullUrl();
            if (DebugConfig.debugEnabled) {
                DLibLogger.debug("url=" + buildFullUrl);
            }
            TaskRunner instance = TaskRunner.getInstance();
            Context context = DownloadPaths.appContext;
            PullResponseHandler responseHandler = new PullResponseHandler(fetchRequest);
            DownloadRequest request = new DownloadRequest(buildFullUrl);
            request.errorCode = 73728;
            instance.post(new DownloadTask(context, request, responseHandler));
        } else {
            DLibLogger.debug("network unavailable");
        }
    }

    private String buildFullUrl() {

        String baseUrl = DownloadPaths.cacheDir;

        Context context = DownloadPaths.appContext;
        ArrayList<String> arrayList = new ArrayList<>();
        // Keys to strip from the query. buildClientFilterString removes any of these from the
        // parameters unless it is also in DeviceParams.KEYS, and neither "ie" nor "is" is, so both
        // are stripped.
        arrayList.add("ie");
        arrayList.add("is");
        String deviceParams = buildClientFilterString(arrayList);
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append(baseUrl.contains("?") ? "&" : "?").append(deviceParams);
        int width = 0, height = 0;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // lp is 1 only when height exceeds width: 1080x2340 gives 1, while 2340x1080 or a square
        // screen gives 0.
        urlBuilder.append("&platform=0&lp=").append(height > width ? 1 : 0);
        // Globals.store must be a KeyValueStore, or this cast throws ClassCastException.
        urlBuilder.append("&lastModified=").append(((KeyValueStore) Globals.store).getLong("key_last_modified_time"));
        urlBuilder.append("&versionCode=hw-1.2.0");
        String publicKey = AppUtils.getPublicKey();
        // Sends only the short digest tag, not the key itself.
        urlBuilder.append("&pubkey=").append(hashPublicKey(publicKey));
        return urlBuilder.toString();
    }

    /**
     * First removes from list every entry that is also in DeviceParams.KEYS, so those keys are
     * never stripped; note that this changes the caller's list. The remaining entries are then
     * removed from a copy of the cached parameters, which also gains the current network type as
     * "ntt". Only non-empty values go into the query string.
     */
    private static String buildClientFilterString(List<String> list) {
        String appendStr;
        // Holds the class lock across the lazy fill of DeviceParams.params and its copy, so two
        // calls of this method cannot fill or read the shared map at the same time.
        synchronized (DeviceParams.class) {
            for (String key : DeviceParams.KEYS) {
                if (list.contains(key)) {
                    list.remove(key);
                }
            }

            DeviceParams.collectParams(DownloadPaths.appContext);
            // Works on a copy, so the per-call "ntt" entry and the removals never reach the cached
            // map.
            Map<String, String> params = new HashMap<>(DeviceParams.params);
            // Added to the copy on each call, so a changed network type shows up in the next URL.
            DeviceParams.putIfNotEmpty("ntt", DeviceInfo.getNetworkType(DownloadPaths.appContext), params);
            for (int i = 0; i < list.size(); i++) {
                params.remove(list.get(i));
            }

            HashMap<String, String> params1 = new HashMap<>();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    params1.put(key, value);
                }
            }
            appendStr = AppUtils.buildQueryString(params1);
        }
        return appendStr;
    }

    /**
     * Returns "" when SHA1 is unavailable, and throws IllegalArgumentException("bad base-64") when
     * the key is not valid Base64.
     */
    private static String hashPublicKey(String publicKey) {
        byte[] input = publicKey.getBytes();
        int length = input.length;
        // Upper bound on decoded size, since every four characters give at most three bytes; 8
        // characters give room for 6. Padding and skipped characters only shrink the output, which
        // is trimmed below.
        int capacity = length * 3 / 4;
        byte[] decoded = new byte[capacity];
        // Base64 decode table: -1 entries are skipped, -2 marks '=' padding
        int[] decodeTable = Base64Codec.Decoder.DECODE;
        int pos = 0;
        int state = 0;
        int value = 0;
        int outLen = 0;
        boolean valid = true;
        decode:
        while (pos < length) {
            if (state == 0) {
                // fast path for whole groups of four characters
                while (pos + 4 <= length) {
                    // Packs four 6-bit values into 24 bits. Any negative table entry sets the sign
                    // bit of the OR, so a group holding padding or a skipped character falls
                    // through to the per-character switch.
                    value = decodeTable[input[pos] & 0xff] << 18
                            | decodeTable[input[pos + 1] & 0xff] << 12
                            | decodeTable[input[pos + 2] & 0xff] << 6
                            | decodeTable[input[pos + 3] & 0xff];
                    if (value < 0) {
                        break;
                    }
                    // Writes the 24 bits big-endian: 0x123456 gives bytes 0x12, 0x34, 0x56.
                    decoded[outLen + 2] = (byte) value;
                    decoded[outLen + 1] = (byte) (value >> 8);
                    decoded[outLen] = (byte) (value >> 16);
                    outLen += 3;
                    pos += 4;
                }
                if (pos >= length) {
                    break;
                }
            }
            // state counts the digits held in value (0 to 3); 4 means one '=' was seen after two
            // digits, and 5 means padding is complete. Entries of -1 leave the state unchanged.
            int digit = decodeTable[input[pos++] & 0xff];
            switch (state) {
                case 0:
                    if (digit >= 0) {
                        value = digit;
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 1:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 2:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                    } else if (digit == -2) {
                        // Two digits hold 12 bits; the top 8 form one byte and the low 4 padding
                        // bits are dropped.
                        decoded[outLen++] = (byte) (value >> 4);
                        state = 4;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 3:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        decoded[outLen + 2] = (byte) value;
                        decoded[outLen + 1] = (byte) (value >> 8);
                        decoded[outLen] = (byte) (value >> 16);
                        outLen += 3;
                        state = 0;
                    } else if (digit == -2) {
                        // Three digits hold 18 bits, giving two bytes (value >> 10 and value >> 2)
                        // and dropping 2 padding bits.
                        decoded[outLen + 1] = (byte) (value >> 2);
                        decoded[outLen] = (byte) (value >> 10);
                        outLen += 2;
                        state = 5;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 4:
                    if (digit == -2) {
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 5:
                    // After complete padding, only skippable characters may follow.
                    if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
            }
        }
        if (valid) {
            // Input that ends after one digit (6 bits, less than a byte) or after a single '='
            // where two are needed is rejected.
            if (state == 1 || state == 4) {
                valid = false;
            } else if (state == 2) {
                // Unpadded input that ends partway through a group is accepted and decoded as if
                // it were padded.
                decoded[outLen++] = (byte) (value >> 4);
            } else if (state == 3) {
                decoded[outLen++] = (byte) (value >> 10);
                decoded[outLen++] = (byte) (value >> 2);
            }
        }
        if (!valid) {
            throw new IllegalArgumentException("bad base-64");
        }
        if (outLen != capacity) {
            byte[] trimmed = new byte[outLen];
            System.arraycopy(decoded, 0, trimmed, 0, outLen);
            decoded = trimmed;
        }

        HashHelper hashHelper = HashUtils.instance;
        byte[] sha1Bytes;
        try {
            // If the platform lacks SHA1, the digest is null and the tag becomes empty.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();

            digest.update(decoded);

            sha1Bytes = digest.digest();
        } catch (NoSuchAlgorithmException ignored) {
            sha1Bytes = null;
        }
        String subString;
        if (sha1Bytes == null) {
            subString = "";
        } else {
            // Keeps the first 4 of the 20 digest bytes.
            byte[] prefix = new byte[4];
            for (int i = 0; i < prefix.length; i++) {
                prefix[i] = sha1Bytes[i];
            }
            try {
                subString = new String(Base64Codec.encode(prefix), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support US-ASCII, so this is not expected to be
                // reached.
                throw new AssertionError(e);
            }
        }

        return subString;
    }

}
