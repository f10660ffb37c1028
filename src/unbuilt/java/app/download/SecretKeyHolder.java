/*
 * Wraps a given secret key as a crypto.AbstractTask by setting its key.
 */
package app.download;

import javax.crypto.SecretKey;

public final class SecretKeyHolder extends crypto.AbstractTask {
    public SecretKeyHolder(SecretKey secretKey){
        this.key = secretKey;
    }
}
