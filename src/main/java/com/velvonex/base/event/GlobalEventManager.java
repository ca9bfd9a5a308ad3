/*
 * Keeps one shared registry mapping event classes to sets of listeners, and delivers each posted
 * object to the listeners registered for its exact runtime class. Register and unregister change
 * the map while holding its lock. Post copies the matching set under that lock, then queues each
 * callback through ThreadPoolUtil.runOnUiThread outside it. Listeners registered for a superclass
 * or interface of the event are not found.
 */
package com.velvonex.base.event;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ThreadPoolUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalEventManager {
    private static final GlobalEventManager instance = new GlobalEventManager();

    private GlobalEventManager(){

    }

    public static GlobalEventManager getInstance() {
        return instance;
    }

    /**
     * Keys are exact event classes; unregister drops a key once its set empties.
     */
    private final Map<Class<?>, Set<EventListener>> listeners = new HashMap<>();

    public void register(Class<?> clazz, EventListener eventListener){
        synchronized (listeners){
            try {
                Set<EventListener> eventListeners = listeners.get(clazz);
                if(eventListeners == null){
                    eventListeners = new HashSet<>();
                    listeners.put(clazz, eventListeners);
                }
                // Because the set is a HashSet, registering the same listener twice for one class
                // stores it once, and one unregister removes it.
                eventListeners.add(eventListener);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void unregister(Class<?> clazz, EventListener eventListener) {
        synchronized (listeners) {
            try {
                Set<EventListener> eventListeners = listeners.get(clazz);
                if (eventListeners != null) {
                    eventListeners.remove(eventListener);
                    if (eventListeners.isEmpty()) {
                        listeners.remove(clazz);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void post(final Object event){
        if(event == null){
            return;
        }
        try {
            Class<?> eventType = event.getClass();
            final Set<EventListener> eventListeners;
            synchronized (listeners){
                Set<EventListener> rawListeners = listeners.get(eventType);
                // The copy lets iteration run outside the lock, so listeners that register or
                // unregister meanwhile do not change this delivery round.
                eventListeners = rawListeners != null ? new HashSet<>(rawListeners) : new HashSet<EventListener>();
            }
            Log.d("GlobalEventManager post eventType:" + eventType.getName() + " ,eventListeners:" + eventListeners.size());
            for(final EventListener eventListener : eventListeners){
                // Each listener gets its own queued runnable, which captures the final event and
                // listener.
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onEvent(event);
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface EventListener{
        void onEvent(Object event);
    }
}
