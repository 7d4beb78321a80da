/*
 * Holds one chat message's text and display lifetime for its owning ChatBubble, and asks that
 * bubble to remove it when onMessageEndShow is called.
 */
package app.board;

import n.a.h.h_2;

public class ChatMessageNode extends h_2 {

    private ChatBubble owner;
    public String text;
    public int lifetime;

    public ChatMessageNode(ChatBubble owner, String text, int lifetime) {
        super();
        this.owner = owner;
        this.text = text;
        this.lifetime = lifetime;
    }

    public void onMessageEndShow(float deltaTime) {
        owner.removeMessage(this);
    }
}
