package app.testing

import java.lang.reflect.Proxy

/**
 * A view (interface) that records the names of the calls it gets; getters answer from [values].
 */
class Recorder<T>(type: Class<T>, private val values: Map<String, Any> = emptyMap()) {
    val calls = mutableListOf<String>()

    @Suppress("UNCHECKED_CAST")
    val view: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        if (method.name !in values) calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
        values[method.name]
    } as T
}
