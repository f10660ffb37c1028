/*
 * An encrypted key-value store. The constructor copies the password, keeps its hex form, builds a
 * DatabaseHelper and posts a WorkerRunnable to the main handler. Callers block in waitUntilLoaded
 * until loaded is set. getItem hands out one cached StoreItem per key, posting an ItemLoader for
 * each new or closed item. openDatabase builds the cipher state in steps. It joins the password,
 * package name and database name into key material, reads or creates a random 32-byte salt in the
 * header, and derives an AES key by PBE. It then checks an encrypted marker stored in the header
 * to confirm the password.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.security.Key;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureDatabase extends SecureStore {
    public Context appContext = null;
    public File databaseFile = null;
    public char[] password = null;
    public String passwordHash = null;
    public int state = 0;
    public boolean loaded = false;
    public boolean failed = false;
    public final HashMap<String, StoreItem> statementCache = new HashMap<>();
    public final String databaseName;
    public DatabaseHelper dbHelper = null;
    public TextPayload cipherState;
    public SecureDatabase(Context context, String name, char[] password) {
        appContext = context.getApplicationContext();
        databaseName = name;
        databaseFile = context.getDatabasePath(name);
        state = 0;
        // The caller's array is copied, so later changes to it don't reach this store.
        char[] p = new char[password.length];
        System.arraycopy(password, 0, p, 0, password.length);
        this.password = p;
        passwordHash = hashPassword(this.password);
        dbHelper = new DatabaseHelper(appContext, name);
        MainHandler.handler.post(new WorkerRunnable(this));
    }
    /**
     * This polls in one-second waits, printing and ignoring interrupts, so it returns only once
     * loaded is true.
     */
    public synchronized void waitUntilLoaded() {
        while (!loaded) {
            try {
                this.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean isValid() {
        if(loaded && !failed) {
            return true;
        } else {
            synchronized (this) {
                return false;
            }
        }
    }
    @Override
    public StoreItem getItem(final String key) {

        // A load that finished but failed makes every lookup throw, while lookups made before
        // loading ends still get items.
        if(loaded && failed) {
            throw new RuntimeException("mLoaded && mFailedToLoad == true");
        } else {
            synchronized (statementCache) {
                StoreItem item = statementCache.get(key);
                // A closed item is replaced, so two calls for the same open key return the same
                // object.
                if (item == null || item.closed) {
                    item = new StoreItem(dbHelper, this, key);
                    MainHandler.handler.post(new ItemLoader(this, item, key));
                    statementCache.put(key, item);
                }
                return item;
            }
        }
    }


    public static String hashPassword(char[] p){
        if(p == null) {
            return null;
        }

        // No digest is taken: each char becomes two bytes for CryptoUtil.toHex, so 'A' (0x41)
        // gives the bytes 0x41 then 0x00.
        byte[] bytes = new byte[p.length * 2];

        int i = 0;
        for (char c : p) {
            bytes[i] = (byte)c;
            // the high byte is the sign extension of the low byte
            bytes[i + 1] = (byte)((byte)c >> 8);
            i += 2;
        }

        return CryptoUtil.toHex(bytes);
    }

    public boolean openDatabase() {
        // A missing file fails at once only when state is 1. In any other state, opening goes on
        // and creates fresh header entries.
        if (!(databaseFile.exists())) {
            if (state == 1) {
                return false;
            }
        }
        Header header = new Header(dbHelper, databaseName, "tcfb3352c2df335696c6bc631932c6a61a4cdf318");
        // key material: password, package name and database name
        String packageName = appContext.getPackageName();
        // The key material is the password, then the package name, then the database name. For
        // example, lengths 8, 11 and 5 give a 24-char array.
        char[] keyChars = new char[password.length + packageName.length() + databaseName.length()];
        System.arraycopy(password, 0, keyChars, 0, password.length);
        System.arraycopy(packageName.toCharArray(), 0, keyChars, password.length, packageName.length());
        System.arraycopy(databaseName.toCharArray(), 0, keyChars, password.length + packageName.length(), databaseName.length());
        TextPayload cipherState = new TextPayload(databaseName, header, keyChars);
        // The salt's header entry is named by hashing the database name with a fixed suffix, so
        // each database name has its own salt entry.
        String saltHash = CryptoUtil.hashString(databaseName + "tb295d117135a9763da282e7dae73a5ca7d3e5b11");
        byte[] salt =   header.read(saltHash);
        // On first open, a new 32-byte salt is made and stored. Later opens read it back, so the
        // same password derives the same key.
        if (salt == null) {
            salt = new byte[32];
            SecureRandom secureRandom;
            synchronized (CryptoUtil.class) {
                // The shared SecureRandom is created once under the CryptoUtil class lock. If
                // construction throws NullPointerException it stays null, and java.util.Random
                // fills the salt instead.
                if (CryptoUtil.secureRandom == null) {
                    try {
                        CryptoUtil.secureRandom = new SecureRandom();
                    } catch (NullPointerException e) {
                    }
                }
                secureRandom = CryptoUtil.secureRandom;
            }
            if(secureRandom != null) {
                secureRandom.nextBytes(salt);
            } else {
                Random random = new Random();
                random.nextBytes(salt);
            }
            long wret = cipherState.header.write(saltHash, salt);
            // If the salt can't be stored, opening fails, since an unsaved salt could not be read
            // back on the next open.
            if (wret <= 0) {
                return false;
            }
        }
        SecretKeySpec secretKey;
        try {
            // The key is derived with 37 iterations at 128 bits, and the derived bytes are
            // rewrapped as a plain AES key spec.
            PBEKeySpec keySpec = new PBEKeySpec(cipherState.password, salt, 37, 128);
            Key derivedKey = SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC").generateSecret(keySpec);
            secretKey = new SecretKeySpec(derivedKey.getEncoded(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            secretKey = null;
        }
        if (secretKey == null) {
            return false;
        }
        Cipher encryptCipher = null;
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
        }
        Cipher decryptCipher = null;
        try {
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
        }
        // Opening fails if either cipher can't be created.
        if (encryptCipher == null || decryptCipher == null) {
            return false;
        }
        cipherState.secretKey = secretKey;
        cipherState.encryptCipher = encryptCipher;
        cipherState.decryptCipher = decryptCipher;
        // wipe the key material once the ciphers are set up
        char[] keyMaterial = cipherState.password;
        if (keyMaterial != null && keyMaterial.length != 0) {
            for (int i = 0; i < keyMaterial.length; i++) {
                keyMaterial[i] = '\0';
            }
        }
        cipherState.password = null;
        // The marker's entry name comes from cipherState.key plus another fixed suffix.
        String nonceHash = CryptoUtil.hashString(cipherState.key + "t26a26ebfab9b4e5f9f39784402706fd6efdf7081");
        byte[] nonce = cipherState.header.read(nonceHash);
        boolean passwordMatch = false;
        // With no marker yet, the int 1 is encrypted and stored, and a successful write counts as
        // a password match.
        if (nonce == null) {
            byte[] nonceData = AppUtils.intToBytes(1);
            byte[] encNonceData = cipherState.encrypt(nonceData, CryptoUtil.toKeyBytes(nonceHash));
            long wret = cipherState.header.write(nonceHash, encNonceData);
            if(wret > 0) {
                passwordMatch = true;
            }
        } else {
            // Otherwise the stored marker must decrypt to the int 1. Any other outcome leaves
            // passwordMatch false, and opening fails.
            byte[] nonceData = cipherState.decrypt(nonce, CryptoUtil.toKeyBytes(nonceHash));
            if (nonceData != null) {
                int nonceInt = AppUtils.bytesToInt(nonceData);
                if(nonceInt == 1) {
                    passwordMatch = true;
                }
            }
        }
        if (!passwordMatch) {
            return false;
        }
        // The cipher state is assigned only after every check passes, so any earlier return leaves
        // the previous value in place.
        this.cipherState = cipherState;
        return true;
    }
}
