package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The notifications of the tasks now running, by task id. */
public class TaskNotifications<T extends NotificationBase> {

    private final Map<Integer, T> notifications = new ConcurrentHashMap<>();

    T get(int taskId) {
        return notifications.get(taskId);
    }

    void put(int taskId, T notification) {
        notifications.put(taskId, notification);
    }

    void remove(int taskId) {
        notifications.remove(taskId);
    }
}
