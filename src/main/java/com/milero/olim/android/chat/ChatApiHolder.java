/*
 * Creates the ChatApi implementation once, eagerly when the class loads, from ApiClientHolder's
 * shared client, and hands that same object to every caller.
 */
package com.milero.olim.android.chat;

import app.net.ApiClientHolder;

public class ChatApiHolder {

  public static ChatApiHolder instance = new ChatApiHolder();

  public final ChatApi chatApi;

  public static ChatApiHolder getInstance() {
    return instance;
  }

  public ChatApiHolder() {
    chatApi = ApiClientHolder.getClient().create(ChatApi.class);
  }

  public ChatApi getChatApi() {
    return chatApi;
  }
}
