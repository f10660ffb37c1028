/*
 * A LinkedList of TaskQueue items, with no members of its own.
 */
package app.download;

import java.util.LinkedList;

public final class RecordList extends LinkedList<TaskQueue> {
}
