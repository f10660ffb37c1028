/*
 * Opens a SecureDatabase on a worker thread and publishes the result in the database's loaded and
 * failed flags. It then wakes any threads waiting on the database's monitor. A failed open, from a
 * false result or an exception, also removes the database name from DatabaseRegistry.instances.
 */
package app.download;

import java.util.WeakHashMap;

public final class WorkerRunnable implements Runnable {
    public final SecureDatabase database;

    public WorkerRunnable(SecureDatabase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        // The database lock must be held for notifyAll to be legal, and it lets waiters see loaded
        // and failed change together.
        synchronized (database) {
            boolean result;
            try {
                result = database.openDatabase();
            } catch (Throwable throwable) {
                database.loaded = true;
                database.failed = true;
                database.notifyAll();
                if (database.loaded && database.failed) {
                    WeakHashMap instances = DatabaseRegistry.instances;
                    synchronized (instances) {
                        instances.remove(database.databaseName);
                    }
                }

                // Rethrown only after the flags are set and the waiters are woken, so no waiter
                // stays blocked on a failed open.
                throw throwable;
            }

            database.loaded = true;
            database.failed = !result;
            database.notifyAll();
            if (database.loaded && database.failed) {
                WeakHashMap instances = DatabaseRegistry.instances;
                synchronized (instances) {
                    instances.remove(database.databaseName);
                }
            }

        }
    }
}
