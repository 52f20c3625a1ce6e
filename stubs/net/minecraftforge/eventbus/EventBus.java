// Stand-in of the host.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    /** Each @SubscribeEvent method of the target gets the posted events that fit its parameter. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                listeners.add(event -> {
                    // No-parameter methods fail only at post; Forge rejects them when registering.
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(target, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e.getCause());
                        }
                    }
                });
            }
        }
    }

    public void post(Object event) {
        // Registration order; Forge also sorts by priority.
        listeners.forEach(listener -> listener.accept(event));
    }
}
