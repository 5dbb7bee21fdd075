/*
 * Keeps one shared chat configuration that callers read through configuration().
 */
package chat

import com.livechatinc.inappchat.ChatWindowConfiguration

/**
 * Holds the LiveChat configuration the support ChatWindow is set up with on first show.
 */
object ChatConfigHolder {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    @Volatile
    var config: ChatWindowConfiguration? = null

    fun configuration(): ChatWindowConfiguration =
        config ?: throw IllegalStateException("Chat configuration has not been set")
}
