/*
 * Immutable pair of a message text and its TypeMessage, both set once in the constructor; getRole
 * returns the TypeMessage.
 */
package com.zenvivan.lettore.Models;

public class MessageModel {
    private final String message;
    private final TypeMessage typeMessage;

    public MessageModel(String message, TypeMessage typeMessage){
        this.message = message;
        this.typeMessage = typeMessage;
    }

    public TypeMessage getRole() {
        return typeMessage;
    }

    public String getMessage() {
        return message;
    }
}
