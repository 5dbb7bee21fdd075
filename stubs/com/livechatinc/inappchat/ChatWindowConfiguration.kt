// Stand-in for LiveChat's com.livechatinc.inappchat.ChatWindowConfiguration (chat-window-android, JitPack only,
// not served): the values a chat window is set up with.
package com.livechatinc.inappchat

class ChatWindowConfiguration(
    val licenceNumber: String,
    val groupId: String? = null,
    val visitorName: String? = null,
    val visitorEmail: String? = null,
    val customParameters: Map<String, String>? = null,
)
