/*
 * Serializable record of one system message: id, title, creation time, status and content.
 */
package com.mellenix.assistant.manager.entity;

import java.io.Serializable;

public class SystemMessage implements Serializable {
    public int id;
    public String title;
    public String created_at;
    public String status;
    public String content;
}
