package com.zenvivan.lettore.Fragments.MainActivity;

/** One chat bubble: the user's text or the tutor's. */
public class Message {
    private final String text;
    private final boolean isUser;

    public Message(String text, boolean isUser) {
        this.text = text;
        this.isUser = isUser;
    }

    public String getText() { return text; }
    public boolean isUser() { return isUser; }
}
