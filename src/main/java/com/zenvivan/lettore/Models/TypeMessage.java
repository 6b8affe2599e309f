package com.zenvivan.lettore.Models;

/**
 * Типы последовательности для сообщений диалога
 */
public enum TypeMessage {
    /**
     * Sender types for dialogue messages; declaration order fixes each constant's ordinal.
     */
    user,
    assistent
}
