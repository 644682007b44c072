// Stand-in for Bukkit's EventHandler: marks a Listener's method that PluginManager.callEvent invokes.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
