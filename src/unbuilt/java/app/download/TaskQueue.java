/*
 * A LinkedList of TaskItem under its own type name, with nothing added.
 */
package app.download;

import java.util.LinkedList;

public final class TaskQueue extends LinkedList<TaskItem> {
}
