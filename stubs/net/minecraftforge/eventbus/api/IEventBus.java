// Stand-in for Forge's IEventBus, with its one implementation: handlers are found by the type of
// their single parameter, and an event goes to every handler whose type it is an instance of.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Consumer<Event>> listeners = new ArrayList<>();

            @Override public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                Class<?> type = isClass ? (Class<?>) target : target.getClass();
                for (Method m : type.getMethods()) {
                    if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                    if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                        throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                    Class<?> eventType = m.getParameterTypes()[0];
                    Object receiver = isClass ? null : target;
                    listeners.add(e -> {
                        if (!eventType.isInstance(e)) return;
                        try {
                            m.invoke(receiver, e);
                        } catch (ReflectiveOperationException ex) {
                            throw new RuntimeException("Handler " + m + " failed", ex.getCause() != null ? ex.getCause() : ex);
                        }
                    });
                }
            }

            @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(e -> { if (type.isInstance(e)) listener.accept(type.cast(e)); });
            }

            @Override public boolean post(Event event) {
                for (Consumer<Event> l : List.copyOf(listeners)) l.accept(event);
                return false;
            }
        };
    }
}
