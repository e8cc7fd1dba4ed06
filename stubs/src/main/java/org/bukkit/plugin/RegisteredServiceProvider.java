// Stand-in for the Bukkit API: a service's registered provider.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
