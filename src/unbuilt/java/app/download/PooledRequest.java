/*
 * Keeps a shared free list of request holders for reuse. obtain takes the first pooled holder or
 * makes a new one, and recycle clears every field and puts the holder back, keeping at most 256 in
 * the pool. The recycled flag stops one object from being added twice, including when finalize
 * calls recycle again.
 */
package app.download;

import java.util.LinkedList;

public final class PooledRequest {

    public static final LinkedList<PooledRequest> pool = new LinkedList<>();

    public String key;
    public Object value;
    public TypedStore.Encoder<?> callback;
    public String path;
    public byte[] data;
    public boolean recycled = false;

    public static PooledRequest obtain() {
        PooledRequest message = null;
        synchronized (pool) {
            if (!pool.isEmpty()) {
                message = pool.getFirst();
                pool.removeFirst();
            }
        }
        if (message == null) {
            message = new PooledRequest();
        }
        message.recycled = false;
        return message;
    }

    public void recycle() {
        if(!recycled) {
            recycled = true;

            key = null;
            value = null;
            callback = null;
            path = null;
            data = null;

            synchronized (pool) {
                if (pool.size() < 256) {
                    pool.add(this);
                }
            }

        }
    }

    @Override
    public void finalize() {
        recycle();
    }
}
