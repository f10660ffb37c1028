/*
 * A mutable holder of a key, a value and a RecordList, with no behavior.
 */
package app.download;

public final class TaskInfo {

    public String key;
    public RecordList records;
    public String value;
}
