/*
 * Uses KeyValueStore with String keys and String values and adds nothing to it.
 */
package app.download;

public final class StringStore extends KeyValueStore<String, String> {
}
